/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): it records each hit
 * it is sent in RECEIVED (tracking id, then the hit's fields in key order) and logs it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        String line = trackingId + " " + new TreeMap<>(params);
        RECEIVED.add(line);
        Log.i("GoogleAnalytics", line);
    }
}
