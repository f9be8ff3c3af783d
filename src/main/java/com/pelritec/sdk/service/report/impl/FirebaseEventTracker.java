/*
 * Sends SDK and game events to Firebase Analytics. Each event method builds a Bundle of parameters
 * and hands it to the private report method, which logs the name to Logcat and calls logEvent.
 * Most methods then pass the same event name to PelriTecCore.reportLog under the "firebase" type;
 * pay uses another overload that carries the order id and price. init must run before any event
 * method, because report uses the FirebaseAnalytics instance set there. register and activation
 * send nothing.
 */
package com.pelritec.sdk.service.report.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.service.report.inf.EventTracker;
import com.pelritec.sdk.utils.PelriTecDateUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseEventTracker implements EventTracker {
    private static final String AD_TYPE = "firebase";
    /**
     * Null until init runs, and report dereferences it on every event.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseEventTracker() {
    }

    @Override
    public void init(Context context) {
        // The application context is passed, so the Activity a caller may hand in is not the
        // context given to FirebaseAnalytics.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    @Override
    public void register() {

    }

    @Override
    public void activation() {

    }

    @Override
    public void login() {
        Bundle bundle = new Bundle();
        // The value comes from getNowTime, so it uses the "yyyy.MM.dd HH:mm:ss" pattern with
        // Locale.CHINA.
        bundle.putString("login_time", PelriTecDateUtils.getNowTime());
        this.report("login", bundle);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "login", 6);
    }

    @Override
    public void createdRole() {
        Bundle bundle = new Bundle();
        // Role data comes from the static PelriTecConfig.pelriTecRoleParam, which must be set before
        // this runs; if it is null, the getter calls below throw.
        PelriTecRoleParam pelriTecRoleParam = PelriTecConfig.pelriTecRoleParam;
        bundle.putString("server_id", pelriTecRoleParam.getServer_id());
        bundle.putString("server_name", pelriTecRoleParam.getServer_name());
        bundle.putString("role_id", pelriTecRoleParam.getRole_id());
        bundle.putString("role_name", pelriTecRoleParam.getRole_name());
        // Level goes in as an int under Firebase's standard LEVEL key, while the other role fields
        // are sent as strings.
        bundle.putInt(FirebaseAnalytics.Param.LEVEL, pelriTecRoleParam.getLevel());
        this.report("create_role", bundle);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "create_role", 4);
    }

    @Override
    public void levelUp(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.LEVEL, level);
        this.report("level_up", bundle);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "level_up", 6);
    }

    @Override
    public void tutorialBegin() {
        this.report("tutorial_begin", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "tutorial_begin", 6);
    }

    @Override
    public void tutorialComplete() {
        this.report("tutorial_complete", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "tutorial_complete", 6);
    }

    @Override
    public void getCoin(String coin) {
        Bundle bundle = new Bundle();
        bundle.putString("coin_earned_ad", coin);
        this.report("earn_virtual_currency", bundle);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "earn_virtual_currency", 6);
    }

    @Override
    public void consumeCoin(String coin) {
        Bundle bundle = new Bundle();
        bundle.putString("coin_earned_ad", coin);
        this.report("spend_virtual_currency", bundle);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "spend_virtual_currency", 6);
    }

    @Override
    public void pay(String orderId, String currency, int price) {
        Bundle bundle = new Bundle();
        bundle.putString("event_value_cx_order_id", orderId);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // The price is divided by 100F and sent as text, so 1999 becomes "19.99" and 500 becomes
        // "5.0".
        bundle.putString("price", String.valueOf(price / 100F));
        this.report("cx_payment", bundle);

        // This reportLog overload gets the order id and the raw, undivided price.
        PelriTecCore.getInstance().reportLog(AD_TYPE, 3, orderId, price);
    }

    @Override
    public void customEvent(String eventName, String baseInfo) {
        // A null or empty name returns before anything is sent to Firebase or PelriTecCore.
        if (eventName == null || eventName.isEmpty()) return;

        // JSON参数逐项转为String放入bundle
        Bundle customValues = new Bundle();
        try {
            // If baseInfo is null (read as {}) or not valid JSON, no key is copied, so
            // the event is still sent with an empty bundle.
            JSONObject jsonObject = new JSONObject(baseInfo == null ? "{}" : baseInfo);
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is turned into text with optString, so {"lv":5} arrives as the
                // string "5", and nested objects arrive as their JSON text.
                customValues.putString(key, jsonObject.optString(key, ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.report(eventName, customValues);

        PelriTecCore.getInstance().reportLog(AD_TYPE, eventName, 6);
    }

    private void report(String eventName, Bundle bundle) {
        Log.d("CXEventTracker", "Firebase report:" + eventName);

        // Tutorial events pass null, so an empty Bundle takes its place and those events are
        // logged with no parameters.
        if (bundle == null) {
            bundle = new Bundle();
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
