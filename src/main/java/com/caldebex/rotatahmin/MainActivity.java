/*
 * Shows a menu screen that switches between a general panel and two list panels, each filled from
 * a Firebase Realtime Database path under "tahminler". onCreate wires the views, loads a banner
 * ad, subscribes to a messaging topic and sets the click handlers. Tapping lytmaconu or lytcanli
 * calls maconugetir or canligetir, which attach a listener that rebuilds productList and then
 * calls yazmaconu or yazcanli to bind it. Both loaders share dbreference and dinleyici, so only
 * the most recently attached listener stays active, and onDestroy removes it.
 */
package com.caldebex.rotatahmin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    LinearLayout lytinsta, lytmaconu, lytcanli, lytbottom;
    RelativeLayout rltgenel, rltmaconu, rltcanli;
    RecyclerView recyclerViewmaconu, recyclerViewcanli;
    /**
     * dbreference and dinleyici always refer to the path and listener attached last; both loaders
     * and onDestroy use them as a pair, and dinleyici is set only after dbreference has been
     * assigned.
     */
    DatabaseReference dbreference;
    ValueEventListener dinleyici;
    /**
     * Replaced with a fresh list on every data change and reversed in place by yazmaconu or
     * yazcanli, so it only holds the result of the panel loaded last.
     */
    List<maconu> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AdView mAdView= findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The returned task is not awaited, so the screen does not wait for the subscription to
        // finish.
        FirebaseMessaging.getInstance().subscribeToTopic("userABC");

        rltgenel=findViewById(R.id.rltgenel);
        rltmaconu=findViewById(R.id.rltmaconu);
        rltcanli=findViewById(R.id.rltcanli);
        lytinsta=findViewById(R.id.lytinsta);
        lytmaconu=findViewById(R.id.lytmaconu);
        lytcanli=findViewById(R.id.lytcanli);
        lytbottom=findViewById(R.id.lytbottom);
        recyclerViewmaconu=findViewById(R.id.recyclerViewmaconu);
        recyclerViewcanli=findViewById(R.id.recyclerViewcanli);


        productList = new ArrayList<>();
        // Each list gets its own LinearLayoutManager because a layout manager can be attached to
        // only one RecyclerView.
        recyclerViewcanli.setHasFixedSize(true);
        recyclerViewcanli.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        recyclerViewmaconu.setHasFixedSize(true);
        recyclerViewmaconu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // Tries the Instagram app first by pinning the intent to its package; if the app is
        // missing, startActivity throws ActivityNotFoundException and the same profile is opened
        // through a plain web URL instead.
        lytinsta.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://instagram.com/_u/sampleprofile"));
                intent.setPackage("com.instagram.android");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampleprofile")));
            }
        });


        // The load starts before the panel is shown; results arrive asynchronously and fill
        // recyclerViewmaconu later, while the progress dialog blocks touches until the first
        // callback.
        lytmaconu.setOnClickListener(v -> { //ELEMANLARI GÖSTER BUTON İÇİN
            maconugetir();
            rltgenel.setVisibility(View.INVISIBLE);
            rltmaconu.setVisibility(View.VISIBLE);
        });

        lytcanli.setOnClickListener(v -> { //ELEMANLARI GÖSTER BUTON İÇİN
            canligetir();
            rltgenel.setVisibility(View.INVISIBLE);
            rltcanli.setVisibility(View.VISIBLE);
        });



        // Finishing here removes this activity from the back stack, so back from uyelikkotrol does
        // not return to it.
        lytbottom.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(),uyelikkotrol.class));
            finish();
        });


    }

    /**
     * The dialog cannot be cancelled, so it stays until onDataChange or onCancelled dismisses it.
     * The listener then fires again on every later change of the path, each time rebuilding the
     * list and the adapter.
     */
    private void maconugetir(){
        ProgressDialog pDialog=new ProgressDialog(this);
        pDialog.setMessage("Tahminler Yükleniyor...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();


        // Detaches the current listener, whichever path it is on, before dbreference is
        // re-pointed; without this, repeated taps would stack listeners and an old path could
        // overwrite productList.
        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
        dbreference = FirebaseDatabase.getInstance().getReference().child("tahminler").child("ucretsizmaconu");
        dbreference.addValueEventListener(dinleyici = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                productList = new ArrayList<>();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    maconu maconu = dataSnapshot.getValue(maconu.class);
                    // A child is skipped only when all four fields map to null, for example an
                    // entry whose keys match none of the maconu properties; an entry with just one
                    // of them set is kept.
                    if(maconu.getMacdurumu()==null &&
                            maconu.getEvsahibi()==null &&
                            maconu.getKey()==null &&
                            maconu.getTahminkonusu()==null){continue;}
                    productList.add(maconu);
                }

                // An empty result still calls yazmaconu, which binds an empty adapter and clears
                // any rows shown before.
                if(productList.isEmpty()){
                    Toast.makeText(MainActivity.this, "Tahmin Bulunamadı", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                yazmaconu();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pDialog.dismiss();
                Toast.makeText(MainActivity.this, "Tahminler Yüklenemedi", Toast.LENGTH_SHORT).show();
            }
        });

    }





    /**
     * Same flow as maconugetir for the ucretsizcanli path, ending in yazcanli so the result lands
     * in recyclerViewcanli.
     */
    private void canligetir(){
        ProgressDialog pDialog=new ProgressDialog(this);
        pDialog.setMessage("Tahminler Yükleniyor...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();


        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
        dbreference = FirebaseDatabase.getInstance().getReference().child("tahminler").child("ucretsizcanli");
        dbreference.addValueEventListener(dinleyici = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                productList = new ArrayList<>();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    maconu maconu = dataSnapshot.getValue(maconu.class);
                    if(maconu.getMacdurumu()==null &&
                            maconu.getEvsahibi()==null &&
                            maconu.getKey()==null &&
                            maconu.getTahminkonusu()==null){continue;}
                    productList.add(maconu);
                }

                if(productList.isEmpty()){
                    Toast.makeText(MainActivity.this, "Tahmin Bulunamadı", Toast.LENGTH_SHORT).show();
                }
                pDialog.dismiss();
                yazcanli();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                pDialog.dismiss();
                Toast.makeText(MainActivity.this, "Tahminler Yüklenemedi", Toast.LENGTH_SHORT).show();
            }
        });

    }




    /**
     * Reverses productList in place, so the child the snapshot yields last is shown at the top:
     * children A, B, C appear as C, B, A. A new adapter is built on every call instead of updating
     * the old one.
     */
    public void yazcanli(){
        Collections.reverse(productList);
        maconuadapter adapter = new maconuadapter(getApplicationContext(),productList);
        recyclerViewcanli.setAdapter(adapter);
    }

    /**
     * Same as yazcanli but binds recyclerViewmaconu; it relies on productList holding the result
     * of maconugetir.
     */
    public void yazmaconu(){
        Collections.reverse(productList);
        maconuadapter adapter = new maconuadapter(getApplicationContext(),productList);
        recyclerViewmaconu.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where neither panel was ever opened, since dbreference is
        // also still null then.
        if (dinleyici != null) dbreference.removeEventListener(dinleyici);
    }



    @Override
    public void onBackPressed() {
        // The three checks are independent ifs. From the general panel the activity finishes; from
        // a list panel that panel is hidden and rltgenel shown again, with the listener left
        // attached. super.onBackPressed is never called.
        if (rltgenel.getVisibility() == View.VISIBLE) {
            finish(); //uygulamadan çıkış yapar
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
