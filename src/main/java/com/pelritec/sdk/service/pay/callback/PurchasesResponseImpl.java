/*
 * Matches the user's unconsumed purchases from a purchase query against stored payment records and
 * hands the matches to a subclass, together with order details saved beforehand. setOrderInfo must
 * be called before the query is sent, because the response reads those fields later on a worker
 * thread.
 */
package com.pelritec.sdk.service.pay.callback;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.pelritec.sdk.database.PelriTecDB;
import com.pelritec.sdk.model.GooglePayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户未消耗商品，
 * 从数据库中匹配到的订单交给调用者处理
 */
public abstract class PurchasesResponseImpl implements PurchasesResponseListener {

    private String orderId;
    private String productId;
    private String type;

    /**
     * Overwrites the previous values; a response reports whatever was set last on this instance.
     */
    public void setOrderInfo(String orderId, String productId, String type){
        this.orderId = orderId;
        this.productId = productId;
        this.type = type;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        /// 从数据库里查询可补单商品
        new Thread(()->{
            List<GooglePayModel> googlePayModels = new ArrayList<>();
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase: list) {
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    // A purchase without account identifiers can't be tied to an order and is
                    // skipped, and so is one whose account id has no stored record.
                    if (accountIdentifiers == null) continue;
                    String orderId = accountIdentifiers.getObfuscatedAccountId();
                    GooglePayModel googlePayModel = PelriTecDB.getInstance().googlePayRecordDao().query(orderId);
                    if (googlePayModel == null){
                        continue;
                    }
                    googlePayModel.setPurchase(purchase);
                    PelriTecDB.getInstance().googlePayRecordDao().update(googlePayModel);
                    googlePayModels.add(googlePayModel);
                }
            }
            // Called even when the response code is not OK; in that case the list is empty.
            onQueryPurchasesCallback(googlePayModels, this.orderId, this.productId, this.type);
        }).start();

    }

    /**
     * @param list GooglePayModel列表
     */
    public abstract void onQueryPurchasesCallback(List<GooglePayModel> list, String orderId, String productId, String type);
}
