/*
 * Callbacks through which the billing manager reports store prices, owned purchases, cancellations
 * and failures back to its caller.
 */
package com.lorbebex.minigames.slippuzzle.billing;

public interface BillingListener {
    void initProductState(int removeAdPrice, int removeAdMoviePrice, String removeAdCurrency, String removeAdMovieCurrency);
    void initPurchaseState(boolean isRemoveAd, boolean isRemoveMovieAd);

    void cancelBilling();
    void errorBilling();
    void errorNetworkBilling();
}
