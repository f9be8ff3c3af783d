/*
 * Adapts the library's product-details response to IProductDetailsListener and adds the order id,
 * so the listener knows which order the details belong to.
 */
package com.pelritec.sdk.service.pay.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelritec.sdk.service.pay.inf.IProductDetailsListener;

import java.util.List;

public class ProductDetailsResponseImpl implements SkuDetailsResponseListener{

    private String orderId;

    /**
     * Must be set before the query is sent, or the listener receives null as the order id.
     */
    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    private final IProductDetailsListener listener;

    public ProductDetailsResponseImpl(IProductDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        this.listener.onProductDetailsResponse(billingResult, skuDetailsList, this.orderId);
    }
}
