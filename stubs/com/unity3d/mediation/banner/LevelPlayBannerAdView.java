/*
 * Stand-in for LevelPlayBannerAdView of the Unity LevelPlay (ironSource) ads SDK (not served): a
 * load fills the view with a plain text banner (or fails when the run asked for it, see
 * LevelPlay.FAIL_LOAD); a loaded banner is displayed once it is on screen, and a tap on it is a
 * click. Events come on the main thread. The stand-in never refreshes by itself.
 */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
    private String placementName = "";
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo adInfo;
    private boolean displayed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (adInfo != null && listener != null) {
                listener.onAdClicked(adInfo);
            }
        });
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void pauseAutoRefresh() {
    }

    public void resumeAutoRefresh() {
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (LevelPlay.loadFails()) {
                listener.onAdLoadFailed(new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No fill for banner " + adUnitId));
                return;
            }
            adInfo = new LevelPlayAdInfo(adUnitId, "banner");
            displayed = false;
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("LevelPlay banner " + adSize.getWidth() + "x" + adSize.getHeight() + " " + placementName);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded(adInfo);
            displayIfShown();
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        adInfo = null;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(this::displayIfShown);
    }

    private void displayIfShown() {
        if (adInfo != null && listener != null && !displayed && isAttachedToWindow()) {
            displayed = true;
            listener.onAdDisplayed(adInfo);
        }
    }
}
