/*
 * Stand-in for LevelPlayAdError of the Unity LevelPlay (ironSource) ads SDK (not served).
 */
package com.unity3d.mediation;

public class LevelPlayAdError {
    /** No fill: what a load answers when the run asked for failing loads, or a show without an ad. */
    public static final int NO_FILL = 509;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
