/*
 * Reports some user actions to Google Analytics as events in category "User Action". It uses a
 * tracker built in init from the id in resource cx_google_analytics_tracing_id. Only login,
 * createdRole and levelUp send anything.
 */
package com.pelritec.sdk.service.report.impl;

import android.content.Context;

import com.pelritec.sdk.service.report.inf.EventTracker;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsEventTracker implements EventTracker {

    private Tracker tracker;

    @Override
    public void activation() {
    }

    @Override
    public void init(Context context) {
        // A failure while reading the resource or creating the tracker is printed and swallowed,
        // and tracker stays null, so track sends nothing.
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            String gaId = context.getResources().getString(PelriTecResourceUtil.getString(context.getApplicationContext(), "cx_google_analytics_tracing_id"));
            tracker = analytics.newTracker(gaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login() {
        track("login", "");
    }

    @Override
    public void register() {

    }

    @Override
    public void createdRole() {
        track("create_role", "");
    }

    @Override
    public void levelUp(int level) {
        // The level goes into the label: level 5 sends action "leve_up" with label "leve_up_5".
        track("leve_up", "leve_up_" + level);
    }

    @Override
    public void tutorialBegin() {

    }

    @Override
    public void tutorialComplete() {

    }

    @Override
    public void getCoin(String extra) {

    }

    @Override
    public void consumeCoin(String operation) {

    }

    @Override
    public void pay(String orderId, String currency, int amount) {

    }

    @Override
    public void customEvent(String event_name, String extra) {

    }

    private void track(String action, String label) {
        // The event name becomes the action and the second argument the label; login and
        // create_role send an empty label. Without a tracker (init failed) nothing is sent.
        if (tracker == null) {
            return;
        }
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("User Action")
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
