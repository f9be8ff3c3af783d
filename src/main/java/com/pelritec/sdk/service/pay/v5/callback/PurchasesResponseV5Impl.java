/*
 * Matches the purchases returned by a Billing purchase query against stored GooglePayModel records
 * and hands the matches to a subclass. setOrderInfo must be called before the query starts,
 * because its three values are passed unchanged to onQueryPurchasesV5Callback. Matching runs on a
 * new thread, so the subclass callback runs off the thread that delivered the billing response.
 */
package com.pelritec.sdk.service.pay.v5.callback;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.pelritec.sdk.database.PelriTecDB;
import com.pelritec.sdk.model.GooglePayModel;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchasesResponseV5Impl implements PurchasesResponseListener {

    private String orderId;
    private String productId;
    private String type;

    public void setOrderInfo(String orderId, String productId, String type) {
        this.orderId = orderId;
        this.productId = productId;
        this.type = type;
    }

    //    3. 查询订单
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // A non-OK response still reaches the callback, with an empty list.
        new Thread(() -> {
            //数据库
            List<GooglePayModel> list1 = new ArrayList<>();

            //google商店
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    // A purchase without account identifiers has no key to look up and is skipped.
                    if (accountIdentifiers == null) {
                        continue;
                    }
                    //从数据库查询 需要补单的数据
                    GooglePayModel googlePayModel = PelriTecDB.getInstance().googlePayRecordDao()
                            .query(accountIdentifiers.getObfuscatedAccountId());

                    if (googlePayModel != null) {
                        googlePayModel.setPurchase(purchase);
                        PelriTecDB.getInstance().googlePayRecordDao().update(googlePayModel);
                        list1.add(googlePayModel);
                    }
                }
            }
            onQueryPurchasesV5Callback(list1, orderId, productId, type);
        }).start();
    }

    public abstract void onQueryPurchasesV5Callback(List<GooglePayModel> list, String orderId, String productId, String type);
}
