/*
 * Shows a live chat list read from the Firebase path "mesajlar" and lets the user open an attached
 * picture full screen. A ValueEventListener refills mesajList on every change, and the kontrol
 * flag set by the scroll listener decides whether the list is rebound or only notified. Tapping a
 * message with an image switches from relativegenel to relativefotobuyut, and back reverses that
 * or leaves for vipuyeler. onDestroy removes the listener added in onCreate.
 */
package com.caldebex.rotatahmin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.caldebex.rotatahmin.mesajclass.Mesaj;
import com.caldebex.rotatahmin.mesajclass.MesajAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class sohbet extends AppCompatActivity {

    FirebaseDatabase database;
    DatabaseReference dbRef;
    ValueEventListener dinleyici;
    ListView lv_chatyap;
    List<Mesaj> mesajList;
    MesajAdapter adapter;
    RelativeLayout relativegenel,relativefotobuyut;



    /**
     * Starts true so the first snapshot binds an adapter; after that, the scroll listener keeps it
     * true only while the last row is visible.
     */
    Boolean kontrol;
    ImageView imgresimbuyut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sohbet);

        relativefotobuyut=findViewById(R.id.relativefotobuyut);
        relativegenel=findViewById(R.id.parent_layout);
        imgresimbuyut=findViewById(R.id.imgfotobuyut);
        lv_chatyap = findViewById(R.id.listViewChatYap);

        kontrol = true;
        mesajList = new ArrayList<>();
        database = FirebaseDatabase.getInstance();
        dbRef = database.getReference("mesajlar");


        lv_chatyap.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { // Mesajların en son satırındaysa kontrol ı true sınız değilse false yapıyoruz
                // With no headers or footers and 10 messages, a last visible position of 9 gives 9
                // >= 9 and kontrol becomes true, while stopping at 7 gives false. Any state other
                // than idle also sets it to false.
                if (scrollState == SCROLL_STATE_IDLE && lv_chatyap.getLastVisiblePosition() - lv_chatyap.getHeaderViewsCount() -
                        lv_chatyap.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                    kontrol = true;

                }else{
                    kontrol = false;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });



        dbRef.addValueEventListener(dinleyici = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Cleared and refilled in place rather than replaced, so an adapter built on
                // mesajList earlier still holds the same list object.
                mesajList.clear();

                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Mesaj mesaj = dataSnapshot.getValue(Mesaj.class);
                    // A message is dropped only when sender, id, text and time are all null; an
                    // entry needs at least one of them set to be kept.
                    if(mesaj.getGonderen()==null &&
                            mesaj.getid()==null &&
                            mesaj.getMesaj()==null &&
                            mesaj.getZaman()==null){continue;}


                    mesajList.add(mesaj);
                }
                // When the user is not at the bottom, the existing adapter is kept and only
                // notified, instead of a new adapter being set on the list.
                if (adapter == null || kontrol == true) { //Eğer adaptör boş ise ya da kontrol true ise mesajları yazıyoruz adaptöre tekrar bakacak.
                    adapter = new MesajAdapter(getApplicationContext(), mesajList);
                    lv_chatyap.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        lv_chatyap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only messages with a non-empty image URL open the viewer; comparing with "" here
                // is just an emptiness check.
                if (!mesajList.get(position).getResimUrl().equalsIgnoreCase("")) {

                    relativegenel.setVisibility(View.INVISIBLE); //ŞUAN AKTİF PANEL İNVİSABLE
                    relativefotobuyut.setVisibility(View.VISIBLE); //GERİ DÖNÜLECEĞİ İÇİN fotoPanel i visable yapıyoruz
                    Picasso.get().load(mesajList.get(position).getResimUrl()).into(imgresimbuyut); // buyutültulen resmi göstereceğimiz alan
                    // PhotoViewAttacher adds zoom and pan gestures to the ImageView, and update()
                    // makes it re-read the view's current state.
                    PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imgresimbuyut);
                    photoViewAttacher.update();



                }
            }
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addValueEventListener call in onCreate; without it the listener would
        // keep refilling mesajList after the activity is gone.
        dbRef.removeEventListener(dinleyici);
    }

    @Override
    public void onBackPressed() {
        // Back from the chat panel opens vipuyeler and finishes this activity, while back from the
        // photo panel only hides the viewer. super.onBackPressed is never called.
        if (relativegenel.getVisibility() == View.VISIBLE) {
            startActivity(new Intent(getApplicationContext(), vipuyeler.class));
            finish();
        }

        if (relativefotobuyut.getVisibility() == View.VISIBLE) {
            relativefotobuyut.setVisibility(View.INVISIBLE);
            relativegenel.setVisibility(View.VISIBLE);
        }

    }
}
