/*
 * Subscription gate screen built on the Play Billing client. On creation it shows a spinner,
 * queries the prices of two subscription products into two text views, and separately asks Play
 * for existing subscriptions, jumping to vipuyeler when one exists. The two button handlers launch
 * the purchase flow with the stored product details. Results arrive in onPurchasesUpdated, which
 * hands each purchase to handlePurchase and then re-runs the subscription check. The static
 * billingClient is shared by all these paths and is replaced each time isUserHasSubscription runs,
 * and the static userIsSubs flag records the last known subscription state.
 */
package com.caldebex.rotatahmin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class uyelikkotrol extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static, so it outlives the activity instance. isUserHasSubscription overwrites it with a new
     * client, so launchBillingFlow, acknowledgePurchase and consumeAsync go through whichever
     * client was built last.
     */
    private static BillingClient billingClient;
    ProgressDialog pDialog;
    /**
     * Set true when Play lists at least one subscription purchase or a consume succeeds, and false
     * when the query finds none or fails. Other classes can read it because it is public static.
     */
    public static boolean userIsSubs;
    public AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Product details in the order Play returned them: index 0 backs aylik and txtAylik, and index
     * 1 backs haftalik and txtHaftalik. It stays empty until the details query answers.
     */
    private List<SkuDetails> skuINSUBSDetails = new ArrayList<>();
    private TextView txtAylik,txtHaftalik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uyelikkotrol);
        PackageManager packageManager = this.getPackageManager();
        try {
            // Looks up which store installed this package; com.android.vending is the Play Store
            // package. Any other installer, including none, gets a non-cancelable dialog whose
            // only button finishes the activity.
            String installer = packageManager.getInstallerPackageName(packageManager.getApplicationInfo(getPackageName(), 0).packageName);
            if (!"com.android.vending".equals(installer)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Uyarı");
                builder.setMessage("Uygulama Sadece play store üzerinden indirilme için geçerlidir!");
                builder.setNegativeButton("Tamam", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int id) {
                        finish();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Non-cancelable spinner that blocks the screen until a billing callback dismisses it;
        // both the price path and the subscription check dismiss it, whichever answers first.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Gerekli kontroller sağlanıyor. Lütfen bekleyiniz...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        txtAylik = findViewById(R.id.mTextAylik);
        txtHaftalik = findViewById(R.id.mTexthaftalik);

        // Registers this activity as the PurchasesUpdatedListener, so purchase results reach
        // onPurchasesUpdated; enablePendingPurchases must be called before build.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both IDs are requested as SUBS products, and aylik and haftalik index into
                    // the returned list by position.
                    List<String> skuList = new ArrayList<>();
                    skuList.add("aylik_abone");
                    skuList.add("haftalik_abone");

                    final SkuDetailsParams.Builder skuParamsBuilder = SkuDetailsParams.newBuilder();
                    skuParamsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                    billingClient.querySkuDetailsAsync(skuParamsBuilder.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                                    skuINSUBSDetails = skuDetailsList;
                                    // Response code 0 is BillingResponseCode.OK, and only then are
                                    // the two prices written. The empty-text check in aylik and
                                    // haftalik relies on these views staying blank otherwise. The
                                    // spinner is dismissed in either case.
                                    if (billingResult.getResponseCode() == 0) {
                                        txtAylik.setText(""+skuDetailsList.get(0).getPrice().toString());
                                        txtHaftalik.setText(""+skuDetailsList.get(1).getPrice().toString());
                                    }
                                    pDialog.dismiss();
                                }
                            });
                } else {
                    Toast.makeText(uyelikkotrol.this, "Ödeme Alınmadı", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                pDialog.dismiss();
            }
        });
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
            }
        };
        // Runs alongside the price query, so if Play already lists a subscription, the user is
        // sent to vipuyeler before choosing a product.
        isUserHasSubscription(uyelikkotrol.this);
    }

    public void aylik(View view){
        // A blank price means the details query has not succeeded, so there is no SkuDetails to
        // launch with. For example, before onSkuDetailsResponse arrives the text is empty and only
        // a toast is shown.
        if (txtAylik.getText().toString().trim().length()<1){
            Toast.makeText(uyelikkotrol.this, "Fiyat Yüklenmedi", Toast.LENGTH_SHORT).show();
        }else {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuINSUBSDetails.get(0))
                    .build();
            billingClient.launchBillingFlow(uyelikkotrol.this, billingFlowParams);
        }
    }

    public void haftalik(View view){
        // Same guard as aylik, but for the second product at index 1.
        if (txtHaftalik.getText().toString().trim().length()<1){
            Toast.makeText(uyelikkotrol.this, "Fiyat Yüklenmedi", Toast.LENGTH_SHORT).show();
        }else {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuINSUBSDetails.get(1))
                    .build();
            billingClient.launchBillingFlow(uyelikkotrol.this, billingFlowParams);
        }
    }
    /**
     * Only a PURCHASED purchase that is not yet acknowledged gets acknowledged and opens
     * vipuyeler; pending or already acknowledged purchases skip that step. Every purchase,
     * whatever its state, is then passed to doConsume.
     */
    void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous, so the next activity starts and this one
                // finishes without waiting for the result.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                Intent i = new Intent(getApplicationContext(), vipuyeler.class);
                startActivity(i);
                finish();
            }
        }
        doConsume(purchase);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        // The library may deliver a null list even with OK, so both conditions are needed before
        // looping.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned: no message, the subscription check below handles it
        } else {
            // Any other code, including the user cancelling the flow, shows the failure toast.
            Toast.makeText(uyelikkotrol.this, "Ödeme Alınmadı", Toast.LENGTH_SHORT).show();
        }
        // Runs after every result, so an ITEM_ALREADY_OWNED response still routes the user to
        // vipuyeler once the query sees the subscription.
        isUserHasSubscription(uyelikkotrol.this);
    }

    /**
     * Consumes the purchase token asynchronously and sets userIsSubs true only on an OK response;
     * a failed consume leaves the flag unchanged.
     */
    void doConsume(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    userIsSubs = true;
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    private void isUserHasSubscription(Context context) {
        // Builds and connects a fresh client on each call, replacing the shared static one;
        // onCreate and every onPurchasesUpdated call trigger this.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // queryPurchases returns the subscription purchases the connected client already
                // knows, without a callback.
                Purchase.PurchasesResult result =
                        billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Any non-empty list counts as subscribed, whatever the purchase state or
                    // product.
                    if (!(Objects.requireNonNull(result.getPurchasesList())).isEmpty()) {
                        pDialog.dismiss();
                        userIsSubs = true;
                        Intent i = new Intent(getApplicationContext(), vipuyeler.class);
                        startActivity(i);
                        finish();
                    }else {
                        pDialog.dismiss();
                        userIsSubs = false;
                    }
                }else {
                    pDialog.dismiss();
                    userIsSubs = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only a toast is shown, and userIsSubs keeps its previous value.
                Toast.makeText(uyelikkotrol.this, "Google Play'e bağlanılamadı", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of returning to whatever
        // was on the back stack.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }
}
