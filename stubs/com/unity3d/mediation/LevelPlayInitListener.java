/*
 * Stand-in for LevelPlayInitListener of the Unity LevelPlay (ironSource) ads SDK (not served).
 */
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
