/*
 * Carries one purchase request through the payment flow. The constructor takes the fields known up
 * front: amount, goods, quantity, merchant order id, currency and the callback, and builds the
 * description from them. The setters fill in the rest as the order moves on: the callback address,
 * the order id issued once the order exists, the pre-order data and the product id map. No field
 * is checked or validated here. Fields changed after construction do not flow into one another.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.utils.SGMoneyUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数类
 */
public class SGPayParam {

    private SGMoneyUtils amount; //支付金额
    private String pay_ext; //支付扩展信息
    private String deliver_url; //支付方回调接口地址
    private String goods_id; //商品ID
    private String goods_name; //商品名称
    private int quantity; //客户端传入的购买数量
    private String desc; //描述
    /**
     * Kept so the code that finishes the payment can report back to the caller; nothing in this
     * class invokes it.
     */
    private SGPayCallBackInf payCallback; //支付回调
    private String orderId; //下单后创建的cx订单号
    private String third_order_id; //厂商订单ID
    private String currency; //货币单位
    /**
     * Stored already parsed; setPrepare_order takes the raw text and this field holds the
     * resulting object, or null.
     */
    private JSONObject prepare_order;  //预先下单的数据
    private Map<String, String> productIdMap; //商品ID映射

    /**
     * 支付参数构造方法，描述由商品名称和数量生成
     */
    public SGPayParam(SGMoneyUtils amount, String pay_ext, String goods_id, String goods_name, int quantity,
                      String third_order_id, String currency, SGPayCallBackInf payCallback) {
        super();
        this.amount = amount;
        this.pay_ext = pay_ext;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.quantity = quantity;
        this.third_order_id = third_order_id;
        this.currency = currency;
        this.payCallback = payCallback;

        // Built once here, for example goods_name "Gem" and quantity 10 give "Gemx10"; a null
        // goods_name gives "nullx10".
        this.desc = goods_name + "x" + quantity;
    }

    public SGMoneyUtils getAmount() {
        return amount;
    }

    public void setAmount(SGMoneyUtils amount) {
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
        // Does not rebuild desc, so after renaming the goods the description still shows the old
        // name until setDesc is called.
        this.goods_name = goods_name;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Does not rebuild desc either; the quantity inside the description keeps the constructor's
     * value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SGPayCallBackInf getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(SGPayCallBackInf payCallback) {
        this.payCallback = payCallback;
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

    public JSONObject getPrepare_order() {
        return prepare_order;
    }

    /**
     * Takes JSON text rather than a JSONObject. If the text fails to parse, the JSONException is
     * swallowed and the field is set to null, so the getter returns either a parsed object or
     * null.
     */
    public void setPrepare_order(String prepare_order) {
        try {
            this.prepare_order = new JSONObject(prepare_order);
        } catch (JSONException ignored) {
            this.prepare_order = null;
        }
    }

    public Map<String, String> getProductIdMap() {
        return productIdMap;
    }

    public void setProductIdMap(Map<String, String> productIdMap) {
        this.productIdMap = productIdMap;
    }
}
