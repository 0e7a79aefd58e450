/*
 * Serves a fixed three-product price table in JPY micros. getBuyIntent checks that table, then
 * ownership through getPurchases, before returning a purchase-screen PendingIntent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service (a billing service, not rebuilt): it knows the game's
 * products and their prices, and this user owns none of them.
 */
public class PlayStoreBillingService extends IInAppBillingService.Stub {
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    private static final String CURRENCY = "JPY";

    private final Context context;
    private final Map<String, Long> priceMicros = new LinkedHashMap<>();

    public PlayStoreBillingService(Context context) {
        this.context = context;
        priceMicros.put("remove_ad", 120_000_000L);
        priceMicros.put("remove_ad_movie", 360_000_000L);
        priceMicros.put("slippuzzle_billing_pack", 400_000_000L);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (priceMicros.containsKey(sku)) {
                    details.add(new JSONObject()
                            .put("productId", sku)
                            .put("price_amount_micros", priceMicros.get(sku))
                            .put("price_currency_code", CURRENCY).toString());
                }
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle answer = answer(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
        if (!priceMicros.containsKey(sku)) {
            return answer(4);
        }
        if (owns(packageName, type, sku)) {
            return answer(7);
        }
        Intent purchaseScreen = new Intent(ACTION_PURCHASE).setPackage("com.android.vending").putExtra("productId", sku);
        Bundle answer = answer(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * Arguments are ignored and the list is always empty, unlike the Play Store, which lists the
     * user's owned items page by page through continuationToken.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
        Bundle answer = answer(0);
        // this user has bought nothing
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        return answer;
    }

    private boolean owns(String packageName, String type, String sku) throws RemoteException {
        try {
            for (String purchase : getPurchases(3, packageName, type, null).getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                if (sku.equals(new JSONObject(purchase).getString("productId"))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        return false;
    }

    private static Bundle answer(int responseCode) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        return answer;
    }
}
