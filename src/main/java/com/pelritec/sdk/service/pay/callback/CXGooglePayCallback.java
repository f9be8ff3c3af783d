/*
 * Declares the events the billing code reports: connection setup and loss, failures to look up a
 * product or launch the purchase screen, payment results from the purchase listener, and the
 * outcome of consuming a purchase. Each subclass decides how every event is passed on, and nothing
 * here has behaviour of its own.
 */
package com.pelritec.sdk.service.pay.callback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * GooglePay提供的接口回调
 */
public abstract class CXGooglePayCallback {

    /// Google 查询回调

    /**
     * BillingClient 状态监听回调，初始化成功与否将走这里
     *
     * @param billingResult <code>{@link BillingResult}</code>
     */
    public abstract void onBillingSetupFinished(BillingResult billingResult);


    /**
     * Called when the billing service connection drops; unlike setup, it carries no result object.
     */
    public abstract void onBillingServiceDisconnected();

    /**
     * 无法查询商品详细信息将走这里，如商品不存在
     *
     * @param message 错误消息
     */
    public abstract void queryProductDetailFailed(String message);

    /**
     * @param responseCodeLaunchPay 返回值为拉起支付界面的resultCode
     * @param message               错误消息
     */
    public abstract void launchBillingFlowFailed(int responseCodeLaunchPay, String message);

    /**
     * PurchasesUpdatedListener支付成功回调
     *
     * @param purchases 用户购买的商品详细信息
     */
    public abstract void onPaySuccess(List<Purchase> purchases);

    /**
     * PurchasesUpdatedListener支付失败
     *
     * @param type 1 支付结果错误 2 取消支付
     */
    public abstract void onPayFailed(int type, String message);

    /**
     * 商品消耗成功
     *
     * @param purchaseToken 商品token
     */
    public abstract void handlePurchaseSuccess(String purchaseToken);

    /**
     * 商品消耗失败
     */
    public abstract void handlePurchaseFailed(int types, String purchaseToken);

}
