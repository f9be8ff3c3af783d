/*
 * Receives the result of each purchase flow and sorts it into three outcomes for the
 * GooglePayCallbackImpl singleton: success with the purchase list, cancellation by the user, or
 * any other error.
 */
package com.pelritec.sdk.service.pay.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.service.pay.callback.GooglePayCallbackImpl;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class PurchaseUpdatedImpl implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK code with a null list falls through to the last branch and is reported as type 1
        // with the debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            GooglePayCallbackImpl.getInstance().onPaySuccess(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            String cancel_pay = PelriTecConfig.s_Activity.getResources().getString(PelriTecResourceUtil.getString(PelriTecConfig.s_Activity, "cx_pay_channel_pay_cancel"));
            // Type 2 marks a cancellation; its text is a localized string looked up by resource
            // name through the shared activity.
            GooglePayCallbackImpl.getInstance().onPayFailed(2, cancel_pay);
        } else {
            // Handle any other error codes.
            GooglePayCallbackImpl.getInstance().onPayFailed(1, billingResult.getDebugMessage());
        }
    }

}
