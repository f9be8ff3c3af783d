/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), with only the
 * members the SDK calls. It plays the Play store of this machine: every product asked for exists,
 * and a purchase flow ends as NOT paid (USER_CANCELED through the purchases-updated listener).
 * Only code among the tests (src/test, in this package) may make the next flows end as paid (paid)
 * or put an unconsumed purchase in the store (OWNED): both are package-private.
 * The store holds the purchases made paid and not consumed: queryPurchasesAsync returns them and
 * consumeAsync removes them. Results are posted to the main looper, as the real client delivers
 * them on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    private static final String TAG = "BillingStandIn";

    /** Purchases made paid and not consumed yet, shared by every client as the store is. */
    static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    /** Whether the purchase flows that follow end as paid. */
    static volatile boolean paid;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            connectionState = ConnectionState.CONNECTED;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned;
        synchronized (OWNED) {
            owned = new ArrayList<>(OWNED);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(), owned));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.getProductType(), responseListener);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(), details));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(), details));
    }

    /** Shows the flow; the purchase ends later through the listener, as not paid unless a test said paid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
        }
        final boolean endsPaid = paid;
        Log.i(TAG, "purchase flow for " + params.getProductId() + " order " + params.getObfuscatedAccountId() + (endsPaid ? ": paid" : ": not paid"));
        main.post(() -> {
            if (endsPaid) {
                Purchase purchase = new Purchase(params.getProductId(), params.getObfuscatedAccountId());
                OWNED.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid"), null);
            }
        });
        return result();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        boolean removed = false;
        synchronized (OWNED) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(token)) {
                    removed = OWNED.remove(purchase);
                    break;
                }
            }
        }
        Log.i(TAG, "consume " + token + (removed ? ": consumed" : ": not owned"));
        BillingResult consumeResult = removed ? result()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + token);
        main.post(() -> responseListener.onConsumeResponse(consumeResult, token));
    }

    private static BillingResult result() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    static String newToken(String productId, String orderId) {
        return productId + "." + orderId + "." + UUID.randomUUID();
    }
}
