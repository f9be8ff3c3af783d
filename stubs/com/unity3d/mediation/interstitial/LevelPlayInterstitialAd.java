/*
 * Stand-in for LevelPlayInterstitialAd of the Unity LevelPlay (ironSource) ads SDK (not served): a
 * load makes the ad ready (or fails when the run asked for it, see LevelPlay.FAIL_LOAD); showing
 * a ready ad displays and then closes it, using it up. Events come on the main thread.
 */
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {
    private static final String TAG = "LevelPlayInterstitial";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo readyAd;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (LevelPlay.loadFails()) {
                listener.onAdLoadFailed(new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No fill for interstitial " + adUnitId));
                return;
            }
            readyAd = new LevelPlayAdInfo(adUnitId, "interstitial");
            listener.onAdLoaded(readyAd);
        });
    }

    public boolean isAdReady() {
        return readyAd != null;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo adInfo = readyAd;
        readyAd = null;
        handler.post(() -> {
            if (adInfo == null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No ad to show for " + adUnitId),
                        new LevelPlayAdInfo(adUnitId, "interstitial"));
                return;
            }
            Log.d(TAG, "showing interstitial " + adUnitId);
            listener.onAdDisplayed(adInfo);
            listener.onAdClosed(adInfo);
        });
    }
}
