/*
 * Stand-in for LevelPlayConfiguration of the Unity LevelPlay (ironSource) ads SDK (not served):
 * handed to onInitSuccess; nothing reads it.
 */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
