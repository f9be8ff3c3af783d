/*
 * Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient.api): the
 * product to buy (a SkuDetails or a ProductDetails) and the obfuscated account id.
 */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    private final String productId;
    private final String obfuscatedAccountId;

    private BillingFlowParams(String productId, String obfuscatedAccountId) {
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    String getProductId() {
        return productId;
    }

    String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String obfuscatedAccountId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.productId = skuDetails.getSku();
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            // Only the first product is kept, and an empty list leaves it null; the library takes
            // every product and rejects params with none.
            this.productId = list.isEmpty() ? null : list.get(0).productDetails.getProductId();
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productId, obfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * The offer token is ignored here, unlike the library, which passes it to the flow.
             */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
