/*
 * Mutable parcelable holder for one order's payment details, with public getters and setters for
 * every field. writeToParcel and the Parcel constructor move the same eleven values in the same
 * order; any change to the field list must be made in both. The product id map is stored as a
 * Bundle of strings so that it can be parcelled.
 */
package com.pelritec.sdk.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class PelriTecPayInfo implements android.os.Parcelable {

    //商品价格（分）
    private int amount;

    //透传参数
    private String pay_ext;

    //服务器地址
    private String deliver_url;

    //厂商商品Id,如google平台购买的商品Id
    private String goods_id;

    //商品名称
    private String goods_name;

    //购买数量
    private int quantity;

    //商品描述
    private String desc;

    private String orderId;

    private String third_order_id;

    //货币
    private String currency;

    //Google商品Bundle
    private Bundle productIdMap;


    /**
     * Fields stay null or 0 until their setters are called.
     */
    public PelriTecPayInfo() {
    }

    /**
     * Reads amount, pay_ext, deliver_url, goods_id, goods_name, quantity, desc, orderId,
     * third_order_id, currency and productIdMap in the order writeToParcel uses.
     */
    protected PelriTecPayInfo(Parcel in) {
        amount = in.readInt();
        pay_ext = in.readString();
        deliver_url = in.readString();
        goods_id = in.readString();
        goods_name = in.readString();
        quantity = in.readInt();
        desc = in.readString();
        orderId = in.readString();
        third_order_id = in.readString();
        currency = in.readString();
        // The bundle is read with this class's loader. A null bundle written by writeBundle comes
        // back as null.
        productIdMap = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(pay_ext);
        dest.writeString(deliver_url);
        dest.writeString(goods_id);
        dest.writeString(goods_name);
        dest.writeInt(quantity);
        dest.writeString(desc);
        dest.writeString(orderId);
        dest.writeString(third_order_id);
        dest.writeString(currency);
        // Last in the order, matching the final readBundle in the Parcel constructor.
        dest.writeBundle(productIdMap);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Creator<PelriTecPayInfo> CREATOR = new Creator<PelriTecPayInfo>() {
        @Override
        public PelriTecPayInfo createFromParcel(Parcel in) {
            return new PelriTecPayInfo(in);
        }

        @Override
        public PelriTecPayInfo[] newArray(int size) {
            return new PelriTecPayInfo[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPay_ext() {
        return pay_ext;
    }

    public void setPay_ext(String pay_ext) {
        this.pay_ext = pay_ext;
    }

    public String getDeliver_url() {
        return deliver_url;
    }

    public void setDeliver_url(String deliver_url) {
        this.deliver_url = deliver_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getThird_order_id() {
        return third_order_id;
    }

    public void setThird_order_id(String third_order_id) {
        this.third_order_id = third_order_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Bundle getProductIdMap() {
        return productIdMap;
    }

    /**
     * Copies every entry into a new Bundle, so later changes to the map passed in do not show up
     * here. The map must be non-null because its keySet is read directly. An empty map gives an
     * empty Bundle.
     */
    public void setProductIdMap(Map<String, String> productIdMap) {
        Bundle goodsIdBundle = new Bundle();
        for (String key : productIdMap.keySet()){
            goodsIdBundle.putString(key, productIdMap.get(key));
        }
        this.productIdMap = goodsIdBundle;
    }

    @Override
    public String toString() {
        // Includes every field and quotes the string values. productIdMap is printed through the
        // Bundle's own toString.
        return "PelriTecPayInfoV3{" +
                "amount=" + amount +
                ", pay_ext='" + pay_ext + '\'' +
                ", deliver_url='" + deliver_url + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", quantity=" + quantity +
                ", desc='" + desc + '\'' +
                ", orderId='" + orderId + '\'' +
                ", third_order_id='" + third_order_id + '\'' +
                ", currency='" + currency + '\'' +
                ", productIdMap='" + productIdMap + '\'' +
                '}';
    }
}
