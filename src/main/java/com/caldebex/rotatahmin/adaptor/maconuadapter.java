/*
 * Shows a list of maconu entries in a RecyclerView using two row layouts. getItemViewType returns
 * type 0 when getEvsahibi is empty and type 1 otherwise. onCreateViewHolder inflates bosgonder or
 * custom_maconu for that type, and onBindViewHolder fills only the views that type uses. The list
 * is kept by reference and read on every call, so changes to it have to be reported to the
 * adapter. Rows whose status is live get an endlessly repeating fade on their status text.
 */
package com.caldebex.rotatahmin.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldebex.rotatahmin.R;
import com.caldebex.rotatahmin.dataclass.maconu;

import java.util.List;

public class maconuadapter extends RecyclerView.Adapter<maconuadapter.ProductViewHolder> {

    Context mCtx;
    /**
     * Positions from RecyclerView index this list directly, and its size is the row count.
     */
    List<maconu> productList;


    public maconuadapter(Context mCtx, List<maconu> productList) {
        this.mCtx = mCtx;
        this.productList = productList;

    }
    /**
     * The case-insensitive compare with "" is true only for an empty string; getEvsahibi must not
     * be null here, or the call throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {

        // Rows without a home team are shown as a plain text row
        if(productList.get(position).getEvsahibi().equalsIgnoreCase(""))
        {
            return 0;
        }else
        {
            return 1;
        }


    }
    @Override
    public maconuadapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the value 1 selects custom_maconu; every other value falls through to the bosgonder
        // layout.
        if(viewType==1){View view = LayoutInflater.from(mCtx).inflate(R.layout.custom_maconu, parent, false);

            return new maconuadapter.ProductViewHolder(view);
        }else{
            View view = LayoutInflater.from(mCtx).inflate(R.layout.bosgonder, parent, false);

            return new maconuadapter.ProductViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(maconuadapter.ProductViewHolder holder, int position) {



        // Branches on the type the holder was created with, so it always matches the inflated
        // layout and never touches views that layout lacks.
        if(holder.getItemViewType()==0)
        {
          holder.txtbosgonder.setText(productList.get(position).getTahminkonusu());
        }else{holder.evsahibi.setText(productList.get(position).getEvsahibi());
        holder.macdurumu.setText(productList.get(position).getMacdurumu());
        holder.macskoru.setText(productList.get(position).getMacsonucu());
        holder.oran.setText(productList.get(position).getOran());
        holder.tahmin.setText(productList.get(position).getTahmin());
        holder.tahminkonusu.setText(productList.get(position).getTahminkonusu());
        holder.tarihsaat.setText(productList.get(position).getTarihsaat());
        // Each animation's listener starts the other one when it ends, so the fade keeps cycling
        // on this view. The later startAnimation call replaces animation1, so the cycle begins
        // with the fade-out. Each half waits 100 ms and then fades for 1000 ms, so one full blink
        // takes about 2.2 s.
        if(productList.get(position).getMacdurumu().equalsIgnoreCase("Canlı"))
        {
            holder.macdurumu.setText("\uD83D\uDFE2 Canlı");
            // Fade in and out alternately to make the live status blink
            Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
            animation1.setDuration(1000);
            animation1.setStartOffset(100);

            final Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
            animation2.setDuration(1000);
            animation2.setStartOffset(100);

            holder.macdurumu.startAnimation(animation1);
            animation1.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.macdurumu.startAnimation(animation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation2.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.macdurumu.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.macdurumu.startAnimation(animation2);


        }

        // Each outcome status sets an icon and rewrites the text in one fixed spelling, so
        // "kazandı" is shown as "Kazandı". A status that matches none of these leaves imgmacdurumu
        // unchanged and keeps the text set above.
        if(productList.get(position).getMacdurumu().equalsIgnoreCase("Kazandı"))
        {
            holder.imgmacdurumu.setBackgroundResource(R.drawable.ic_baseline_check_circle_24);
            holder.macdurumu.setText("Kazandı");

        }

        if(productList.get(position).getMacdurumu().equalsIgnoreCase("Kaybetti"))
        {
            holder.imgmacdurumu.setBackgroundResource(R.drawable.ic_baseline_remove_circle_24);
            holder.macdurumu.setText("Kaybetti");
        }

        if(productList.get(position).getMacdurumu().equalsIgnoreCase("Bekliyor"))
        {
            holder.imgmacdurumu.setBackgroundResource(R.drawable.ic_baseline_brightness_1_24);
            holder.macdurumu.setText("Bekliyor");
        }}
        // Stops RecyclerView from reusing this holder for another position, so the bound views and
        // the animation listeners that refer to this holder stay with this row.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * findViewById returns null for ids the inflated layout lacks, so some fields can stay null
     * depending on the row type. onBindViewHolder reads only the fields for the holder's type.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView evsahibi,tahminkonusu,tahmin,oran,tarihsaat,macdurumu,macskoru,txtbosgonder;
        ImageView imgmacdurumu;

        public ProductViewHolder(View itemView) {
            super(itemView);




                evsahibi = itemView.findViewById(R.id.evsahibi);
                tahminkonusu = itemView.findViewById(R.id.tahminkonusu);
                tahmin = itemView.findViewById(R.id.tahmin);
                oran = itemView.findViewById(R.id.oran);
                tarihsaat = itemView.findViewById(R.id.tarihsaat);
                macdurumu = itemView.findViewById(R.id.macdurumu);
                macskoru  = itemView.findViewById(R.id.macskoru);
                imgmacdurumu= itemView.findViewById(R.id.imgmacdurumu);
                txtbosgonder= itemView.findViewById(R.id.txtbosgonder);



        }






    }
}
