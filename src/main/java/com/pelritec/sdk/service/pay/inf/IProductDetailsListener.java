/*
 * Receives product-details results together with the order id that ProductDetailsResponseImpl
 * attached to the query.
 */
package com.pelritec.sdk.service.pay.inf;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface IProductDetailsListener {
    /**
     * 商品详细信息回调
     *
     * @param billingResult BillingResult
     * @param list          SkuDetails列表
     */
    @Deprecated
    void onProductDetailsResponse(BillingResult billingResult, List<SkuDetails> list, String orderId);
}
