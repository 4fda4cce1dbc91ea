/*
 * Lists the files in the directory named by the "directory" intent extra as a one-column list,
 * plays or pauses a preview of a row through one shared MediaPlayer, and opens Set_Ring_Activity
 * for a tapped row. Firebase Remote Config strings decide whether a banner, an interstitial before
 * some row taps, and a rate dialog are used; each stays off when the config object is null. The
 * static listnew holds the listed files, and callActivity and the row click pass an index into it,
 * together with the file's parent path, to the next screen. onStart creates the player and onStop
 * releases it, so the adapter's play button only works between those two calls. Ad and rating
 * events are logged to Firebase Analytics through one shared Bundle.
 */
package com.Free.Music.Ringtones.Download.Online;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Detail_List_Activity extends Activity {
    private FrameLayout adContainerView;
    private AdView adaptive_adView;
    /**
     * Static, so it is replaced on every onCreate and is shared by all instances; the index in
     * position_new points into it.
     */
    public static ArrayList<File> listnew;
    String dir;
    File file;
    private File[] listFile;
    private FrameLayout load_FB_AdMob_ad;
    private MediaPlayer mediaPlayer;
    /**
     * currentTrack and prevTrack hold list indexes; -1 means no file has been loaded into the
     * player yet.
     */
    private int currentTrack = -1;
    private int prevTrack = -1;
    private InterstitialAd mInterstitialAd_low, mInterstitialAd_mid, mInterstitialAd;
    /**
     * Row that shows the pause icon; -1 means every row shows play.
     */
    int mExpandedPosition = -1;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor;
    ImageView rate_button, close_rate;
    int posi;
    public FirebaseAnalytics firebaseAnalytics;
    Bundle bundle;
    public ProgressDialog progress_ad;
    RecyclerView recyclerView;
    public int position_new;
    public Detail_list_Adapter adapter;
    /**
     * Static and starting at -1, so the first row tap in the process raises it to 0, which passes
     * the modulo-4 check; the count carries over between instances of this screen.
     */
    public static int adcounter = -1;
    public static boolean check_ad = true;
    /**
     * These stay "no" unless Remote Config is available, so a missing config turns off the rate
     * dialog, the interstitial and the banner.
     */
    String rate_display = "no";
    String full = "no";
    String banner = "no";

    RatingBar ratingBar;
    Dialog dialog_rate;
    Task<ReviewInfo> request; AdUtils adUntil;

    /**
     * Converts the screen width from pixels to density-independent units for an anchored adaptive
     * banner; for example 1080 px at density 2.625 gives 411 after the int cast truncates 411.4.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a fresh AdView on each call and puts it in the container; its listener logs click,
     * impression and load events.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);

        // Create a new ad view.
        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner_mid));

        // Clearing first keeps the container holding only the newest banner.
        adContainerView.removeAllViews();
        // Replace ad container with new ad view.
        adContainerView.addView(adaptive_adView);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adaptive_adView.setAdSize(adSize);
        adaptive_adView.loadAd(adRequest);

        adaptive_adView.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // The same Bundle is reused for every event on this screen, so each event also
                // carries any keys put by earlier events.
                bundle.putString("Detail_Activity", "Detail_Activity");
                firebaseAnalytics.logEvent("Det_Act_ban_clk", bundle);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Detail_Activity", "Detail_Activity");
                firebaseAnalytics.logEvent("Det_Act_ban_imp", bundle);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("Detail_Activity", "Detail_Activity");
                firebaseAnalytics.logEvent("Det_Act_ban_load", bundle);
            }
        });
    }

    /**
     * Starts the ringtone screen for the row stored in position_new; every ad path in callenew_ad
     * ends here unless the activity is destroyed during the wait.
     */
    public void callActivity(){
        Intent i = new Intent(this, Set_Ring_Activity.class);
        i.putExtra("position_newValue", position_new);
        i.putExtra("ringtypeval", listnew.get(position_new).getParent());
        startActivity(i);
    }

    /**
     * Shows the interstitial held in AdUtils.interstitial if one is ready; otherwise it asks
     * AdUtils for a new one, blocks the screen with a progress dialog, and checks again after a
     * fixed delay. Navigation happens in the ad callback when the ad closes or fails to show, or
     * directly when no ad exists after the wait.
     */
    public void callenew_ad(){
        if (AdUtils.interstitial != null) {

            AdUtils.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    bundle.putString("Detail_List_Activity", "Detail_List_Activity");
                    firebaseAnalytics.logEvent("Det_list_full_clk", bundle);
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    System.gc();
                    // The flag is set to false on impression and back to true here, so it is false
                    // only while the interstitial is on screen.
                    AppOpenManager.appopen_AD=true;
                    // Nulling the shared ad makes the next call load a new one instead of reusing
                    // a shown ad.
                    AdUtils.interstitial=null;
                    callActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdUtils.interstitial = null;
                    callActivity();
                }
                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AppOpenManager.appopen_AD=false;
                }

                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    bundle.putString("Detail_List_Activity", "Detail_List_Activity");
                    firebaseAnalytics.logEvent("Det_list_full_imp", bundle);
                }
            });
            AdUtils.interstitial.show(Detail_List_Activity.this);
        }
        else{
            // The delayed check below reads AdUtils.interstitial again, so it only finds an ad if
            // this load has filled that field within the wait.
            adUntil.loadAd_newAd();
            progress_ad.setMessage("Loading...");
            progress_ad.show();
            // Not cancelable, so the user cannot dismiss the dialog before the delayed check runs.
            progress_ad.setCancelable(false);
            // Waits 5800 ms on the main thread before deciding between showing the ad and
            // navigating.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The user may leave during the wait; returning here avoids touching dialogs
                    // or starting activities from a destroyed activity.
                    if(isDestroyed()) {
                        return;
                    }
                    if(progress_ad!=null && progress_ad.isShowing()) {
                        progress_ad.dismiss();
                    }
                    if (AdUtils.interstitial != null) {
                        AdUtils.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                bundle.putString("Detail_List_Activity", "Detail_List_Activity");
                                firebaseAnalytics.logEvent("Det_list_full_clk", bundle);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                System.gc();
                                AppOpenManager.appopen_AD=true;
                                AdUtils.interstitial=null;
                                callActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdUtils.interstitial = null;
                                callActivity();
                            }
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                AppOpenManager.appopen_AD=false;
                            }

                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                bundle.putString("Detail_List_Activity", "Detail_List_Activity");
                                firebaseAnalytics.logEvent("Det_list_full_imp", bundle);
                            }
                        });
                        AdUtils.interstitial.show(Detail_List_Activity.this);
                    }
                    else {
                        // No ad arrived in time, so the tap still leads to the ringtone screen.
                        callActivity();
                    }
                }
            }, 5800);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing directly closes this screen without any ad step.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_layout);
        recyclerView = findViewById(R.id.recyclerView);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The extra must be present: new File(null) throws a NullPointerException.
        dir = getIntent().getStringExtra("directory");
        progress_ad = new ProgressDialog(this);
        adUntil = new AdUtils(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        file = new File(dir);
        // Creating the directory when absent lets a new path show an empty list instead of no
        // adapter at all.
        file.mkdirs();

        listnew = new ArrayList<File>();
        // If the path exists but is not a directory, no adapter is set and the list stays empty.
        if(file.isDirectory()){
            // File.listFiles gives no ordering guarantee, so row order follows whatever the file
            // system returns.
            listFile = file.listFiles();
            if(listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++)
                    listnew.add(listFile[i]);
            }
            adapter = new Detail_list_Adapter(this, listnew);
            recyclerView.setAdapter(adapter);
        }

        if(Splash_Ad_Code.mFirebaseRemoteConfig!=null) {
            full = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_detail_list_full");
            banner = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_detail_list_bnr");
        }

        if(banner.equalsIgnoreCase("yes")) {
            loadBanner();
        }

        // The review request starts now, so its task is usually complete by the time the user taps
        // rate.
        ReviewManager manager = ReviewManagerFactory.create(this);
        request = manager.requestReviewFlow();

        app_Preferences1= PreferenceManager.getDefaultSharedPreferences(this);
        // posi counts how many times the rate dialog has been shown, and 51 marks a five-star
        // rating.
        posi = app_Preferences1.getInt("posi",0);
        editor=app_Preferences1.edit();

        dialog_rate=new Dialog(this);
        dialog_rate.setCancelable(false);
        dialog_rate.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_rate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_rate.setContentView(R.layout.rate_dialog);
        rate_button = dialog_rate.findViewById(R.id.rate_button);
        close_rate = dialog_rate.findViewById(R.id.close_rate);
        ratingBar = dialog_rate.findViewById(R.id.ratingBar);

        close_rate.setOnClickListener(new View.OnClickListener(){
            public void onClick (View view) {
                dialog_rate.dismiss();
            }
        });

        rate_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Five stars starts the review flow; ratings above 0 and up to 4.5 only show a
                // thank-you toast; 0, or any value between 4.5 and 5, falls to the last branch and
                // asks the user to pick a rating.
                if(ratingBar.getRating() >= 5.0f) {
                    dialog_rate.dismiss();
                    request.addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            manager.launchReviewFlow(Detail_List_Activity.this, reviewInfo);
                        }
                        else {
                            // Before leaving for the store page this flag is cleared, the same
                            // state it has while an interstitial is on screen.
                            AppOpenManager.appopen_AD = false;
                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(in);
                        }
                        // Writing 51 lifts posi above the limit of 3 checked below, so the dialog
                        // never shows again after a five-star tap, whichever way the review
                        // request ended.
                        editor.putInt("posi",51);
                        editor.commit();
                    });
                }
                else if(ratingBar.getRating() > 0 && ratingBar.getRating()<=4.5){
                    dialog_rate.dismiss();
                    Toast.makeText(Detail_List_Activity.this,  getResources().getString(R.string.toast_rate_selected), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(Detail_List_Activity.this,  getResources().getString(R.string.toast_rate_select_rate), Toast.LENGTH_SHORT).show();
                }
            }
        });

        if(Splash_Ad_Code.mFirebaseRemoteConfig!=null) {
            rate_display = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_rate_dialog");
            if(rate_display.equalsIgnoreCase("yes")){
                // posi values 0 to 3 each allow one more showing, so the dialog appears at most
                // four times: for example stored 3 becomes 4 and is saved, and the next launch
                // skips it.
                if(posi<=3) {
                    posi=posi+1;
                    dialog_rate.show();
                    editor.putInt("posi",posi);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Inner adapter; its click handlers read and write the activity's fields (position_new,
     * adcounter, full, mediaPlayer, mExpandedPosition, the track indexes), so rows and the
     * activity share one playback state.
     */
    public class Detail_list_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        Context context;
        String path_downloaded;
        ArrayList<File> modal;
        ViewHolder holder1;
        public Detail_list_Adapter(Context context, ArrayList<File> modal) {
            this.context = context;
            this.modal = modal;
            // From Android 10 (API 29) the path comes from app-specific external storage; older
            // versions build the same Android/data path by hand.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                path_downloaded = context.getExternalFilesDir(null) + "/Download";
            }
            else{
                path_downloaded = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/Download";
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_list_items, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            public TextView cat_name,size;
            public RelativeLayout card;
            public ImageView download_btn;
            public LinearLayout llExpandArea;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                cat_name = itemView.findViewById(R.id.cat_name);
                card = itemView.findViewById(R.id.card);
                size = itemView.findViewById(R.id.size);
                download_btn = itemView.findViewById(R.id.download_btn);
                llExpandArea = itemView.findViewById(R.id.llExpandArea);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // holder1 keeps a reference to the most recently bound row.
            ViewHolder holder = holder1 = (ViewHolder) viewHolder;
            holder.cat_name.setText(modal.get(position).getName());

            // The font is loaded from assets on every bind.
            Typeface face= Typeface.createFromAsset(getAssets(),
                    "fonts/Mukta_Regular.ttf");
            holder.cat_name.setTypeface(face);
            // Any failure while reading the duration leaves that row's duration label empty.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, Uri.fromFile(modal.get(position)));
                int millSecond = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // The label shows the track length, not the file size.
                holder.size.setText(convertMillieToHMmSs(millSecond));
                retriever.release();
            } catch(Exception e){
                holder.size.setText("");
            }

            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the listener uses the index
                    // the row had at that time.
                    position_new = position;
                    Intent intent;
                    // Every fourth tap may go through an interstitial first.
                    adcounter = adcounter +1;
                    if(adcounter%4==0){
                        // When the interstitial flag is not "yes", an ad-eligible tap opens the
                        // screen directly, like the other taps.
                        if(full.equalsIgnoreCase("yes")){
                            callenew_ad();
                        }
                        else {
                            intent = new Intent(context, Set_Ring_Activity.class);
                            intent.putExtra("position_newValue", position_new);
                            intent.putExtra("ringtypeval", listnew.get(position_new).getParent());
                            context.startActivity(intent);
                        }
                    }
                    else{
                        intent = new Intent(context, Set_Ring_Activity.class);
                        intent.putExtra("position_newValue", position_new);
                        intent.putExtra("ringtypeval", listnew.get(position_new).getParent());
                        context.startActivity(intent);}
                }
            });

            holder.download_btn.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v)  {
                    // The row is marked and redrawn before playback starts so its icon changes to
                    // pause at once.
                    mExpandedPosition = position_new = position;
                    notifyDataSetChanged();
                    try  {
                        currentTrack = position_new;
                        // Tapping the row that is already loaded toggles playback instead of
                        // reloading the file.
                        if (prevTrack == currentTrack) {
                            if (mediaPlayer.isPlaying()) {
                                mExpandedPosition = -1;
                                mediaPlayer.pause();
                                // Rewinding on pause makes the next resume start from the
                                // beginning.
                                mediaPlayer.seekTo(0);
                            } else {
                                mediaPlayer.start();
                                mExpandedPosition = position_new;
                            }
                        } else {
                            // stop and reset return the player to the idle state, the only state
                            // in which setDataSource is accepted.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(context, Uri.parse(listnew.get(position_new).getAbsolutePath()));
                            try {
                                // Below Android 12 (API 31) prepare blocks until the file is
                                // ready; from API 31 prepareAsync returns at once and the prepared
                                // listener starts playback.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                    mediaPlayer.prepare();
                                } else {
                                    mediaPlayer.prepareAsync();
                                }
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mediaPlayer.start();
                                    }
                                });

                                // When a track ends it is rewound and the pause icon is cleared;
                                // prevTrack still equals that row, so the next tap on it resumes
                                // via start().
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mediaPlayer.seekTo(0);
                                        mExpandedPosition = -1;
                                        notifyDataSetChanged();
                                    }
                                });
                            } catch (IllegalStateException e) {
                            }
                            // prevTrack changes only when a different file is loaded, which keeps
                            // the toggle branch above tied to the file now in the player.
                            prevTrack = currentTrack;
                        }
                    } catch (IOException io) { io.printStackTrace(); }
                }
            });

            // The icon depends only on mExpandedPosition, so each notifyDataSetChanged redraws
            // every row's play or pause state.
            if(mExpandedPosition == position){
                holder.download_btn.setImageResource(R.drawable.pause_1_online);
            }
            else
            {
                holder.download_btn.setImageResource(R.drawable.play_1_online);
            }
        }

        @Override
        public int getItemCount() {
            return modal.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so one view type is returned.
            return 0;
        }

        /**
         * Example: 125000 ms is 125 s, giving "02:05"; 3725000 ms is 1 h 2 min 5 s, giving
         * "01:02:05". Hours wrap at 24, so 25 hours show as "01".
         */
        public String convertMillieToHMmSs(long millie) {
            long seconds = (millie / 1000);
            long second = seconds % 60;
            long minute = (seconds / 60) % 60;
            long hour = (seconds / (60 * 60)) % 24;
            String time;
            if (hour > 0) {
                time = String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                time = String.format("%02d:%02d", minute, second);
            }
            return time;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player is created each time the screen becomes visible, matching the release in
        // onStop.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After release the player cannot be used again, so onStart must run before the next play
        // tap.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mExpandedPosition = -1;
            // Resetting prevTrack makes the next tap load its file into the new player instead of
            // toggling.
            prevTrack= -1;
            adapter.notifyDataSetChanged();
        }
    }
}
