/*
 * Small key/value settings of the SDK (saved token, login flags, first launch), all in one fixed
 * preferences file of the application, whatever Context a caller passes. A null Context falls back
 * to the last application context seen, then to PelriTecConfig.context and s_Activity; with none
 * at all, reads give the default and writes do nothing.
 */
package com.pelritec.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelritec.sdk.model.PelriTecConfig;

public class PelriTecSharedPUtils {
    private static final String FILE_NAME = "pelritec_sdk_prefs";

    private static Context sAppContext;

    private static SharedPreferences getSp(Context context) {
        if (context == null) {
            context = sAppContext != null ? sAppContext
                    : (PelriTecConfig.context != null ? PelriTecConfig.context : PelriTecConfig.s_Activity);
        }
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        sAppContext = app != null ? app : context;
        return sAppContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = getSp(context);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = getSp(context);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = getSp(context);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
