/*
 * Stand-in for Google Play Billing's Purchase (com.android.billingclient.api): a paid product,
 * the account id the flow was given, and a token made for it.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String productId, String obfuscatedAccountId) {
        this.productId = productId;
        this.purchaseToken = BillingClient.newToken(productId, obfuscatedAccountId);
        this.accountIdentifiers = obfuscatedAccountId == null ? null : new AccountIdentifiers(obfuscatedAccountId);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getSkus() {
        return Collections.singletonList(productId);
    }
}
