/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics): it records
 * each event it receives in RECEIVED (name, then the parameters in key order) and logs it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public final class FirebaseAnalytics {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String LEVEL = "level";
        public static final String CURRENCY = "currency";
    }

    private FirebaseAnalytics() {
    }

    /**
     * Ignores the context, which Firebase uses to reach the app's analytics, so every context
     * gives this same one instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        RECEIVED.add(line.toString());
        Log.i("FirebaseAnalytics", line.toString());
    }
}
