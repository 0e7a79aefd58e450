/*
 * Maps each purchasable item to the store product ID string used in billing queries, purchase
 * requests and purchase matching.
 */
package com.lorbebex.minigames.slippuzzle.billing;

public class BillingProducts {
    public enum ProductId{
        REMOVE_AD("remove_ad")
        , REMOVE_AD_MOVIE("remove_ad_movie")
        , BOTH_PACK("slippuzzle_billing_pack");

        private String productId;

        // コンストラクタ
        ProductId(String id) {
            this.productId = id;
        }

        public String getProductId() {
            return this.productId;
        }
    }
}
