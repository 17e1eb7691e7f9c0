/*
 * Shows a list of Mesaj objects in a list view, inflating one row layout per message and reusing
 * old rows through a holder kept in the view tag. Each row gets a fixed sender label and the
 * message time, then shows either an image loaded with Picasso or the message text, depending on
 * whether the image URL is empty. getItemViewType always returns 1, so the type-1 branch in
 * getView builds every row.
 */
package com.caldebex.rotatahmin.mesajclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldebex.rotatahmin.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MesajAdapter extends BaseAdapter {

    Context mCtx;
    List<Mesaj> mesajList;
    LayoutInflater layoutInflater;

    public MesajAdapter(Context mCtx, List<Mesaj> mesajList) {
        this.mCtx = mCtx;
        this.mesajList = mesajList;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mesajList.size();
    }

    @Override
    public Object getItem(int position) {
        return mesajList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id; no id comes from Mesaj.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            View view=null;
        if (getItemViewType(position) == 1) {
            //HOLDER'A KURDUĞUM DEĞİŞKENLERLE XML DEKİ NESNELERİ EŞLEŞTİRDİM (VERİLERİMİ SOLDA GÖSTERECEĞİM DEĞİŞKENLER BUNLAR)
            SolHolder holder = new SolHolder();
           // A null convertView means there is no old row to reuse, so the layout is inflated and
           // its child views are cached once in the holder. Otherwise the cached holder is read
           // back from the tag.
           if (convertView == null) {


               convertView = layoutInflater.inflate(R.layout.custom_sol, parent, false);
                holder.gonderenKisi = convertView.findViewById(R.id.textViewGonderenKisi);
                holder.mesaji = convertView.findViewById(R.id.textViewMesaji);
                holder.zamani = convertView.findViewById(R.id.textViewZamani);
                holder.alinanResim = convertView.findViewById(R.id.imageViewResmi);

                // The else branch depends on this tag when the row is later reused.
                convertView.setTag(holder);

            } else {
                holder = (SolHolder) convertView.getTag();

           }


            Mesaj mesaj = mesajList.get(position);
            holder.gonderenKisi.setText("Rota Tahmin");
            holder.zamani.setText(mesaj.getZaman());
                 // A reused row may still carry the other state, so both visibilities are set
                 // every time. A non-empty URL hides the text and shows the image.
                 if(!mesaj.getResimUrl().equalsIgnoreCase("")){holder.alinanResim.setVisibility(View.VISIBLE);
                 holder.mesaji.setVisibility(View.GONE);
                 Picasso.get().load(mesaj.getResimUrl()).into(holder.alinanResim);}
                else
                   {holder.alinanResim.setVisibility(View.GONE);
                   holder.mesaji.setVisibility(View.VISIBLE);
                   holder.mesaji.setText(mesaj.getMesaj());
           }

            view=convertView;

        }


        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types are declared, but only type 1 is ever reported.
        return 2;
    }


    //SOLDA GÖSTERECEĞİM DEĞER İÇİN KULLANDIĞIM HOLDER SINIFI İLE DEĞİŞKENLERİNİ BURDA YAZMIŞIM
    private static class SolHolder {


        TextView gonderenKisi;
        TextView mesaji;
        TextView zamani;
        ImageView alinanResim;



    }







}
