/*
 * Forwards both Billing connection callbacks, unchanged, to the GooglePayCallbackV5Impl singleton,
 * so connection handling lives in that one class.
 */
package com.pelritec.sdk.service.pay.v5.impl;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.pelritec.sdk.service.pay.v5.callback.GooglePayCallbackV5Impl;

public class BillingClientStateV5Impl implements BillingClientStateListener {
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        GooglePayCallbackV5Impl.getInstance().onBillingSetupFinished(billingResult);
    }

    @Override
    public void onBillingServiceDisconnected() {
        GooglePayCallbackV5Impl.getInstance().onBillingServiceDisconnected();
    }
}
