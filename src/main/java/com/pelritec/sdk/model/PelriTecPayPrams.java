/*
 * Immutable set of purchase parameters that can only be made through the nested Build. Build
 * starts with empty strings for order id, goods id, goods name and pay extra data, "USD" as
 * currency, an empty HashMap, 0 for quantity and amount, and false for sandBox. build() copies the
 * builder's current values into a new object. For example, new
 * Build(act).setGoodsId("g1").setAmount(499).build() has quantity 0 and currency "USD".
 */
package com.pelritec.sdk.model;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付参数
 */
public class PelriTecPayPrams
{
	private final Activity activity;//游戏主 Activity 非空

	private final String thirdOrderId;//游戏方订单号 非空

	private final String goodsId;//游戏方商品调用（GooglePlay或统服服务端）Id 非空

	private final String goodsName;//商品名称 非空

	private final int quantity;//购买数量 非空

	private final int amount;//充值总金额（单位：分） 非空

	private final String currency;//货币单位：ISO 4217标准

	private final String payExt;//支付成功回调时透传参数

	private final Map<String, String> productIdMap;//Google商品ID对应关系

	private final boolean sandBox;

	/**
	 * Private, so Build.build is the only caller.
	 */
	private PelriTecPayPrams(
			Activity activity,
			String thirdOrderId,
			String goodsId,
			String goodsName,
			int quantity,
			int amount,
			String currency,
			String payExt,
			Map<String, String> productIdMap,
			boolean sandBox) {
		this.activity = activity;
		this.thirdOrderId = thirdOrderId;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.quantity = quantity;
		this.amount = amount;
		this.currency = currency;
		this.payExt = payExt;
		// The map reference is stored as is, so later changes to the caller's map show through
		// getProductIdMap.
		this.productIdMap = productIdMap;
		this.sandBox = sandBox;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getThirdOrderId() {
		return thirdOrderId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPayExt() {
		return payExt;
	}

	public Map<String, String> getProductIdMap() {
		return productIdMap;
	}

	public boolean isSandBox() {
		return sandBox;
	}

	public final static class Build {

		private final Activity activity;//游戏主 Activity 非空

		private String thirdOrderId;//游戏方订单号 非空

		private String goodsId;//游戏方商品调用（GooglePlay或统服服务端）Id 非空

		private String goodsName;//商品名称 非空

		private int quantity;//购买数量 非空

		private int amount;//充值总金额（单位：分）非空

		private String currency;//货币单位：ISO 4217标准

		private String payExt; //支付成功回调时透传参数

		private Map<String, String> productIdMap;//Google商品ID对应关系

		private boolean sandBox;

		/**
		 * The activity is fixed here and cannot be changed later. It is not checked for null.
		 */
		public Build(Activity activity) {
			this.activity = activity;
			this.thirdOrderId = "";
			this.goodsId = "";
			this.goodsName = "";
			this.currency = "USD";
			this.payExt = "";
			productIdMap = new HashMap<>();
		}

		/**
		 * Each setter returns the same builder for chaining. Passing null replaces the default ""
		 * with null.
		 */
		public Build setThirdOrderId(String thirdOrderId) {
			this.thirdOrderId = thirdOrderId;
			return this;
		}

		public Build setGoodsId(String goodsId) {
			this.goodsId = goodsId;
			return this;
		}

		public Build setGoodsName(String goodsName) {
			this.goodsName = goodsName;
			return this;
		}

		public Build setQuantity(int quantity) {
			this.quantity = quantity;
			return this;
		}

		public Build setAmount(int amount) {
			this.amount = amount;
			return this;
		}

		public Build setCurrency(String currency) {
			this.currency = currency;
			return this;
		}

		public Build setPayExt(String payExt) {
			this.payExt = payExt;
			return this;
		}

		public Build setProductIdMap(Map<String, String> productIdMap) {
			this.productIdMap = productIdMap;
			return this;
		}

		public Build setSandBox(boolean sandBox) {
			this.sandBox = sandBox;
			return this;
		}

		/**
		 * Can be called more than once; each call makes a new object from the builder's current
		 * values.
		 */
		public PelriTecPayPrams build() {
			return new PelriTecPayPrams(
					activity,
					thirdOrderId,
					goodsId,
					goodsName,
					quantity,
					amount,
					currency,
					payExt,
					productIdMap,
					sandBox);
		}
	}


}
