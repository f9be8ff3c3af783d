/*
 * Stand-in for IronSource of the ironSource mediation SDK (not served): keeps the meta data and the
 * dynamic user id it is given; the test suite and the lifecycle calls only log.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final Map<String, String> metaData = new HashMap<>();
    private static String dynamicUserId = "";

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void launchTestSuite(Context context) {
        Log.d(TAG, "test suite " + metaData);
    }

    public static boolean setDynamicUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        dynamicUserId = userId;
        return true;
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName() + " user " + dynamicUserId);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
