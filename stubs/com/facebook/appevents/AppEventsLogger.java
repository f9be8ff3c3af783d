/*
 * Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents): it records each event
 * it receives in RECEIVED (name, then the parameters in key order) and logs it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class AppEventsLogger {

    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName);
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                line.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        RECEIVED.add(line.toString());
        Log.i("FacebookAppEvents", line.toString());
    }
}
