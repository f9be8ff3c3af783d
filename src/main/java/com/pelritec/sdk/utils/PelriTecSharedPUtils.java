/*
 * Small key/value settings of the SDK (saved token, login flags, first launch), all in one fixed
 * preferences file of the application, whatever Context a caller passes.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PelriTecSharedPUtils {
    private static final String FILE_NAME = "pelritec_sdk_prefs";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
