/*
 * Stand-in for LevelPlay of the Unity LevelPlay (ironSource) ads SDK (not served): init succeeds,
 * answered on the main thread. A run makes every ad load fail by setting the system property
 * levelplay.failLoad to true (-Dlevelplay.failLoad=true, or System.setProperty).
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LevelPlay {
    private static final String TAG = "LevelPlay";
    public static final String FAIL_LOAD = "levelplay.failLoad";

    public enum AdFormat {
        INTERSTITIAL, REWARDED, NATIVE_AD, BANNER
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        Log.d(TAG, "init");
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }

    /** Whether a run asked for failing loads (read on every load). */
    public static boolean loadFails() {
        return Boolean.getBoolean(FAIL_LOAD);
    }
}
