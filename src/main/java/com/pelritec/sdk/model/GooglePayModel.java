/*
 * One Google Play order the SDK started: its order id, product, amount and pay channel, kept in
 * PelriTecDB until the purchase is consumed. The billing Purchase is attached again after every
 * purchase query; its token is kept so that the row can be found by token.
 */
package com.pelritec.sdk.model;

import com.android.billingclient.api.Purchase;

public class GooglePayModel {
    private String orderId = "";
    private String productId = "";
    private int amount = 0;
    private String payChannel = "";
    private String payChildChannel = "";
    private String account = "";
    private String token = "";
    private Purchase purchase;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayChildChannel() {
        return payChildChannel;
    }

    public void setPayChildChannel(String payChildChannel) {
        this.payChildChannel = payChildChannel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
        if (purchase != null) {
            this.token = purchase.getPurchaseToken();
        }
    }

    @Override
    public String toString() {
        return "GooglePayModel{orderId='" + orderId + "', productId='" + productId + "', amount=" + amount
                + ", payChannel='" + payChannel + "', payChildChannel='" + payChildChannel
                + "', account='" + account + "', token='" + token + "'}";
    }
}
