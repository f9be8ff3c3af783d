/*
 * Carries an order id through a Billing product-details query, whose listener receives only the
 * result and the details list. It then hands the id, with that result, to an
 * IProductDetailsV5Listener.
 */
package com.pelritec.sdk.service.pay.v5.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.pelritec.sdk.service.pay.v5.inf.IProductDetailsV5Listener;

import java.util.List;

public class ProductDetailsResponseV5Impl implements ProductDetailsResponseListener {

    private final IProductDetailsV5Listener listener;
    private String orderId;

    /**
     * Call this before the query starts. A later call replaces the id, so one instance serves one
     * order at a time.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ProductDetailsResponseV5Impl(IProductDetailsV5Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        listener.onProductDetailsResponseV5(billingResult, list, orderId);
    }
}
