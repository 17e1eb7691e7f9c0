// Stand-in for Google Play Billing 3.x (not served here): what Google Play holds for this user.
// It answers unpaid: with nothing set it is a device with no Google Play. Only a test's own call sets it.
package com.android.billingclient.api;

import android.app.ActivityThread;
import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GooglePlay {

    private static GooglePlay current;
    private static Application process;

    final Map<String, String> prices = new LinkedHashMap<>();
    final List<Purchase> purchases = new ArrayList<>();
    boolean completesNextFlow;

    static synchronized GooglePlay get() {
        // A new application is a new device
        if (current == null || process != ActivityThread.currentApplication()) {
            current = new GooglePlay();
            process = ActivityThread.currentApplication();
        }
        return current;
    }

    Purchase find(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    /** Play sells this subscription at this price; Play is then there and billing setup answers OK. */
    public static void setPrice(String sku, String price) {
        get().prices.put(sku, price);
    }

    /** The user already owns an acknowledged subscription. */
    public static void setOwned() {
        Purchase purchase = new Purchase();
        purchase.acknowledged = true;
        get().purchases.add(purchase);
    }

    /** The next billing flow completes with a purchase instead of being cancelled. */
    public static void completeNextFlow() {
        get().completesNextFlow = true;
    }
}
