/*
 * Stand-in for LevelPlayInitError of the Unity LevelPlay (ironSource) ads SDK (not served): a code
 * and a message, as the ironSource error holds them.
 */
package com.unity3d.mediation;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayInitError extends IronSourceError {
    public LevelPlayInitError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
