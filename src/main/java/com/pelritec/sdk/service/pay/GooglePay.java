/*
 * Runs Google Play in-app purchases as a process-wide singleton built on the Play Billing client.
 * pay stores the amount and pay channel for the order id, then queries unconsumed INAPP purchases.
 * With none, it looks up the SKU and launches the billing flow. With some, each one is verified
 * through PelriTecCore and consumed, and the SKU is looked up only after the last consume finishes,
 * with Index counting outstanding consumes. startPay saves a GooglePayModel row keyed by order id
 * and places the order id in the purchase's account identifier, which later lets
 * queryPurchasesAsync and formatPurchases2Model match purchases to rows. init must run first,
 * since every billing call uses the client it builds.
 */
package com.pelritec.sdk.service.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.pelritec.sdk.database.PelriTecDB;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.GooglePayModel;
import com.pelritec.sdk.service.pay.callback.GooglePayCallbackImpl;
import com.pelritec.sdk.service.pay.callback.PurchasesResponseImpl;
import com.pelritec.sdk.service.pay.impl.BillingClientStateImpl;
import com.pelritec.sdk.service.pay.impl.ProductDetailsResponseImpl;
import com.pelritec.sdk.service.pay.impl.PurchaseUpdatedImpl;
import com.pelritec.sdk.service.pay.inf.IProductDetailsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 谷歌支付
 */
public class GooglePay implements IProductDetailsListener {
    private Activity activity;
    private BillingClient billingClient;
    private BillingClientStateImpl billingClientState;
    /**
     * Uses the looper of the thread that first calls getInstance, or the main looper when that
     * thread has none; connection retries are posted here.
     */
    private final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper(): Looper.myLooper());
    /**
     * Counts retries over the singleton's whole life; nothing in this class resets it, so at most
     * three retries are ever scheduled.
     */
    private int restartCount = 0;
    /**
     * Static maps keyed by order id: pay fills them and startPay reads them. startPay dereferences
     * the channel, so pay must have stored one for that order first.
     */
    private final static Map<String, Integer> productAmount_ = new HashMap<>();//<订单号,商品金额>
    private final static Map<String, PelriTecPayChannel> payChannelMap = new HashMap<>();

    /**
     * Restarts only when the client is still DISCONNECTED, so a connection that recovered during
     * the one-second delay is left alone.
     */
    private final Runnable retryConnectRunnable = () -> {
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            billingClient.startConnection(billingClientState);
        }
    };

    /**
     * Recovery path for queryPurchasesAsync(): on OK it moves to a new thread for the database
     * work and keeps only purchases that carry account identifiers and have a local row for that
     * order id. It saves each such purchase into its row and sends the matches to checkOrder.
     */
    private final PurchasesResponseListener purchasesResponse = (billingResult, purchase) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            new Thread(() -> {
                List<GooglePayModel> googlePayModels = new ArrayList<>();
                for (Purchase purchase1 : purchase) {
                    AccountIdentifiers accountIdentifiers = purchase1.getAccountIdentifiers();
                    if (accountIdentifiers == null) continue;
                    String orderId = accountIdentifiers.getObfuscatedAccountId();
                    //查询该订单
                    GooglePayModel model = PelriTecDB.getInstance().googlePayRecordDao().query(orderId);
                    if (model != null) {
                        model.setPurchase(purchase1);
                        PelriTecDB.getInstance().googlePayRecordDao().update(model);
                        googlePayModels.add(model);
                    }
                }
                checkOrder(googlePayModels);
            }).start();
        }
    };


    /**
     * One shared instance: setOrderInfo overwrites its order details on each pay, and the query
     * result decides between paying at once and clearing unconsumed purchases first.
     */
    private final PurchasesResponseImpl purchasesResponseImpl = new PurchasesResponseImpl() {
        @Override
        public void onQueryPurchasesCallback(List<GooglePayModel> purchase, String orderId, String productId, String type) {
            if (purchase.isEmpty()) {
                //无商品需要消耗，可以拉起支付
                Log.d("GooglePay", "没有未消耗商品，拉起支付");
                queryProductById(productId, orderId, type);
            }else {
                //进入校验
                Log.d("GooglePay", "开始校验订单");
                checkOrderThenPay(purchase, productId, orderId, type);
            }
        }
    };

    private GooglePay() {
    }

    public static GooglePay getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Activity activity) {
        if (activity == null) throw new NullPointerException("Activity cannot be empty");
        this.activity = activity;
        init();
    }

    /**
     * Builds a new client and connection state on every call, replacing any earlier client.
     */
    private void init() {
        //创建购买监听器
        PurchaseUpdatedImpl purchaseUpdated = new PurchaseUpdatedImpl();
        billingClientState = new BillingClientStateImpl();
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseUpdated)
                .enablePendingPurchases()
                .build();
        if (!billingClient.isReady()) {
            //开启客户端链接
            billingClient.startConnection(billingClientState);
        }
    }

    //延时启动客户端
    public void restartConnection() {
        // Each of the first three calls schedules retryConnectRunnable one second later; a fourth
        // call does nothing.
        if (restartCount < 3) {
            restartCount++;
            handler.postDelayed(retryConnectRunnable, 1000);
        }
    }

    public void queryPurchasesAsync() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponse);
    }

    public void queryPurchasesAsync(String orderId, String productId, String type) {
        Log.d("GooglePay", "开始查询未消耗商品");
        purchasesResponseImpl.setOrderInfo(orderId, productId, type);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseImpl);
    }

    /**
     * synchronized covers only storing the order data and starting the query; everything after
     * that runs in asynchronous callbacks.
     */
    public synchronized void pay(String productId, String orderId, int amount, PelriTecPayChannel payChannel, String type) {
        Log.d("GooglePay", "调用支付");
        Log.d("GooglePay", productId);
        productAmount_.put(orderId, amount);
        payChannelMap.put(orderId, payChannel);
        queryPurchasesAsync(orderId, productId, type);
    }

    @Deprecated
    private void queryProductById(String productId, String orderId, String type) {
        // Queries exactly one SKU; ProductDetailsResponseImpl gets this as listener together with
        // the order id, so the reply can be tied back to the order.
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(type);
        ProductDetailsResponseImpl productDetailsResponse = new ProductDetailsResponseImpl(this);
        productDetailsResponse.setOrderId(orderId);
        billingClient.querySkuDetailsAsync(params.build(), productDetailsResponse);

    }

    @Deprecated
    private void startPay(SkuDetails skuDetail, String orderId) {
        // The order id goes into the account identifier, so a purchase returned later can be
        // matched to the row inserted below.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .setObfuscatedAccountId(orderId)
                .build();
        //插入数据库
        GooglePayModel googlePayModel = new GooglePayModel();
        googlePayModel.setOrderId(orderId);
        googlePayModel.setProductId(skuDetail.getSku());
        googlePayModel.setAmount(productAmount_.get(orderId));
        PelriTecPayChannel payChannel = payChannelMap.get(orderId);
        googlePayModel.setPayChannel(payChannel.getPayChannel());
        googlePayModel.setPayChildChannel(payChannel.getPayChildChannel());
        googlePayModel.setAccount(payChannel.getAccount());
        // The row is written before the flow launches and remains even if launchBillingFlow
        // reports an error.
        PelriTecDB.getInstance().googlePayRecordDao().insert(googlePayModel);
        BillingResult billingResult = billingClient.launchBillingFlow(activity, flowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            GooglePayCallbackImpl.getInstance().launchBillingFlowFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
        }
    }

    /**
     * Uses the same matching as purchasesResponse, but runs on the caller's thread and skips
     * verification; null or empty input returns an empty list.
     */
    public List<GooglePayModel> formatPurchases2Model(List<Purchase> purchases) {
        List<GooglePayModel> googlePayModels = new ArrayList<>();
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                if (accountIdentifiers == null) continue;
                String orderId = accountIdentifiers.getObfuscatedAccountId();
                //查询该订单
                GooglePayModel model = PelriTecDB.getInstance().googlePayRecordDao().query(orderId);
                if (model != null) {
                    model.setPurchase(purchase);
                    PelriTecDB.getInstance().googlePayRecordDao().update(model);
                    googlePayModels.add(model);
                }
            }
        }

        return googlePayModels;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList, String orderId) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only the first SKU is used; an OK reply with no SKUs means the product id is
            // unknown.
            if (skuDetailsList.isEmpty()) {
                Log.d("GooglePay", "Unknown item");
                GooglePayCallbackImpl.getInstance().queryProductDetailFailed("Unknown item");
            } else {
                //开始支付
                startPay(skuDetailsList.get(0), orderId);
            }
        } else {
            GooglePayCallbackImpl.getInstance().queryProductDetailFailed(billingResult.getDebugMessage());
        }
    }

    /**
     * Consumes one purchase by token and reports the outcome; unlike handlePurchaseThenPay it
     * starts no payment.
     */
    public void handlePurchase(String purchaseToken) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeResponseListener listener = (result, purchaseToken1) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                GooglePayCallbackImpl.getInstance().handlePurchaseSuccess(purchaseToken1);
            } else {
                GooglePayCallbackImpl.getInstance().handlePurchaseFailed(
                        result.getResponseCode(), result.getDebugMessage());
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    //用于确保所有商品都被消耗后再去查询信息
    private final Index index = new Index();


    private void handlePurchaseThenPay(String purchaseToken, String productId, String orderId, String type) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        Log.d("GooglePay", "商品token:" + purchaseToken);
        ConsumeResponseListener listener = (result, purchaseToken1) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("GooglePay", "消耗完成");
                GooglePayCallbackImpl.getInstance().handlePurchaseSuccess(purchaseToken1);
            } else {
                Log.d("GooglePay", "消耗失败");
                GooglePayCallbackImpl.getInstance().handlePurchaseFailed(
                        result.getResponseCode(), result.getDebugMessage());
            }
            //不影响查询
            index.consume();
            Log.d("GooglePay", "index 大小：" + index.getCount());
            // Example: two pending purchases raise the count to 2; the first consume leaves 1, and
            // the second leaves 0 and starts the product query.
            if (index.getCount() == 0) {
                Log.d("GooglePay", "所有商品消耗完毕，拉起支付");
                queryProductById(productId, orderId, type);
            }

        };
        billingClient.consumeAsync(consumeParams, listener);

    }

    private static final class Index {
        private int count = 0;
        public void add(int count) {
            this.count += count;
        }
        public void consume() {
            this.count--;
        }
        public int getCount() {
            return this.count;
        }
    }

    private static final class InstanceHolder {
        final static GooglePay INSTANCE = new GooglePay();
    }

    /**
     * Looks up the row by purchase token on a new thread; a token with no row does nothing.
     */
    public void deleteRecord(String token) {
        Log.d("GooglePay", "准备删除数据库数据：" + token);
        new Thread(() -> {
            //查询是否有本地记录
            GooglePayModel model = PelriTecDB.getInstance().googlePayRecordDao().queryByToken(token);
            if (model != null) {
                Log.d("GooglePay", model.toString());
                Log.d("GooglePay", "model不为空,删除");
                PelriTecDB.getInstance().googlePayRecordDao().delete(model);
            }
        }).start();

    }

    private void checkOrderThenPay(List<GooglePayModel> googlePayModels, String productId, String orderId, String type) {
        // The whole batch is added before any check starts, so an early consume cannot bring the
        // count to zero while others are still pending.
        index.add(googlePayModels.size());
        Log.d("GooglePay", "订单列表大小：" + index.getCount());
        for (GooglePayModel googlePayModel : googlePayModels) {
            // Each model is checked separately, and both the success and the error callback go on
            // to handlePurchaseThenPay, so every model lowers the count once.
            PelriTecCore.getInstance().checkGooglePayOrder(googlePayModel, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    //校验成功
                    String token = info.getString("token");
                    Log.d("GooglePay", "校验成功");
                    handlePurchaseThenPay(token, productId, orderId, type);
                }

                @Override
                public void onError(Context context, int code, String msg) {
                    if (code == 1300) {
                        msg += "unknown";
                    }
                    Log.d("GooglePay", "校验失败：" + code + " " + msg);
                    handlePurchaseThenPay(msg, productId, orderId, type);
                }
            });

        }
    }

    /**
     * Verifies each recovered purchase and consumes it with the token the server returns in the
     * info bundle; no payment follows.
     */
    public void checkOrder(List<GooglePayModel> googlePayModels) {
        for (GooglePayModel googlePayModel : googlePayModels) {
            PelriTecCore.getInstance().checkGooglePayOrder(googlePayModel, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson ret, Bundle info) {
                    //校验成功
                    String token = info.getString("token");
                    Log.d("GooglePay", "校验成功:" + token);
                    handlePurchase(token);
                }

                @Override
                public void onError(Context context, int code, String msg) {
                    Log.d("GooglePay", "校验失败：" + msg);
                    // Error code 1300 leaves the purchase unconsumed.
                    if (code != 1300) {
                        handlePurchase(msg);
                    }

                }
            });

        }
    }
}
