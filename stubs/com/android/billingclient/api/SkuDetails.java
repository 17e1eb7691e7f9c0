// Stand-in for Google Play Billing 3.x (not served here): a product's price.
package com.android.billingclient.api;

public class SkuDetails {

    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
