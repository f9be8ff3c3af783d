/*
 * Starts a Google Play in-app purchase by storing the caller's callback, registering this object
 * with the Google Pay callback singleton for the active version, asking the core for order
 * parameters, and then launching the purchase with the returned order id. The callback singleton
 * reads the stored callback back through getCallBack, so it must be set before any purchase result
 * can arrive. GooglePayVersionCtrl.useV5 is read separately at registration, dispatch and failure
 * reporting, so all three use the same pay path only while the flag keeps one value.
 */
package com.pelritec.sdk.payment;

import android.app.Activity;
import android.os.Bundle;

import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.interfaces.IPelriTecPayment;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.service.pay.GooglePay;
import com.pelritec.sdk.service.pay.GooglePayVersionCtrl;
import com.pelritec.sdk.service.pay.callback.GooglePayCallbackImpl;
import com.pelritec.sdk.service.pay.v5.GooglePayV5;
import com.pelritec.sdk.service.pay.v5.callback.GooglePayCallbackV5Impl;

import org.json.JSONException;
import org.json.JSONObject;

public class PelriTecGOOGLEPAY implements IPelriTecPayment {

    /**
     * Overwritten on every pay call, so only the most recent caller's callback is reachable
     * through getCallBack.
     */
    private IPelriTecCallBack callBack;

    @Override
    public void pay(
            final Activity activity,
            final PelriTecPayInfo payInfo,
            Bundle ext,
            IPelriTecCallBack callBack
    ) {
        this.callBack = callBack;

        // Registration comes before the order request so that a result or failure from either pay
        // path can find this object.
        if (GooglePayVersionCtrl.useV5) {
            GooglePayCallbackV5Impl.getInstance().setPelriTecGOOGLE(this);
        } else {
            GooglePayCallbackImpl.getInstance().setPelriTecGOOGLE(this);
        }

        // ext must not be null here; a null Bundle throws NullPointerException before any order is
        // requested.
        final PelriTecPayChannel channel = ext.getParcelable("channel");
        PelriTecCore.getInstance().getPayParams(
                activity,
                payInfo,
                channel,
                new PelriTecDelegateCallBack.CommonResult() {
                    @Override
                    public void onComplete(PelriTecDataJson ret, Bundle env) {
                        JSONObject json = ret.getJsonObject();
                        try {
                            // Expects a response shaped like {"order":{"order_id":...}}; a missing
                            // key throws JSONException and goes to the failure branch below.
                            JSONObject orderJson = json.getJSONObject("order");
                            String cxOrderId = orderJson.getString("order_id");

                            if (GooglePayVersionCtrl.useV5) {
                                GooglePayV5.getInstance().pay(
                                        payInfo.getProductIdMap().getString("googleProduct"),
                                        cxOrderId,
                                        payInfo.getAmount(),
                                        channel,
                                        "inapp"
                                );
                            } else {
                                GooglePay.getInstance().pay(
                                        payInfo.getProductIdMap().getString("googleProduct"),
                                        cxOrderId,
                                        payInfo.getAmount(),
                                        channel,
                                        "inapp"
                                );
                            }
                        } catch (JSONException e) {
                            // A malformed order response is reported as failure code 1 with the
                            // exception message, through the same versioned callback singleton
                            // used for results.
                            e.printStackTrace();
                            if (GooglePayVersionCtrl.useV5) {
                                GooglePayCallbackV5Impl.getInstance().onPayFailed(1, e.getMessage());
                            } else {
                                GooglePayCallbackImpl.getInstance().onPayFailed(1, e.getMessage());
                            }
                        }
                    }
                }
        );
    }

    public IPelriTecCallBack getCallBack() {
        return callBack;
    }
}
