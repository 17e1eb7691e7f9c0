/*
 * Shows two lists of records read from the Firebase Realtime Database and switches between them
 * from a main panel. Tapping a list panel hides the main panel, shows that list's panel and
 * attaches a value listener to a child node under "tahminler". Each update rebuilds productList,
 * filters it, reverses it and sets a new adapter on the matching RecyclerView. The activity holds
 * one listener at a time in dinleyici, registered on dbreference; it is removed before another is
 * attached and when the activity is destroyed. Back navigation returns from a list panel to the
 * main panel, and from the main panel to MainActivity.
 */
package com.caldebex.rotatahmin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldebex.rotatahmin.adaptor.maconuadapter;
import com.caldebex.rotatahmin.dataclass.maconu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class vipuyeler extends AppCompatActivity {
    LinearLayout lytduyuru, lytmaconu, lytcanli;
    RelativeLayout rltgenel, rltcanli, rltmaconu;
    /**
     * Replaced with a fresh list on every data change, and that list is what the new adapter
     * receives.
     */
    List<maconu> productList;
    RecyclerView recyclerViewcanli, recyclerViewmaconu;
    /**
     * dbreference and dinleyici are kept as a pair because a listener can only be removed from the
     * reference it was added to; both are overwritten on each load.
     */
    DatabaseReference dbreference;
    ValueEventListener dinleyici;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipuyeler);

        lytduyuru = findViewById(R.id.lytduyuru);
        rltgenel = findViewById(R.id.rltgenel);
        rltmaconu = findViewById(R.id.rltmaconu);
        rltcanli = findViewById(R.id.rltcanli);
        lytmaconu = findViewById(R.id.lytmaconu);
        lytcanli = findViewById(R.id.lytcanli);

        recyclerViewmaconu = findViewById(R.id.recyclerViewmaconu);
        recyclerViewcanli = findViewById(R.id.recyclerViewcanli);
        productList = new ArrayList<>();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequestbanner = new AdRequest.Builder().build();
        adView.loadAd(adRequestbanner);

        recyclerViewcanli.setHasFixedSize(true);
        recyclerViewcanli.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyclerViewmaconu.setHasFixedSize(true);
        recyclerViewmaconu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The load starts before the panel switch but completes asynchronously, so the panel
        // appears first and is filled once the callback runs.
        lytmaconu.setOnClickListener(v -> {
            maconugetir();
            rltgenel.setVisibility(View.INVISIBLE);
            rltmaconu.setVisibility(View.VISIBLE);
        });

        lytcanli.setOnClickListener(v -> {
            canligetir();
            rltgenel.setVisibility(View.INVISIBLE);
            rltcanli.setVisibility(View.VISIBLE);
        });

        // finish() keeps this activity off the back stack when the chat screen opens.
        lytduyuru.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), sohbet.class);
            startActivity(i);
            finish();
        });
    }

    private void canligetir() {
        // The dialog cannot be cancelled by the user, so only the database callbacks dismiss it.
        ProgressDialog pDialog = new ProgressDialog(vipuyeler.this);
        pDialog.setMessage("Tahminler Yükleniyor...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // Removing the earlier listener stops the other node's updates from rebuilding productList
        // and replacing the other list's adapter.
        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
        dbreference = FirebaseDatabase.getInstance().getReference().child("tahminler").child("vipcanli");
        // A value listener fires once with the current data and then again on every later change
        // to the node, so this callback can rebuild the list many times.
        dbreference.addValueEventListener(dinleyici = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                productList = new ArrayList<>();
                for (DataSnapshot productSnapshot : snapshot.getChildren()) {
                    maconu product = productSnapshot.getValue(maconu.class);
                    // A record is kept if at least one of the four fields is set; for example, one
                    // holding only a key is kept, while one with all four null is dropped.
                    if (product.getMacdurumu() != null || product.getEvsahibi() != null || product.getKey() != null || product.getTahminkonusu() != null) {
                        productList.add(product);
                    }
                }
                // An empty result still reaches yazcanli, so the list is cleared of old rows as
                // well as the toast being shown.
                if (productList.isEmpty()) {
                    Toast.makeText(vipuyeler.this, "Tahmin Bulunamadı", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                yazcanli();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pDialog.dismiss();
                Toast.makeText(vipuyeler.this, "Tahminler Yüklenemedi", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void maconugetir() {
        ProgressDialog pDialog = new ProgressDialog(vipuyeler.this);
        pDialog.setMessage("Tahminler Yükleniyor...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
        // Same flow as canligetir, but it reads the "vipmaconu" node and fills the other
        // RecyclerView.
        dbreference = FirebaseDatabase.getInstance().getReference().child("tahminler").child("vipmaconu");
        dbreference.addValueEventListener(dinleyici = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                productList = new ArrayList<>();
                for (DataSnapshot productSnapshot : snapshot.getChildren()) {
                    maconu product = productSnapshot.getValue(maconu.class);
                    if (product.getMacdurumu() != null || product.getEvsahibi() != null || product.getKey() != null || product.getTahminkonusu() != null) {
                        productList.add(product);
                    }
                }
                if (productList.isEmpty()) {
                    Toast.makeText(vipuyeler.this, "Tahmin Bulunamadı", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                yazmaconu();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pDialog.dismiss();
                Toast.makeText(vipuyeler.this, "Tahminler Yüklenemedi", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void yazcanli() {
        // Reverses the snapshot's child order in place, so children A, B, C appear as C, B, A;
        // because productList is new on each update, it is reversed exactly once per update.
        Collections.reverse(productList);
        maconuadapter adapter = new maconuadapter(getApplicationContext(), productList);
        recyclerViewcanli.setAdapter(adapter);
    }

    public void yazmaconu() {
        Collections.reverse(productList);
        maconuadapter adapter = new maconuadapter(getApplicationContext(), productList);
        recyclerViewmaconu.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the last listener so no callback runs against the destroyed activity's views.
        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
    }

    @Override
    public void onBackPressed() {
        // These checks run one after another and are not else-if; the main panel is tested first,
        // so stepping back from a list panel makes it visible without also opening MainActivity in
        // the same press.
        if (rltgenel.getVisibility() == View.VISIBLE) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }
        if (rltcanli.getVisibility() == View.VISIBLE) {
            rltcanli.setVisibility(View.INVISIBLE);
            rltgenel.setVisibility(View.VISIBLE);
        }
        if (rltmaconu.getVisibility() == View.VISIBLE) {
            rltmaconu.setVisibility(View.INVISIBLE);
            rltgenel.setVisibility(View.VISIBLE);
        }
    }
}
