// Stand-in for Google Play Billing 3.x (not served here): told how a consumption ended.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
