/*
 * Stand-in for LevelPlayRewardedAd of the Unity LevelPlay (ironSource) ads SDK (not served): a
 * load makes the ad ready (or fails when the run asked for it, see LevelPlay.FAIL_LOAD); showing
 * a ready ad displays it, rewards the user and closes it, using it up. Events come on the main
 * thread.
 */
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayRewardedAd {
    private static final String TAG = "LevelPlayRewarded";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo readyAd;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (LevelPlay.loadFails()) {
                listener.onAdLoadFailed(new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No fill for rewarded " + adUnitId));
                return;
            }
            readyAd = new LevelPlayAdInfo(adUnitId, "rewarded");
            listener.onAdLoaded(readyAd);
        });
    }

    public boolean isAdReady() {
        return readyAd != null;
    }

    public void showAd(Activity activity, String placementName) {
        LevelPlayAdInfo adInfo = readyAd;
        readyAd = null;
        handler.post(() -> {
            if (adInfo == null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(LevelPlayAdError.NO_FILL, "No ad to show for " + adUnitId),
                        new LevelPlayAdInfo(adUnitId, "rewarded"));
                return;
            }
            Log.d(TAG, "showing rewarded " + adUnitId + " at " + placementName);
            listener.onAdDisplayed(adInfo);
            listener.onAdRewarded(new LevelPlayReward(), adInfo);
            listener.onAdClosed(adInfo);
        });
    }
}
