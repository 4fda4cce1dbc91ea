/*
 * Shows the files in the app's downloads folder as a two-column grid, or a no-files label when
 * that folder is empty. onCreate picks the folder path by Android version, creates the folder if
 * it is missing, copies its entries into the static listnew in reversed listing order, and passes
 * that list to Downloaded_Adapter_NativeADS. getAdSize and loadBanner build an adaptive banner
 * sized to the screen width in dp.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Downloaded_Activity extends Activity {

    private File[] listFile;
    /**
     * Static, so they are shared across the whole process and replaced on each onCreate.
     */
    public static ArrayList<File> listnew;
    public static File file;
    public Downloaded_Adapter_NativeADS adapter;
    RecyclerView recyclerView;
    TextView no_files;

    private FrameLayout load_FB_AdMob_ad, adContainerView;
    private AdView adaptive_adView;
    public static boolean check_download_ad = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
         finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_frag_layout);
        recyclerView =  findViewById(R.id.recyclerView);
        no_files =  findViewById(R.id.no_files);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q onward the path is built under getExternalFilesDir; below Q it is built under
            // the external storage root, and both add Android/data, the package name and the
            // Downloads directory name.
            file = new File(getExternalFilesDir(null) + "/Android/data/" + getApplicationContext().getPackageName() + "/" + Environment.DIRECTORY_DOWNLOADS);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/" + Environment.DIRECTORY_DOWNLOADS);
        }
        // Creating the folder first lets isDirectory pass on first launch; the return value is
        // ignored.
        file.mkdirs();


        listnew = new ArrayList<>();
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {

                    listnew.add(listFile[i]);
                }
                // Reverses whatever order listFiles returned, since that order is not guaranteed.
                Collections.reverse(listnew);
            } else {
                // The label is shown only when the folder exists but has no entries.
                no_files.setVisibility(View.VISIBLE);
            }
        }

        // The adapter and grid are set only when at least one file was found, so an empty folder
        // leaves the RecyclerView without an adapter.
        if (listnew.size() > 0) {
            adapter = new Downloaded_Adapter_NativeADS(Downloaded_Activity.this, listnew, this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size: a width of 1080 px at density 3.0 gives 360
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                Downloaded_Activity.this, adWidth);
    }

    private void loadBanner() {

        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);

        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        // Clearing the container first means repeated calls leave only one banner in it.
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adaptive_adView.setAdSize(adSize);
        adaptive_adView.loadAd(adRequest);

        adaptive_adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

        });

    }


}
