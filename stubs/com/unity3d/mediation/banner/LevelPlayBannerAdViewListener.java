/*
 * Stand-in for LevelPlayBannerAdViewListener of the Unity LevelPlay (ironSource) ads SDK (not
 * served).
 */
package com.unity3d.mediation.banner;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public interface LevelPlayBannerAdViewListener {
    void onAdLoaded(LevelPlayAdInfo adInfo);

    void onAdLoadFailed(LevelPlayAdError error);

    default void onAdDisplayed(LevelPlayAdInfo adInfo) {
    }

    default void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError error) {
    }

    default void onAdClicked(LevelPlayAdInfo adInfo) {
    }
}
