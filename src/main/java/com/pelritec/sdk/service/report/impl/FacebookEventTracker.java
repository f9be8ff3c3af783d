/*
 * Sends SDK events to Facebook App Events through an AppEventsLogger created in init, and mirrors
 * each one to PelriTecCore.reportLog. Event values travel in a Bundle. trackEvent stamps every event
 * with the current time and the user id before logging. logger stays null until init runs, so init
 * must come before any event method. activation and register send nothing.
 */
package com.pelritec.sdk.service.report.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.service.report.inf.EventTracker;
import com.pelritec.sdk.utils.PelriTecDateUtils;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookEventTracker implements EventTracker {

    private static final String AD_TYPE = "facebook";

    private AppEventsLogger logger;

    @Override
    public void activation() {

    }

    @Override
    public void init(Context context) {
        // SDK debug mode follows PelriTecConfig.isDebug, while the APP_EVENTS logging behaviour is
        // added in every case.
        FacebookSdk.setIsDebugEnabled(PelriTecConfig.isDebug);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        logger = AppEventsLogger.newLogger(context);
        Log.d("CXEventTracker", "FB init");
    }

    @Override
    public void login() {
        Bundle eventValue = new Bundle();
        eventValue.putString("af_login_time", PelriTecDateUtils.getNowTime());
        trackEvent("login", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "login", 6);
    }

    @Override
    public void register() {

    }

    @Override
    public void createdRole() {
        Bundle eventValue = new Bundle();
        // The game must have set PelriTecConfig.pelriTecRoleParam before createdRole. The level is
        // stored as an int and the other fields as strings.
        PelriTecRoleParam roleParam = PelriTecConfig.pelriTecRoleParam;

        eventValue.putString("server_id", roleParam.getServer_id());
        eventValue.putString("server_name", roleParam.getServer_name());
        eventValue.putString("role_id", roleParam.getRole_id());
        eventValue.putString("role_name", roleParam.getRole_name());
        eventValue.putInt("level", roleParam.getLevel());

        trackEvent("create_role", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "create_role", 4);
    }

    @Override
    public void levelUp(int level) {
        // The level is embedded in the event name: level 12 logs "level_up_12" with only the date
        // and user values.
        trackEvent("level_up_" + level, null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "level_up_" + level, 6);
    }

    @Override
    public void tutorialBegin() {
        trackEvent("fb_mobile_tutorial_begin", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "fb_mobile_tutorial_begin", 6);
    }

    @Override
    public void tutorialComplete() {
        trackEvent("fb_mobile_tutorial_completion", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "fb_mobile_tutorial_completion", 6);
    }

    @Override
    public void getCoin(String extra) {
        Bundle eventValue = new Bundle();
        eventValue.putString("coin_earned_ad", extra);
        trackEvent("fb_get_coin", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "fg_get_coin", 6);
    }

    @Override
    public void consumeCoin(String extra) {
        Bundle eventValue = new Bundle();
        eventValue.putString("coin_earned_ad", extra);
        trackEvent("fb_consume_coin", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "fb_consume_coin", 6);
    }

    @Override
    public void pay(String orderId, String currency, int amount) {
        Bundle eventValue = new Bundle();
        eventValue.putString("event_value_cx_order_id", orderId);
        eventValue.putString("fb_currency", currency);
        // The price is sent as text: 699 becomes the float 6.99f and then "6.99". reportLog below
        // gets the undivided amount.
        eventValue.putString("price", String.valueOf(amount / 100.0f));
        trackEvent("cx_payment", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, 3, orderId, amount);
    }

    @Override
    public void customEvent(String event_name, String extra) {
        // A null or empty name sends nothing to either Facebook or reportLog.
        if (event_name == null || event_name.isEmpty()) {
            return;
        }
        Bundle eventValue = new Bundle();
        try {
            // Every top-level value is stored as a string: the number 3 becomes "3" and a nested
            // object becomes its JSON text. If extra is null or not valid JSON, the event goes out
            // without custom values.
            JSONObject params = new JSONObject(extra == null ? "{}" : extra);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                eventValue.putString(key, params.optString(key, ""));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        trackEvent(event_name, eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, event_name, 6);
    }

    private void trackEvent(String event, Bundle eventValue) {
        Log.d("CXEventTracker", "FB report:" + event);
        if (eventValue == null) {
            eventValue = new Bundle();
        }
        // "date" and "user" overwrite any caller values of the same name; the date uses the
        // pattern yyyy-MM-dd HH:mm:ss.
        eventValue.putString("date", PelriTecDateUtils.getTime("yyyy-MM-dd HH:mm:ss", new Date()));
        PelriTecUser pelriTecUser = PelriTecConfig.pelriTecUser;
        // With no user set, "0" is sent as the user.
        eventValue.putString("user", pelriTecUser == null ? "0" : pelriTecUser.getUser_id());
        logger.logEvent(event, eventValue);
    }
}
