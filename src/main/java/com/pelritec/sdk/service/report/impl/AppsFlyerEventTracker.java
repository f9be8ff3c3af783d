/*
 * Sends SDK events to AppsFlyer and mirrors each one to PelriTecCore.reportLog. init reads the dev
 * key from resource cx_af_dev_key, then configures and starts the library and reports activation
 * at once. Each event method builds a map of values and passes it to trackEvent. trackEvent adds
 * the AppsFlyer id, the PelriTec uid and the device id before logging, so init must have set
 * mContext first. register sends nothing.
 */
package com.pelritec.sdk.service.report.impl;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecRoleParam;
import com.pelritec.sdk.service.report.inf.EventTracker;
import com.pelritec.sdk.utils.PelriTecDateUtils;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerEventTracker implements EventTracker {

    private static final String AD_TYPE = "appsflyer";

    /**
     * Application context taken in init, so it outlives the caller's Activity; every trackEvent
     * call uses it.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
        String afDevKey = context.getResources().getString(PelriTecResourceUtil.getString(context, "cx_af_dev_key"));

        AppsFlyerLib.getInstance().init(afDevKey, null, context);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);  //收集 androidId
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        // Library debug logging follows PelriTecConfig.isDebug.
        AppsFlyerLib.getInstance().setDebugLog(PelriTecConfig.isDebug);

        AppsFlyerLib.getInstance().start(context);
        // Activation is reported here, after start, as part of initialisation.
        activation();

        Log.d("CXEventTracker", "AF init");
    }


    @Override
    public void activation() {
        trackEvent("cx_active", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, 1, "", 0);
    }

    @Override
    public void login() {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_login_time", PelriTecDateUtils.getNowTime());

        trackEvent("af_login", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "af_login", 6);
    }

    @Override
    public void register() {

    }

    @Override
    public void createdRole() {
        Map<String, Object> eventValue = new HashMap<>();
        // The game must have set PelriTecConfig.pelriTecRoleParam before calling createdRole.
        PelriTecRoleParam roleParam = PelriTecConfig.pelriTecRoleParam;

        eventValue.put("server_id", roleParam.getServer_id());
        eventValue.put("server_name", roleParam.getServer_name());
        eventValue.put("role_id", roleParam.getRole_id());
        eventValue.put("role_name", roleParam.getRole_name());
        eventValue.put("level", roleParam.getLevel());

        trackEvent("create_role", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "create_role", 4);
    }

    @Override
    public void levelUp(int level) {
        // The level is part of the event name: level 5 logs "level_up_5" with only the identity
        // values.
        trackEvent("level_up_" + level, null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "level_up_" + level, 6);
    }

    @Override
    public void tutorialBegin() {
        trackEvent("af_tutorial_begin", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "af_tutorial_begin", 6);
    }

    @Override
    public void tutorialComplete() {
        trackEvent("af_tutorial_completion", null);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "af_tutorial_completion", 6);
    }

    @Override
    public void getCoin(String extra) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("coin_earned_ad", extra);
        trackEvent("coin_earned", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "coin_earned", 6);
    }

    @Override
    public void consumeCoin(String extra) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("coin_spent_ad", extra);
        trackEvent("coin_spent", eventValue);

        PelriTecCore.getInstance().reportLog(AD_TYPE, "coin_spent", 6);
    }

    @Override
    public void pay(String orderId, String currency, int amount) {
        Map<String, Object> eventValue = new HashMap<>(2);
        eventValue.put("event_value_cx_order_id", orderId);
        eventValue.put("af_currency", currency);
        // Divides by 100 through the float's string form: 699 gives 6.99f, then "6.99", then the
        // double 6.99. Widening the float directly would give 6.98999977… instead.
        eventValue.put("af_revenue", new BigDecimal(String.valueOf(amount / 100.0f)).doubleValue());
        trackEvent("af_purchase", eventValue);

        // reportLog receives the raw amount, not the divided revenue.
        PelriTecCore.getInstance().reportLog(AD_TYPE, 3, orderId, amount);
    }

    @Override
    public void customEvent(String event_name, String extra) {
        // A null or empty name sends nothing to either AppsFlyer or reportLog.
        if (event_name == null || event_name.isEmpty()) {
            return;
        }
        Map<String, Object> eventValue = new HashMap<>();
        try {
            // Each top-level key of the JSON in extra becomes an event value of the same type. If
            // extra is null or not valid JSON, the event is still logged, without custom values.
            JSONObject params = new JSONObject(extra == null ? "{}" : extra);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                eventValue.put(key, params.opt(key));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        trackEvent(event_name, eventValue);
        PelriTecCore.getInstance().reportLog(AD_TYPE, event_name, 6);
    }

    private void trackEvent(String event, Map<String, Object> eventValue) {
        Log.d("CXEventTracker", "AF report:" + event);
        // A null map is replaced so the identity values below can always be added.
        if (eventValue == null) {
            eventValue = new HashMap<>();
        }
        // These three keys overwrite any caller values of the same name.
        eventValue.put("af_customer_user_id", AppsFlyerLib.getInstance().getAppsFlyerUID(mContext));
        eventValue.put("cx_customer_uid", PelriTecConfig.pelriTecUser.getUid());
        eventValue.put("cx_device_id", PelriTecDeviceUtils.getOpenUDID(mContext));
        AppsFlyerLib.getInstance().logEvent(mContext, event, eventValue);
    }
}
