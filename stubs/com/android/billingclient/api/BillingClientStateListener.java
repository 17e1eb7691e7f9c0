// Stand-in for Google Play Billing 3.x (not served here): told how the connection to Play went.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
