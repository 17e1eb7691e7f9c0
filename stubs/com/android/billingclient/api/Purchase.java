// Stand-in for Google Play Billing 3.x (not served here): a subscription that Play holds.
package com.android.billingclient.api;

import java.util.List;
import java.util.UUID;

/**
 * Always reports PURCHASED, whereas a real Play purchase can also be PENDING.
 */
public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
