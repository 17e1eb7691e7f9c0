// Stand-in for Google Play Billing 3.x (not served here): the client, answered by GooglePlay on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers each call from the shared GooglePlay state, on the main thread, without reaching Play;
 * newBuilder ignores its context, and setup gives BILLING_UNAVAILABLE only when no prices are set.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult setup() {
        return new BillingResult(GooglePlay.get().prices.isEmpty() ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        BillingResult result = setup();
        main.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String price = GooglePlay.get().prices.get(sku);
            if (price != null) details.add(new SkuDetails(price));
        }
        BillingResult result = setup();
        main.post(() -> responseListener.onSkuDetailsResponse(result, details));
    }

    /**
     * Shows no purchase screen and ignores activity and params: it completes once when
     * completesNextFlow is set and otherwise reports USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        GooglePlay play = GooglePlay.get();
        if (play.completesNextFlow) {
            play.completesNextFlow = false;
            Purchase purchase = new Purchase();
            play.purchases.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        } else {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = GooglePlay.get().find(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * Unlike Play, consuming leaves the purchase held, so queryPurchases still lists it.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean held = GooglePlay.get().find(params.purchaseToken) != null;
        BillingResult result = new BillingResult(held ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(setup(), new ArrayList<>(GooglePlay.get().purchases));
    }
}
