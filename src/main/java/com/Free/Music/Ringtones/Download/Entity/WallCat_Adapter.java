/*
 * Binds a list of wallpaper categories to a RecyclerView, with one row for each WallCategoryModel.
 * Each row loads the category image with Picasso from a fixed base URL plus the item's image path,
 * hides its spinner when the image arrives, and shows the category name. Tapping the image logs an
 * analytics event named after the category and opens WallpapersActivity with that name as an
 * extra. The adapter keeps the list reference it is given, so later changes to the list appear
 * only after the adapter is notified.
 */
package com.Free.Music.Ringtones.Download.Entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Wallpaper.WallpapersActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WallCat_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Every bind and getItemCount read this list by index, so it must not be null.
     */
    List<WallCategoryModel > listnew;
    private FirebaseAnalytics firebaseAnalytics;
    public WallCat_Adapter(Context context, List<WallCategoryModel > listnew) {
        this.context = context;
        this.listnew = listnew;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return listnew.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type of 0 is enough and onCreateViewHolder
        // never checks viewType.
        return 0;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;


        // The URL is the fixed prefix plus getCatimage(), so a null path is appended as the text
        // "null". The progress bar is hidden only in onSuccess, so after a failed load it stays
        // visible.
        Picasso.with(context)
                .load("http://media.example/Wallpapers-0.1_Dev/" + listnew.get(position).getCatimage()).into(viewHolder.nature, new Callback() {

                    @Override
                    public void onSuccess() {
                        viewHolder.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                    }
                });

        viewHolder.catname.setText(listnew.get(position).getCatName());

        viewHolder.nature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sub_content = listnew.get(position).getCatName();

                Bundle bundle = new Bundle();
                bundle.putString( "MainActivity","MainActivity");
                // The category name itself is the event name, so each category is logged as a
                // separate event.
                firebaseAnalytics.logEvent(sub_content, bundle);

                Intent intent = new Intent(context, WallpapersActivity.class);
                intent.putExtra("cat_name", listnew.get(position).getCatName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallcat_adapter, parent, false);
        return new WallCat_Adapter.ViewHolder(view);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

         TextView  catname;
        ProgressBar progress;
        public ImageView nature, arrow;


        public ViewHolder(View itemView) {
            super(itemView);

            arrow = (ImageView)itemView.findViewById(R.id.arrow);
            progress = (ProgressBar)itemView.findViewById(R.id.progress);
            nature = (ImageView)itemView.findViewById(R.id.nature);

            catname = (TextView) itemView.findViewById(R.id.catname);

        }
    }



}
