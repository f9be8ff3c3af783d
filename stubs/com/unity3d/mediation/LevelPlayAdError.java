/*
 * Stand-in for LevelPlayAdError of the Unity LevelPlay (ironSource) ads SDK (not served): a code
 * and a message, as the ironSource error holds them.
 */
package com.unity3d.mediation;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class LevelPlayAdError extends IronSourceError {
    /** No fill: what a load answers when the run asked for failing loads, or a show without an ad. */
    public static final int NO_FILL = 509;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
