package com.android.billingclient.api;

/** The tests' hand on the billing stand-in's store: paid flows, a purchase left unconsumed, and back to unpaid. */
public final class BillingStore {
    private BillingStore() {
    }

    /** Makes the purchase flows that follow end as paid. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    /** Puts a paid, unconsumed purchase in the store, as a flow left unfinished would. */
    public static void addPurchase(String productId, String obfuscatedAccountId) {
        BillingClient.OWNED.add(new Purchase(productId, obfuscatedAccountId));
    }

    /** Empties the store and returns to unpaid. */
    public static void reset() {
        BillingClient.OWNED.clear();
        BillingClient.paid = false;
    }
}
