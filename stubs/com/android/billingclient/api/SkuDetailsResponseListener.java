// Stand-in for Google Play Billing 3.x (not served here): told the products' details.
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
