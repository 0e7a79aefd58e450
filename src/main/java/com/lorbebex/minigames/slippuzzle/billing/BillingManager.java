/*
 * Connects to the Play in-app billing service, reads prices and ownership of the ad-removal
 * products, and starts purchase flows, reporting each outcome through a BillingListener. start
 * must be called first: it stores the activity, listener and request code, then binds
 * asynchronously. When the inner connection receives the binder, it stores the service and runs
 * verifyBilling, which queries product details and then purchases. The service field is shared
 * with that connection callback, so purchase and refresh depend on a connection already having
 * been made. Callers reach the single instance through getInstance.
 */
package com.lorbebex.minigames.slippuzzle.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class BillingManager {
    /**
     * Created lazily on first access, and every caller shares its activity, listener and service.
     */
    private static BillingManager instance = null;

    /**
     * Binder proxy that onServiceConnected sets and onServiceDisconnected clears; it stays null
     * until the first connection.
     */
    private IInAppBillingService service = null;
    private Activity activity = null;
    private BillingListener listener = null;
    /**
     * Handed to startIntentSenderForResult, so the activity can match the purchase result by this
     * code.
     */
    private int requestCode;
    private ServiceConnection serviceConnection = null;


    private BillingManager() {}

    public static BillingManager getInstance() {
        if (instance == null) instance = new BillingManager();
        return instance;
    }

    public void start(Activity activity, BillingListener listener, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.requestCode = requestCode;

        // unbind and the reconnect in onServiceDisconnected both reuse this stored connection
        // object.
        this.serviceConnection = new BillingServiceConnection();

        // サービスへバインド
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Binding is asynchronous: the call returns at once and verifyBilling runs later from
        // onServiceConnected, so listener callbacks arrive after start has returned.
        this.activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void refresh() {
        // Re-queries prices and ownership on the current service and reports both again through
        // the listener.
        this.verifyBilling();
    }


    // 課金実行
    public void purchase(BillingProducts.ProductId productId) throws RemoteException, IntentSender.SendIntentException {
        // API version 3 request for a one-time ("inapp") product; the enum constant name, such as
        // REMOVE_AD, is sent as the developer payload.
        Bundle purchaseBundle = this.service.getBuyIntent(3
                ,this.activity.getPackageName()
                ,productId.getProductId()
                ,"inapp"
                ,productId.name());
        int responseCode = purchaseBundle.getInt("RESPONSE_CODE");

        // Play billing codes: 0 OK, 1 user cancelled, 2 service unavailable, 7 item already owned;
        // any other code counts as a generic error.
        switch(responseCode) {
            case 0:
                // 成功
                PendingIntent pendingIntent = (PendingIntent) purchaseBundle.getParcelable("BUY_INTENT");
                // Opens the Play purchase screen. The result goes to the activity under
                // requestCode, not back to this method. The three zeros are the fill-in intent
                // flags, the flag mask and the extra flags.
                this.activity.startIntentSenderForResult(pendingIntent.getIntentSender()
                        , this.requestCode
                        , new Intent()
                        , Integer.valueOf(0).intValue()
                        , Integer.valueOf(0).intValue()
                        , Integer.valueOf(0).intValue());
                break;
            case 1:
                // ユーザーキャンセル
                this.listener.cancelBilling();
                break;
            case 2:
                // ネットワークエラー
                this.listener.errorNetworkBilling();
                break;
            case 7:
                // すでに課金済み
                FirebaseCrash.report(new Exception(
                        "BillingManager buy : already have billing."));
                // An owned one-time product cannot be bought again, so after logging, this is
                // reported as a general error.
                this.listener.errorBilling();
                break;
            default:
                // その他
                FirebaseCrash.report(new Exception(
                        "BillingManager buy : invalid error."));
                this.listener.errorBilling();
                break;
        }
    }

    public void unbind() {
        // service is non-null only once a connection has been made, so unbinding is skipped if
        // start never connected.
        if (this.service != null) {
            this.activity.unbindService(this.serviceConnection);
        }
    }

    /**
     * Runs the product-details query and then the purchases query, and calls errorBilling
     * separately for each failure, so a single refresh can produce two error callbacks.
     */
    private void verifyBilling() {
        // サービス取得失敗
        if (this.service == null) {
            this.listener.errorNetworkBilling();
        }

        // 製品情報関連の初期化
        if (!queryProductDetails()) {
            this.listener.errorBilling();
        }

        // 課金済み情報関連の初期化
        if (!queryPurchases()) {
            this.listener.errorBilling();
        }
    }


    private boolean queryProductDetails() {
        boolean flag = false;
        try {
            // 製品情報を問い合わせる
            ArrayList<String> productIds = new ArrayList<>();
            // Only the two single products are priced; BOTH_PACK is never looked up.
            productIds.add(BillingProducts.ProductId.REMOVE_AD.getProductId());
            productIds.add(BillingProducts.ProductId.REMOVE_AD_MOVIE.getProductId());

            Bundle searchBundle = new Bundle();
            searchBundle.putStringArrayList("ITEM_ID_LIST", productIds);
            Bundle resultBundle = this.service.getSkuDetails(3
                    ,this.activity.getPackageName()
                    ,"inapp"
                    ,searchBundle);

            // 応答取得
            if (resultBundle.getInt("RESPONSE_CODE") == 0) {
                // 該当する製品情報を設定する
                int removeAdMoviePrice = -1;
                // The -1 price and empty currency remain when a product is missing from
                // DETAILS_LIST, which tells the listener that no price was found.
                int removeAdPrice = -1;
                String removeAdCurrency = "";
                String removeAdMovieCurrency = "";

                Iterator<String> it = resultBundle.getStringArrayList("DETAILS_LIST").iterator();
                while (it.hasNext()) {
                    String responseJsonStr = it.next();
                    JSONObject productDetailJson = new JSONObject(responseJsonStr);
                    String productId = productDetailJson.getString("productId");

                    if (productId.equals(BillingProducts.ProductId.REMOVE_AD.getProductId())) {
                        // Converts micro-units to whole units by integer division and drops the
                        // fraction; for example, 120000000 micros becomes 120 and 1990000 becomes
                        // 1.
                        removeAdPrice = productDetailJson.getInt("price_amount_micros") / 1000000;
                        removeAdCurrency = productDetailJson.getString("price_currency_code");
                    } else if (productId.equals(BillingProducts.ProductId.REMOVE_AD_MOVIE.getProductId())) {
                        removeAdMoviePrice = productDetailJson.getInt("price_amount_micros") / 1000000;
                        removeAdMovieCurrency = productDetailJson.getString("price_currency_code");
                    }
                }

                // 取得したproductId情報などをlistener経由で伝達する
                this.listener.initProductState(
                        removeAdPrice
                        , removeAdMoviePrice
                        , removeAdCurrency
                        , removeAdMovieCurrency);
                flag = true;
            }
        } catch (Exception e) {
            // A non-zero response code or any exception, such as malformed JSON or a missing key,
            // leaves flag false, and the exception message is sent to Firebase Crash.
            FirebaseCrash.report(new Exception("BillingManager getBillingState : fail. [Exception:" + e.getMessage() + "]"));
        }

        return flag;
    }

    private boolean queryPurchases() {
        boolean flag = false;
        try {
            // 購入情報を問い合わせる
            Bundle searchBundle = this.service.getPurchases(3
                    ,this.activity.getPackageName()
                    ,"inapp"
                    ,null);
            // 応答取得
            if (searchBundle.getInt("RESPONSE_CODE") == 0) {
                // 該当する購入情報を設定する
                boolean isRemoveAd = false;
                boolean isRemoveMovieAd = false;

                // Each entry is a purchase JSON string, and ownership is decided by its productId
                // alone.
                Iterator<String> it = searchBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").iterator();
                while (it.hasNext()) {
                    String responseJsonStr = it.next();
                    JSONObject productDatailJson = new JSONObject(responseJsonStr);
                    String productId = productDatailJson.getString("productId");

                    if (productId.equals(BillingProducts.ProductId.REMOVE_AD.getProductId())) {
                        isRemoveAd = true;
                    } else if (productId.equals(BillingProducts.ProductId.REMOVE_AD_MOVIE.getProductId())) {
                        isRemoveMovieAd = true;
                    } else if (productId.equals(BillingProducts.ProductId.BOTH_PACK.getProductId())) {
                        isRemoveAd = true;
                        isRemoveMovieAd = true;
                    }
                }

                // 取得した購入情報をlistener経由で伝達する
                this.listener.initPurchaseState(
                        isRemoveAd
                        , isRemoveMovieAd);

                flag = true;
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("BillingManager getBillingState : fail. [Exception:" + e.getMessage() + "]"));
        }
        return flag;
    }


    /**
     * Receives bind results and writes the outer service field that purchase and both queries
     * read.
     */
    private class BillingServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared first so that unbind skips a lost connection; then a new bind is requested,
            // and verification runs again once it reconnects.
            service = null;

            // サービスへバインド
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy before any query uses it.
            BillingManager.this.service = IInAppBillingService.Stub.asInterface(service);
            verifyBilling();
        }
    }
}
