/*
 * Routes billing events to the rest of the SDK. Failures and payment success go to the callback of
 * the PelriTecGOOGLEPAY set through setPelriTecGOOGLE, while connection setup, successful payments and
 * consumed purchases drive the GooglePay singleton. The listener classes share the one instance,
 * so setPelriTecGOOGLE must run before a payment if the caller is to hear its result; until then
 * those reports are dropped by the null checks.
 */
package com.pelritec.sdk.service.pay.callback;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.GooglePayModel;
import com.pelritec.sdk.payment.PelriTecGOOGLEPAY;
import com.pelritec.sdk.service.pay.GooglePay;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

import java.util.List;

public class GooglePayCallbackImpl extends CXGooglePayCallback {

    private PelriTecGOOGLEPAY pelriTecGOOGLEPAY;

    /**
     * The holder class is loaded on the first getInstance call, and the single instance is created
     * then.
     */
    private static final class InstanceHolder {
        static final GooglePayCallbackImpl INSTANCE = new GooglePayCallbackImpl();
    }

    public static GooglePayCallbackImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GooglePayCallbackImpl() {

    }

    public void setPelriTecGOOGLE(PelriTecGOOGLEPAY googlePay) {
        this.pelriTecGOOGLEPAY = googlePay;
    }

    /**
     * All three failure paths send the same code -4 with the message, so the caller can tell them
     * apart only by the text.
     */
    @Override
    public void queryProductDetailFailed(String message) {
        if (pelriTecGOOGLEPAY != null)
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, message);
    }

    @Override
    public void launchBillingFlowFailed(int responseCodeLaunchPay, String message) {
        if (pelriTecGOOGLEPAY != null)
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, message);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On a good connection, existing purchases are looked up at once; any other code asks
        // GooglePay to retry the connection.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            GooglePay.getInstance().queryPurchasesAsync();
        } else {
            GooglePay.getInstance().restartConnection();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        /// 连接断开

    }

    @Override
    public void onPayFailed(int type, String message) {
        if (pelriTecGOOGLEPAY != null)
            pelriTecGOOGLEPAY.getCallBack().callBack(-4, message);
    }

    @Override
    public void onPaySuccess(List<Purchase> purchases) {
        // Purchases are matched to stored records and handed to checkOrder before the caller is
        // told; code 4 is sent as soon as checkOrder returns.
        List<GooglePayModel> googlePayModels = GooglePay.getInstance().formatPurchases2Model(purchases);
        GooglePay.getInstance().checkOrder(googlePayModels);
        if (pelriTecGOOGLEPAY != null) {
            pelriTecGOOGLEPAY.getCallBack().callBack(4, "");
        }
        //游客模式下打开绑定界面拉起支付绑定
        if (PelriTecConfig.pelriTecUser.isVisitor()) {
            // The shared activity in PelriTecConfig serves as the context, and the "bind" value
            // under the "action" key is what PelriTecMainActivity receives.
            Intent intent = new Intent(PelriTecConfig.s_Activity, PelriTecMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", "bind");
            intent.putExtras(bundle);
            PelriTecConfig.s_Activity.startActivity(intent);
        }
    }

    @Override
    public void handlePurchaseSuccess(String purchaseToken) {
        // The stored record of a consumed purchase is removed through GooglePay, looked up by its
        // token.
        GooglePay.getInstance().deleteRecord(purchaseToken);
    }

    @Override
    public void handlePurchaseFailed(int types, String purchaseToken) {

    }

}
