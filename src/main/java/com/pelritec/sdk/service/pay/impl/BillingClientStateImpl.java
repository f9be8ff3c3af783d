/*
 * Connection listener for the billing client; it passes both connection events unchanged to the
 * GooglePayCallbackImpl singleton, which queries purchases or retries.
 */
package com.pelritec.sdk.service.pay.impl;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.pelritec.sdk.service.pay.callback.GooglePayCallbackImpl;

public class BillingClientStateImpl implements BillingClientStateListener {
    @Override
    public void onBillingServiceDisconnected() {
        GooglePayCallbackImpl.getInstance().onBillingServiceDisconnected();
    }


    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        GooglePayCallbackImpl.getInstance().onBillingSetupFinished(billingResult);
    }
}
