/*
 * Interface form of the eight billing events that CXGooglePayCallback declares, with the same
 * parameters: connection setup and loss, product lookup and purchase-screen launch failures,
 * payment success or failure, and the result of consuming a purchase. It holds no state, so each
 * implementer chooses how every event is passed on.
 */
package com.pelritec.sdk.service.pay.inf;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IGooglePayListener {

    /**
     * BillingClient初始化完成回调
     *
     * @param billingResult BillingResult对象
     */
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * 服务断开连接回调
     */
    void onBillingServiceDisconnected();

    /**
     * 商品详情查询失败
     */
    void queryProductDetailFailed(String message);

    /**
     * 拉起支付界面失败
     */
    void launchBillingFlowFailed(int resultCode, String message);

    /**
     * 支付成功回调
     *
     * @param purchases 内含已支付订单信息
     */
    void onPaySuccess(List<Purchase> purchases);

    /**
     * 支付失败回调
     *
     * @param type 1 支付结果错误 2 取消支付
     */
    void onPayFailed(int type, String message);

    /**
     * 处理商品成功
     */
    void handlePurchaseSuccess(String purchaseToken);

    /**
     * 处理商品失败
     */
    void handlePurchaseFailed(int types, String purchaseToken);
}
