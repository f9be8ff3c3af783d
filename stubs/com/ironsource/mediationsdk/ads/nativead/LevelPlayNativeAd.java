/*
 * Stand-in for LevelPlayNativeAd of the ironSource mediation SDK (not served): a load gives the ad
 * a title and a plain coloured icon made from its placement (or fails when the run asked for it,
 * see com.unity3d.mediation.LevelPlay.FAIL_LOAD). NativeAdLayout reports its impression and clicks.
 * Events come on the main thread.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlay;

public class LevelPlayNativeAd {
    private static final int NO_FILL = 509;
    private static final int ICON_COLOR = 0xFF3F51B5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementName;
    private final LevelPlayNativeAdListener listener;
    private String title;
    private NativeAdDataInterface.Image icon;
    private AdInfo adInfo;

    private LevelPlayNativeAd(Builder builder) {
        placementName = builder.placementName;
        listener = builder.listener;
    }

    public void loadAd() {
        // Each load is filled locally with a made-up title and icon, with no request to any ad
        // network as the real ad makes, unless loadFails asks for the failure.
        handler.post(() -> {
            if (LevelPlay.loadFails()) {
                listener.onAdLoadFailed(this, new IronSourceError(NO_FILL, "No fill for native " + placementName));
                return;
            }
            title = "LevelPlay native " + placementName;
            icon = new NativeAdDataInterface.Image(new ColorDrawable(ICON_COLOR));
            adInfo = new AdInfo(placementName);
            listener.onAdLoaded(this, adInfo);
        });
    }

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
        title = null;
        icon = null;
        adInfo = null;
    }

    public String getTitle() {
        return title;
    }

    public NativeAdDataInterface.Image getIcon() {
        return icon;
    }

    void impression() {
        handler.post(() -> {
            if (adInfo != null) {
                listener.onAdImpression(this, adInfo);
            }
        });
    }

    void click() {
        if (adInfo != null) {
            listener.onAdClicked(this, adInfo);
        }
    }

    public static class Builder {
        private String placementName = "";
        private Activity activity;
        private LevelPlayNativeAdListener listener;

        public Builder withPlacementName(String placementName) {
            this.placementName = placementName;
            return this;
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(this);
        }
    }
}
