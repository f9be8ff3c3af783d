/*
 * Turns Billing purchase updates into success or failure calls on GooglePayCallbackV5Impl,
 * choosing the case from the response code.
 */
package com.pelritec.sdk.service.pay.v5.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.service.pay.v5.callback.GooglePayCallbackV5Impl;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.List;

public class PurchaseUpdatedV5Impl implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // An OK response with a null list falls through to the last branch and is reported as
        // failure code 1 with the debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            GooglePayCallbackV5Impl.getInstance().onPaySuccess(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            // Cancellation reports code 2 with the localized string resource
            // cx_pay_channel_pay_cancel. It is read through PelriTecConfig.s_Activity, which
            // therefore must be set.
            String errorMsg = PelriTecConfig.s_Activity.getResources().getString(PelriTecResourceUtil.getString(PelriTecConfig.s_Activity, "cx_pay_channel_pay_cancel"));
            GooglePayCallbackV5Impl.getInstance().onPayFailed(2, errorMsg);
        } else {
            GooglePayCallbackV5Impl.getInstance().onPayFailed(1, billingResult.getDebugMessage());
        }
    }
}
