/*
 * Holds process-wide mutable state shared across the SDK: channel and version strings, the app id,
 * credentials, the debug switch, and the current game config and user. All of it is static, so
 * every reader sees the last write, and nothing here synchronizes access.
 */
package com.pelritec.game.model;

import android.os.Bundle;

public class SGVar {

    public static final int device_type = 1;//Android类型为1

    /**
     * Free-form extra values; clear() empties only this bundle.
     */
    public static Bundle extBundle = new Bundle();
    public static String ad_channel_id = "0";
    public static String ad_channel_child_id = "0";
    public static String game_version = "";
    public static String platform = "";
    public static String appid = "";

    public static boolean enableDebug = false;

    /**
     * Created when the class loads, so these are never null unless some code assigns null.
     */
    public static SGGameConfig sgGameConfig = new SGGameConfig();

    public static SGUser sgUser = new SGUser();

    public static String secretId = "";

    public static String secretKey = "";

    public static boolean isSupportLogout = true;

    /**
     * Resets only extBundle; the strings, flags, config and user all keep their values.
     */
    public static void clear() {
        extBundle.clear();
    }
}
