/*
 * Callback for the product-details step. It receives the billing result and the details together
 * with the order id that ProductDetailsResponseV5Impl carried through the query.
 */
package com.pelritec.sdk.service.pay.v5.inf;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface IProductDetailsV5Listener {

    /**
     * 2.询价回调
     *
     * @param billingResult 返回结果
     * @param list          商品SKU数据集合
     * @param orderId       订单号
     */
    void onProductDetailsResponseV5(BillingResult billingResult, List<ProductDetails> list, String orderId);

}
