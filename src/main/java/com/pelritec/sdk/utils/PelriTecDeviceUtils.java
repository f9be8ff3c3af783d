/*
 * Facts about the device for the SDK's headers and logs. getOpenUDID is the SDK's device id: made
 * once (ANDROID_ID, or a random UUID where there is none), kept in the SDK's preferences and cached;
 * it never returns null. The Google advertising id is fetched off the main thread by
 * syncGetGoogleAdId and is "" until then. Values the device does not give are "".
 */
package com.pelritec.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pelritec.sdk.PelriTecConstant;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static helpers whose only state is two volatile caches: the device id, loaded once under the
 * class lock, and the advertising id, written later by a background task. The readers that query
 * system services, settings, installed packages or network interfaces catch exceptions and return
 * "", 0 or a default instead of throwing. The Build getters, getTimeZone and getDevicePixels
 * return their values directly.
 */
public class PelriTecDeviceUtils {
    private static final String TAG = "PelriTecDeviceUtils";
    /**
     * The preference key under which the device id is stored. If it is renamed, the stored ids are
     * no longer found and a new id is made.
     */
    private static final String KEY_OPEN_UDID = "openUDID";

    /**
     * null means the id is not loaded yet. volatile together with the lock below gives
     * double-checked locking: the outer check skips the lock once the id is set.
     */
    private static volatile String sOpenUDID;
    /**
     * Starts as "" so readers never see null. Only the task in syncGetGoogleAdId writes it.
     */
    private static volatile String sGoogleAdid = "";

    public static String getOpenUDID(Context context) {
        // The inner check repeats the test under the lock, so two threads that arrive together
        // cannot each generate and store a different id.
        if (sOpenUDID == null) {
            synchronized (PelriTecDeviceUtils.class) {
                if (sOpenUDID == null) {
                    // A stored id always wins, so the id stays the same across runs even if the
                    // ANDROID_ID later differs.
                    String id = PelriTecSharedPUtils.getString(context, KEY_OPEN_UDID, "");
                    if (PelriTecUtils.isNullOrEmpty(id)) {
                        id = getLocalAndroidId(context);
                        // An empty ANDROID_ID, or this one fixed value, falls back to a random
                        // UUID. Stripping its 4 dashes leaves 36 − 4 = 32 hex characters.
                        if (PelriTecUtils.isNullOrEmpty(id) || "9774d56d682e549c".equals(id)) {
                            id = UUID.randomUUID().toString().replace("-", "");
                        }
                        // apply() writes the preference asynchronously. The cached value below is
                        // set at once either way, so later calls in this process never reread the
                        // preference.
                        PelriTecSharedPUtils.putString(context, KEY_OPEN_UDID, id);
                    }
                    sOpenUDID = id;
                }
            }
        }
        return sOpenUDID;
    }

    public static void syncGetGoogleAdId(final Context context) {
        // Returns at once. Until the task finishes, getGoogleAdid gives "" or the earlier value.
        // On failure the warning is logged and the earlier value stays.
        PelriTecThreadUtils.INSTANCE.cachedThreadPool(() -> {
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                // A null id from the library is stored as "", keeping the no-null rule.
                sGoogleAdid = id == null ? "" : id;
            } catch (Exception e) {
                Log.w(TAG, "google adid: " + e);
            }
        });
    }

    /**
     * Reads the cache without waiting; the result can be "" if syncGetGoogleAdId was never called
     * or has not finished.
     */
    public static String getGoogleAdid() {
        return sGoogleAdid;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only the interface named wlan0 (any case) is read. If there is no such interface, or an
     * exception occurs, the result is "".
     */
    public static String getMACAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // When wlan0 exists but has no hardware address, the method returns "" straight
                // away and does not look at the remaining interfaces.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits; a negative byte is printed
                    // unsigned. For example, bytes 10 and −86 give "0A:AA".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "mac: " + e);
        }
        return "";
    }

    /**
     * Starts as UNKNOWN. A missing telephony service or a SIM that is not ready gives NONE, and a
     * listed operator code gives one of the three named types. Any other code stays UNKNOWN. An
     * exception keeps whatever type was set before it. The enum's name is returned.
     */
    public static String getSimType(Context context) {
        PelriTecConstant.SIM_TYPE type = PelriTecConstant.SIM_TYPE.UNKNOWN;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The null check comes first, so getSimState is never called on a missing manager.
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                type = PelriTecConstant.SIM_TYPE.NONE;
            } else {
                String op = tm.getSimOperator();
                if ("46000".equals(op) || "46002".equals(op) || "46004".equals(op) || "46007".equals(op)) {
                    type = PelriTecConstant.SIM_TYPE.CMCC;
                } else if ("46001".equals(op) || "46006".equals(op) || "46009".equals(op)) {
                    type = PelriTecConstant.SIM_TYPE.CUCC;
                } else if ("46003".equals(op) || "46005".equals(op) || "46011".equals(op)) {
                    type = PelriTecConstant.SIM_TYPE.CTCC;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "sim: " + e);
        }
        return type.name();
    }

    /**
     * A null context gives "". Otherwise the result is width*height in pixels from the context's
     * display metrics, for example "1080*2340"; nothing here catches an exception.
     */
    public static String getDevicePixels(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Returns the battery capacity property as text. Any exception, including a null manager,
     * gives "".
     */
    public static String getBattery(Context context) {
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 0 no network, 1 wifi, 2 mobile data, 3 any other kind.
     */
    public static int getConnectTypes(Context context) {
        // A null ConnectivityManager throws inside the try and is reported as 0, the same as no
        // network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Any connected network that is neither wifi nor mobile, for example ethernet, gives
            // 3.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getWifiSSID(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // Strips the quotes the platform puts around an SSID, so "\"HomeNet\"" becomes
            // HomeNet. The placeholder "<unknown ssid>" and a null SSID already returned "" above.
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI is not given to apps since Android 10. */
    public static String getIMEI1(Context context) {
        return "";
    }

    /**
     * Like getIMEI1, always returns "" whatever the context.
     */
    public static String getIMEI2(Context context) {
        return "";
    }

    /**
     * A null ANDROID_ID or any exception gives "", which getOpenUDID treats as missing.
     */
    public static String getLocalAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static int isEmulatorsType(Context context) {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        // A null fingerprint is turned into "" first so that startsWith cannot fail. The result is
        // 1 as soon as any one of the listed fingerprint, model or hardware checks matches, and 0
        // otherwise.
        boolean emulator = fp.startsWith("generic") || fp.startsWith("unknown") || fp.contains("robolectric")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
        return emulator ? 1 : 0;
    }

    /**
     * [0] the number of installed apps that are not system apps, [1] their package names, joined
     * with commas.
     */
    public static String[] getApps(Activity activity) {
        StringBuilder names = new StringBuilder();
        int count = 0;
        try {
            List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
            for (PackageInfo p : packages) {
                // A package whose applicationInfo is null is not skipped, so it counts as a
                // non-system app.
                if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                // Adds a comma before every name but the first. For example, two apps a and b give
                // ["2", "a,b"]. If an exception stops the loop, the count and names gathered so
                // far are still returned.
                if (count++ > 0) {
                    names.append(',');
                }
                names.append(p.packageName);
            }
        } catch (Exception e) {
            Log.w(TAG, "apps: " + e);
        }
        return new String[]{String.valueOf(count), names.toString()};
    }
}
