/*
 * Drives in-app purchases through the Play Billing Library's product-details API, as a singleton
 * created on first use. init builds the billing client and connects. pay records the order's
 * amount and channel and then queries unconsumed purchases. If there are none, it looks up the
 * product and opens the purchase screen; otherwise each stored order is checked by the server and
 * consumed, and the new purchase opens once the last consumption returns. Local GooglePayModel
 * records link an order id to its purchase, and results are reported through
 * GooglePayCallbackV5Impl.
 */
package com.pelritec.sdk.service.pay.v5;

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
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pelritec.sdk.database.PelriTecDB;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.engine.PelriTecDataJson;
import com.pelritec.sdk.engine.PelriTecDelegateCallBack;
import com.pelritec.sdk.model.PelriTecPayChannel;
import com.pelritec.sdk.model.GooglePayModel;
import com.pelritec.sdk.service.pay.v5.callback.GooglePayCallbackV5Impl;
import com.pelritec.sdk.service.pay.v5.callback.PurchasesResponseV5Impl;
import com.pelritec.sdk.service.pay.v5.impl.BillingClientStateV5Impl;
import com.pelritec.sdk.service.pay.v5.impl.ProductDetailsResponseV5Impl;
import com.pelritec.sdk.service.pay.v5.impl.PurchaseUpdatedV5Impl;
import com.pelritec.sdk.service.pay.v5.inf.IProductDetailsV5Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePayV5 implements IProductDetailsV5Listener {

    /**
     * Keyed by order id: pay stores the amount and channel here, so startPayV5, reached later
     * through async callbacks, can build the local record.
     */
    private static final Map<String, Integer> PRODUCT_AMOUNT = new HashMap<>();
    private static final Map<String, PelriTecPayChannel> PAY_CHANNEL_MAP = new HashMap<>();

    private BillingClient billingClient;

    private Activity activity;

    private BillingClientStateV5Impl billingClientState;

    /**
     * Retries are posted to the looper of the thread that created the instance, or to the main
     * looper if that thread has none.
     */
    private final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

    /**
     * Counts retry attempts; restartConnection stops scheduling after three.
     */
    private int restartCount;
    /**
     * Reconnects only if the client is still DISCONNECTED, so a connection that came back during
     * the delay is left alone.
     */
    private final Runnable retryConnectRunnable = () -> {
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            billingClient.startConnection(billingClientState);
        }
    };

    /**
     * Listener for the purchase query made with no order pending: every unconsumed purchase that
     * matches a stored record is sent to checkOrder for server checking and consumption. A
     * response that is not OK is ignored.
     */
    private final PurchasesResponseListener purchasesResponse = (billingResult, purchases) -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            /*
              从数据库里查询可补单商品
             */
            new Thread(() -> {
                List<GooglePayModel> googlePayModels = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    if (accountIdentifiers == null) continue;
                    // startPayV5 puts the order id in this account id field; that is how a
                    // purchase is linked back to its stored record.
                    String orderId = accountIdentifiers.getObfuscatedAccountId();
                    GooglePayModel googlePayModel = PelriTecDB.getInstance().googlePayRecordDao().query(orderId);
                    if (googlePayModel == null) {
                        continue;
                    }
                    googlePayModel.setPurchase(purchase);
                    PelriTecDB.getInstance().googlePayRecordDao().update(googlePayModel);
                    googlePayModels.add(googlePayModel);
                }
                checkOrder(googlePayModels);
            }).start();
        }
    };

    /**
     * 发起支付前查询用户未消耗商品
     */
    private final PurchasesResponseV5Impl purchasesResponseImpl = new PurchasesResponseV5Impl() {
        // Receives the order fields that queryPurchasesAsync with arguments stored, so the pending
        // order resumes after any leftover purchases are handled.
        @Override
        public void onQueryPurchasesV5Callback(List<GooglePayModel> googlePayModels, String orderId, String productId, String type) {
            //没有未消耗的商品就直接拉起支付
            if (googlePayModels.isEmpty()) {
                Log.d("GooglePayV5", "没有未消耗商品，拉起支付");
                queryProductByIdV5(productId, orderId, type);
            } else {
                //有的话需要校验订单然后进行支付
                Log.d("GooglePayV5", "开始校验订单");
                checkOrderThenPay(googlePayModels, productId, orderId, type);
            }
        }
    };


    /**
     * The holder class is loaded on the first getInstance call, and the single instance is created
     * then.
     */
    private static final class InstanceHolder {
        static final GooglePayV5 INSTANCE = new GooglePayV5();
    }

    public static GooglePayV5 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GooglePayV5() {
    }

    /**
     * Must run before any other method, since they all use the billing client it builds; a null
     * activity fails here at once.
     */
    public void init(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("Activity cannot be empty");
        }
        this.activity = activity;
        init();
    }

    private void init() {
        PurchasesUpdatedListener pul = new PurchaseUpdatedV5Impl();
        this.billingClientState = new BillingClientStateV5Impl();
        // Pending purchases are enabled, and PurchaseUpdatedV5Impl receives the result of each
        // purchase flow.
        this.billingClient = BillingClient.newBuilder(activity).setListener(pul).enablePendingPurchases().build();

        if (!this.billingClient.isReady()) {
            this.billingClient.startConnection(this.billingClientState);
        }
    }

    /**
     * With restartCount at 0, 1 or 2, a retry is scheduled 1000 ms later; from the fourth call on,
     * nothing happens.
     */
    public void restartConnection() {
        if (this.restartCount < 3) {
            this.restartCount += 1;
            this.handler.postDelayed(retryConnectRunnable, 1000);
        }
    }

    /**
     * Looks up unconsumed one-time products with no order pending; any matches go to checkOrder
     * through purchasesResponse.
     */
    public void queryPurchasesAsync() {
        QueryPurchasesParams queryPurchases = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        this.billingClient.queryPurchasesAsync(queryPurchases, this.purchasesResponse);
    }


    /**
     * Runs before a new payment. The order fields are stored on the shared purchasesResponseImpl
     * first, because its callback reads them once the query returns.
     */
    public void queryPurchasesAsync(String orderId, String productId, String type) {
        Log.d("GooglePayV5", "开始查询未消耗商品");
        QueryPurchasesParams queryPurchases = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        purchasesResponseImpl.setOrderInfo(orderId, productId, type);
        this.billingClient.queryPurchasesAsync(queryPurchases, this.purchasesResponseImpl);
    }

    /**
     * @param productId      商品id
     * @param orderId        订单id
     * @param amount         订单金额
     * @param pelriTecPayChannel       支付渠道
     * @param subscribe      商品类型
     */
    public synchronized void pay(String productId, String orderId, int amount, PelriTecPayChannel pelriTecPayChannel, String subscribe) {
        // pay only saves the amount and channel and starts the query; the purchase screen opens
        // later through the callback chain, so nothing is reported from here.
        Log.d("GooglePayV5", "调用支付");
        Log.d("GooglePayV5", productId);
        // These entries must exist before startPayV5 runs, because it reads them by order id.
        PRODUCT_AMOUNT.put(orderId, amount);
        PAY_CHANNEL_MAP.put(orderId, pelriTecPayChannel);
        this.queryPurchasesAsync(orderId, productId, subscribe);
    }

    private void queryProductByIdV5(String productId, String orderId, String subscribe) {
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
        // Each query gets a new response adapter carrying its own order id, and the result comes
        // back to onProductDetailsResponseV5.
        ProductDetailsResponseV5Impl productDetailsResponse = new ProductDetailsResponseV5Impl(this);
        productDetailsResponse.setOrderId(orderId);
        this.billingClient.queryProductDetailsAsync(params, productDetailsResponse);

    }

    /**
     * Builds the flow for one product, stores a local record for the order, then opens the
     * purchase screen.
     */
    private void startPayV5(ProductDetails skuDetails, String orderId) {
        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        // Only the first offer's token is used.
        if (BillingClient.ProductType.SUBS.equals(skuDetails.getProductType()) && skuDetails.getSubscriptionOfferDetails() != null) {
            // 订阅需要 offerToken 参数
            productList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build());
        } else {
            productList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
        }
        // The order id goes into the account id field, so a later purchase query can find this
        // order's record.
        BillingFlowParams pp = BillingFlowParams.newBuilder().setProductDetailsParamsList(productList).setObfuscatedAccountId(orderId).build();

        // The record is inserted before launch, so the purchase can be matched to it when it comes
        // back.
        GooglePayModel googlePayModel = new GooglePayModel();
        googlePayModel.setOrderId(orderId);
        googlePayModel.setProductId(skuDetails.getProductId());
        // Both values come from the maps that pay filled for this order id.
        googlePayModel.setAmount(PRODUCT_AMOUNT.get(orderId));
        PelriTecPayChannel pelriTecPayChannel = PAY_CHANNEL_MAP.get(orderId);
        googlePayModel.setPayChannel(pelriTecPayChannel.getPayChannel());
        googlePayModel.setPayChildChannel(pelriTecPayChannel.getPayChildChannel());
        googlePayModel.setAccount(pelriTecPayChannel.getAccount());
        PelriTecDB.getInstance().googlePayRecordDao().insert(googlePayModel);
        BillingResult br = this.billingClient.launchBillingFlow(this.activity, pp);
        // Only a failed launch is reported here; the purchase outcome arrives later through
        // PurchaseUpdatedV5Impl.
        if (br.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            GooglePayCallbackV5Impl.getInstance().launchBillingFlowFailed(br.getResponseCode(), br.getDebugMessage());
        }
    }

    /**
     * Matches purchases to stored records the same way as purchasesResponse, but synchronously on
     * the caller's thread. Null or empty input gives an empty list, and purchases with no
     * identifiers or no record are left out.
     */
    public List<GooglePayModel> formatPurchases2Model(List<Purchase> purchases) {
        List<GooglePayModel> list = new ArrayList<>();
        if (purchases == null || purchases.isEmpty()) return list;
        for (Purchase purchase : purchases) {
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers == null) continue;
            String orderId = accountIdentifiers.getObfuscatedAccountId();
            GooglePayModel googlePayModel = PelriTecDB.getInstance().googlePayRecordDao().query(orderId);
            if (googlePayModel == null) continue;
            googlePayModel.setPurchase(purchase);
            PelriTecDB.getInstance().googlePayRecordDao().update(googlePayModel);
            list.add(googlePayModel);
        }
        return list;
    }

    @Override
    public void onProductDetailsResponseV5(BillingResult billingResult, List<ProductDetails> list, String orderId) {
        // An OK response with an empty list is reported as "Unknown item"; any other code reports
        // the library's debug message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list.isEmpty()) {
                Log.d("GooglePayV5", "Unknown item");
                GooglePayCallbackV5Impl.getInstance().queryProductDetailFailed("Unknown item");
            } else {
                // 只取第一个商品
                this.startPayV5(list.get(0), orderId);
            }
        } else {
            GooglePayCallbackV5Impl.getInstance().queryProductDetailFailed(billingResult.getDebugMessage());
        }
    }


    /**
     * 商品消耗
     *
     * @param purchaseToken 商品token
     */
    public void handlePurchase(String purchaseToken) {
        // Results go to GooglePayCallbackV5Impl; a failure passes on only the code and debug
        // message, not the token.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        ConsumeResponseListener listener = (billingResult, purchaseToken1) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                GooglePayCallbackV5Impl.getInstance().handlePurchaseSuccess(purchaseToken1);
            } else {
                GooglePayCallbackV5Impl.getInstance().handlePurchaseFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Counts the consumptions still outstanding for checkOrderThenPay; the new payment starts only
     * when the count returns to zero.
     */
    private final Index index = new Index();

    private static final class Index{
        private int count = 0;
        public void add(int num){
            count += num;
        }

        public void consume(){
            count--;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Consumes like handlePurchase, but every result, success or failure, lowers the outstanding
     * count, and the last result to return starts the pending product lookup. Example: with two
     * leftover records, add(2) sets the count to 2, the first result leaves 1, and the second
     * leaves 0 and calls queryProductByIdV5.
     */
    private void handlePurchaseThenPay(String purchaseToken, String productId, String orderId, String type) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        Log.d("GooglePayV5","商品token:"+purchaseToken);

        ConsumeResponseListener listener = (billingResult, purchaseToken1) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d("GooglePayV5","消耗完成");
                GooglePayCallbackV5Impl.getInstance().handlePurchaseSuccess(purchaseToken1);
            } else {
                Log.d("GooglePayV5","消耗失败");
                GooglePayCallbackV5Impl.getInstance().handlePurchaseFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }

            index.consume();

            Log.d("GooglePayV5", "index 大小：" + index.getCount());

            //全部消耗完再支付
            if(index.getCount() == 0){
                Log.d("GooglePayV5","所有商品消耗完毕，拉起支付");
                queryProductByIdV5(productId, orderId, type);
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Removes the stored record that matches the token, on a new thread; a token with no record
     * does nothing.
     */
    public void deleteRecord(String token) {
        Log.d("GooglePayV5","准备删除数据库数据："+token);
        new Thread(()-> {
            GooglePayModel tokenRecord =  PelriTecDB.getInstance().googlePayRecordDao().queryByToken(token);
            if(tokenRecord != null){
                Log.d("GooglePayV5",tokenRecord.toString());
                Log.d("GooglePayV5","model不为空,删除");
                PelriTecDB.getInstance().googlePayRecordDao().delete(tokenRecord);
            }
        }).start();
    }

    /**
     * 带订单信息的校验订单后支付
     */
    private void checkOrderThenPay(List<GooglePayModel> list, final String productId, final String orderId, final String subscribe){
        // The count is raised for the whole list before any check starts, so an early callback
        // can't bring it to zero too soon.
        index.add(list.size());
        Log.d("GooglePayV5","订单列表大小：" + index.getCount());
        for (GooglePayModel googlePayModel : list) {
            // Both outcomes go on to a consume call, so every record lowers the count once and the
            // payment is not left waiting.
            PelriTecCore.getInstance().checkGooglePayOrder(googlePayModel, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson json, Bundle extData) {
                    String token = extData.getString("token");
                    Log.d("GooglePayV5", "校验成功");
                    handlePurchaseThenPay(token, productId, orderId, subscribe);
                }

                @Override
                public void onError(Context context, int code, String message) {
                    if (code == 1300) {
                        message = message + "unknown";
                    }
                    Log.d("GooglePayV5", "校验失败：" + code + " " + message);
                    handlePurchaseThenPay(message, productId, orderId, subscribe);
                }
            });
        }
    }

    /**
     * 校验订单
     *
     * @param list 数据库获取到的订单列表
     */
    public void checkOrder(List<GooglePayModel> list) {
        // Checks each record with the server and consumes the token it returns. Unlike
        // checkOrderThenPay, nothing follows afterwards, and an error with code 1300 consumes
        // nothing.
        for (GooglePayModel googlePayModel : list) {
            PelriTecCore.getInstance().checkGooglePayOrder(googlePayModel, new PelriTecDelegateCallBack.CommonResult() {
                @Override
                public void onComplete(PelriTecDataJson json, Bundle extData) {
                    String token = extData.getString("token");
                    Log.d("GooglePayV5", "校验成功:" + token);
                    handlePurchase(token);
                }

                @Override
                public void onError(Context context, int code, String message) {
                    Log.d("GooglePayV5", "校验失败：" + message);
                    if (code != 1300) {
                        handlePurchase(message);
                    }
                }
            });
        }
    }
}
