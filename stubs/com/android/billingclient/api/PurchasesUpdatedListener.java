// Stand-in for Google Play Billing 3.x (not served here): told how a billing flow ended.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
