/*
 * Stand-in for LevelPlayReward of the Unity LevelPlay (ironSource) ads SDK (not served): handed to
 * onAdRewarded; nothing reads it.
 */
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
