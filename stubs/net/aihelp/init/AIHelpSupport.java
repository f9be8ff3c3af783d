/*
 * Stand-in for AIHelp's AIHelpSupport (net.aihelp.init), the customer-service desk. init
 * succeeds (reported to the initialised callback on the main looper); the desk holds no agent
 * messages here, so unread polling reports 0, at once and then every POLL_MILLIS of looper time.
 * The user set and each opening of the desk are recorded in RECEIVED and printed ("[aihelp] ...").
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AIHelpSupport {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile OnAIHelpInitializedCallback initializedCallback;
    private static volatile boolean initialized;
    private static volatile UserConfig userConfig;
    public static final long POLL_MILLIS = 2000;
    private static volatile OnMessageCountArrivedCallback countCallback;
    private static final Runnable POLL = new Runnable() {
        @Override
        public void run() {
            countCallback.onMessageCountArrived(0);
            MAIN.postDelayed(this, POLL_MILLIS);
        }
    };

    private AIHelpSupport() {
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        record("init " + appId + "@" + domain + " " + language);
        MAIN.post(() -> {
            initialized = true;
            OnAIHelpInitializedCallback callback = initializedCallback;
            if (callback != null) {
                callback.onAIHelpInitialized(true, "");
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        if (!initialized) return;
        countCallback = callback;
        MAIN.removeCallbacks(POLL);
        MAIN.post(POLL);
    }

    public static void resetUserInfo() {
        userConfig = null;
        record("resetUserInfo");
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
        record("updateUserInfo " + config);
    }

    public static void show(String entranceId) {
        UserConfig config = userConfig;
        record("show " + entranceId + (config == null ? " (no user)" : " " + config));
    }

    private static void record(String line) {
        RECEIVED.add(line);
        Log.i("AIHelp", line);
        System.out.println("[aihelp] " + line);
    }
}
