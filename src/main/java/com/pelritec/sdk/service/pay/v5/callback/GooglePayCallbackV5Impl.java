/*
 * Singleton that receives Google Play Billing events from the listener adapters in this package.
 * Failures go to the PelriTecGOOGLEPAY given to setPelriTecGOOGLE as code -4, whatever error code
 * arrived. A successful purchase is converted, passed to GooglePayV5.checkOrder and reported as
 * code 4. Setup results make GooglePayV5 either query purchases or reconnect. Until
 * setPelriTecGOOGLE has been called, results are never reported to a caller.
 */
package com.pelritec.sdk.service.pay.v5.callback;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.GooglePayModel;
import com.pelritec.sdk.payment.PelriTecGOOGLEPAY;
import com.pelritec.sdk.service.pay.callback.CXGooglePayCallback;
import com.pelritec.sdk.service.pay.v5.GooglePayV5;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

import java.util.List;

public class GooglePayCallbackV5Impl extends CXGooglePayCallback {

    /**
     * Target for result reports; while it is null, every report below is skipped.
     */
    private PelriTecGOOGLEPAY pelriTecGOOGLEPAY;

    private GooglePayCallbackV5Impl() {
    }

    /**
     * The holder class is initialised on first call, so the one instance is created lazily, once,
     * under the JVM's class-initialisation lock.
     */
    public static GooglePayCallbackV5Impl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setPelriTecGOOGLE(PelriTecGOOGLEPAY gp) {
        this.pelriTecGOOGLEPAY = gp;
    }


    @Override
    public void queryProductDetailFailed(String msg) {
        if (this.pelriTecGOOGLEPAY != null) {
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, msg);
        }
    }

    @Override
    public void launchBillingFlowFailed(int errorCode, String errorMsg) {
        if (this.pelriTecGOOGLEPAY != null) {
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, errorMsg);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        // Any non-OK setup code leads to a reconnect attempt through GooglePayV5, not a failure
        // report.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            //查询订单
            GooglePayV5.getInstance().queryPurchasesAsync();
        } else {
            GooglePayV5.getInstance().restartConnection();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onPayFailed(int errorCode, String errorMsg) {
        if (this.pelriTecGOOGLEPAY != null) {
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, errorMsg);
        }
    }

    @Override
    public void onPaySuccess(List<Purchase> purchases) {
        // Orders are checked before the success report, even when no PelriTecGOOGLEPAY is set.
        List<GooglePayModel> list = GooglePayV5.getInstance().formatPurchases2Model(purchases);
        //支付成功后校验订单
        GooglePayV5.getInstance().checkOrder(list);

        if (this.pelriTecGOOGLEPAY != null) {
            pelriTecGOOGLEPAY.getCallBack().callBack(4, "");
        }

        // A visitor account is then sent to PelriTecMainActivity with the extra action "bind",
        // launched from PelriTecConfig.s_Activity.
        if (PelriTecConfig.pelriTecUser.isVisitor()) {
            Intent i = new Intent(PelriTecConfig.s_Activity, PelriTecMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", "bind");
            i.putExtras(bundle);
            PelriTecConfig.s_Activity.startActivity(i);
        }
    }

    @Override
    public void handlePurchaseSuccess(String orderId) {
        // Removes the stored record for this order once the purchase has been handled.
        GooglePayV5.getInstance().deleteRecord(orderId);
    }

    @Override
    public void handlePurchaseFailed(int errorCode, String errorMsg) {

    }

    private static final class InstanceHolder {
        static final GooglePayCallbackV5Impl INSTANCE = new GooglePayCallbackV5Impl();
    }
}
