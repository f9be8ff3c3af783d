/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib (com.appsflyer): it keeps the settings, gives
 * this install an AppsFlyer id (made at first use, as the SDK does), and records each event it
 * receives in RECEIVED (name, then the values in key order) and logs it.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AppsFlyerLib {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private boolean collectAndroidId;
    private boolean collectImei;
    private boolean debugLog;
    private String appsFlyerUid;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /** The second parameter is the SDK's AppsFlyerConversionListener; the SDK passes null. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void start(Context context) {
        started = true;
        Log.i("AppsFlyer", "started with dev key " + devKey);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUid == null) {
            appsFlyerUid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
        }
        return appsFlyerUid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String line = eventName + (eventValues == null ? "" : " " + new TreeMap<>(eventValues));
        RECEIVED.add(line);
        Log.i("AppsFlyer", (started ? "" : "(not started) ") + line);
    }
}
