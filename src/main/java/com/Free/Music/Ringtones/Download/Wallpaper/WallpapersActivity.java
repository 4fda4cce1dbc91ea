/*
 * Shows one wallpaper category as a two-column grid loaded from a content server, and opens a
 * preview screen when a tile is tapped. onCreate reads the category from the intent, resets the
 * shared lists and calls getWallpapers, whose Retrofit callback builds the adapter and attaches it
 * to the grid. Four positions per category are drawn as locked; tapping one opens a dialog that
 * loads and then shows a rewarded interstitial, and onUserEarnedReward stores a preference that
 * unlocks that position. Unlocked taps can first show a full-screen ad on every third counted tap,
 * controlled by remote config. The index field position_new is shared by the adapter, callActivity
 * and onUserEarnedReward.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;
import com.Free.Music.Ringtones.Download.Online.RetrofitAPI;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.Utils;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is also the reward listener, so both rewarded ad slots send their reward back to
 * onUserEarnedReward on this instance.
 */
public class WallpapersActivity extends Activity implements OnUserEarnedRewardListener {

    /**
     * These hold the item positions drawn as locked for the current category. They are read from
     * preferences when holders are created and again after a reward. The defaults are 2, 3, 7 and
     * 8. An unlocked slot holds 1111, 2222, 3333 or 4444 instead.
     */
    public int first_pos;
    public int second_pos;
    public int third_pos;
    public int fourth_pos;
    /**
     * Set to this activity in onCreate, so it refers to the most recently created instance.
     */
    public static Activity context;
    public ArrayList<Single_Pojo_Model> cat_list;
    /**
     * Replaced by the response body on a successful fetch. It is the same list object the adapter
     * reads.
     */
    public static ArrayList<WallpapersEntity> wallpapersModels;
    public static ArrayList<Single_Pojo_Model> category_list;
    public ArrayList<WallpapersEntity> server_cat_list;
    public static RecyclerView recyclerView;
    public static Cat_Ada_1NativeAD_Ret ret_adapter;
    String cat_name;
    /**
     * The row index that the dialog, callActivity and onUserEarnedReward act on. Binding writes it
     * for every row shown, so each click handler assigns its own captured position again before
     * using it.
     */
    int position_new;
    ProgressBar progress;
    Single_Pojo_Model frame_URL;
    /**
     * This counter is static, so it carries across instances of the screen. It starts at -1, so
     * the first counted tap raises it to 0 and 0 % 3 == 0 shows the ad. Taps 2 and 3 give 1 and 2
     * and open the preview directly, and tap 4 gives 3, which shows the ad again.
     */
    public static int ad_counter_new = -1;
    public static boolean check_ad = true;
    public FirebaseAnalytics firebaseAnalytics;
    public static DatabaseReference root_db;
    /**
     * The high slot is filled by the first ad unit. The mid slot is filled only when that load
     * fails. Each slot is set back to null once its ad is dismissed.
     */
    public RewardedInterstitialAd rewardedInterstitialAd_high, rewardedInterstitialAd_mid;
    public ProgressDialog progress_ad;
    private FrameLayout adContainerView;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor2;
    /**
     * The default "no" keeps full-screen ads off unless remote config supplies "yes", which is
     * compared case-insensitively.
     */
    String ad_full = "no";
    /**
     * A single bundle is reused for every analytics event. Each event puts the same key and value
     * into it before logging.
     */
    Bundle bundle;

    /**
     * Its interstitial field is read here, shown, and set back to null after use. loadAd_newAd is
     * called when the field is empty.
     */
    AdUtils adUntil;

    private AdView adaptive_adView;
    /**
     * Computes the banner width in dp by dividing the pixel width by the screen density. For
     * example, 1080 px at density 2.625 gives 411 dp, because the cast drops the fraction. The
     * adaptive banner size is then derived from that dp width for the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }
    /**
     * Builds a Retrofit client with a Gson converter on each call and fetches the category's list
     * asynchronously. Retrofit on Android delivers the callbacks on the main thread, which is why
     * they can touch the views directly.
     */
    private void getWallpapers() {
        RetrofitAPI retrofitAPI = new Retrofit.Builder()
                .baseUrl("https://content-server.example/Wallpapers-0.1_Dev/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitAPI.class);
        // The category sent to the server is the one taken from the intent in onCreate.
        Call<ArrayList<WallpapersEntity>> call = retrofitAPI.getWallpapers(cat_name);
        call.enqueue(new Callback<ArrayList<WallpapersEntity>>() {
            @Override
            public void onResponse(Call<ArrayList<WallpapersEntity>> call, Response<ArrayList<WallpapersEntity>> response) {
                // The statics below belong to the grid on screen now. A screen that was left
                // before its answer came must not fill them with its own category.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A null body shows no message, and the progress bar stays visible.
                if (response.isSuccessful()) {
                    // The static list is replaced only after the finishing check above, so a
                    // closed screen does not overwrite it.
                    wallpapersModels = response.body();
                    if (wallpapersModels != null) {
                        if (wallpapersModels.size() > 0) {
                            progress.setVisibility(View.GONE);
                            // A new adapter is created for each successful, non-empty response. It
                            // takes the category name so that its lock keys and preview extras
                            // match this fetch.
                            ret_adapter = new WallpapersActivity.Cat_Ada_1NativeAD_Ret(WallpapersActivity.this,
                                    wallpapersModels,cat_name);
                            // The grid uses two columns and scrolls vertically.
                            recyclerView.setLayoutManager(new GridLayoutManager(
                                    WallpapersActivity.this,2,GridLayoutManager.VERTICAL,false));
                            recyclerView.setAdapter(ret_adapter);
                        } else {
                            // An empty list hides the spinner and shows the same message as an
                            // HTTP error.
                            progress.setVisibility(View.GONE);
                            Toast.makeText(WallpapersActivity.this,
                                    "Failed to load data.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(WallpapersActivity.this,
                            "Failed to load data.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WallpapersEntity>> call, Throwable t) {
                // On a network failure only a toast is shown. The progress bar's visibility is
                // left as it was.
                Toast.makeText(WallpapersActivity.this, "fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces whatever the container holds with a new adaptive banner. The size is set before
     * loadAd, because the ad view needs a size before it can load. The listener only logs
     * impression, load and click events to analytics.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner_mid));
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adaptive_adView.setAdSize(adSize);
        adaptive_adView.loadAd(adRequest);
        adaptive_adView.setAdListener(new AdListener(){
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                // Each callback writes the same key into the shared bundle, so the logged event
                // carries a single fixed parameter.
                bundle.putString("WallpapersActivity","WallpapersActivity");
                firebaseAnalytics.logEvent("Wall_Act_ban_imp",bundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("WallpapersActivity","WallpapersActivity");
                firebaseAnalytics.logEvent("Wall_Act_ban_load",bundle);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bundle.putString("WallpapersActivity","WallpapersActivity");
                firebaseAnalytics.logEvent("Wall_Act_ban_clk",bundle);
            }
        });

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling.
        finish();
    }

    /**
     * Runs a two-step waterfall. It first loads the main rewarded interstitial unit, and only if
     * that fails it loads the mid unit into the second slot. If both fail, neither slot is set,
     * and the keep_going timer later finds both null. Loading is asynchronous, and the keep_going
     * runnable checks the slots 6000 ms after this call. An ad that arrives later stays in its
     * slot until a later check finds it.
     */
    public void load_Reward() {

        RewardedInterstitialAd.load(this, getResources().getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // The ad is stored, and its callbacks are attached before it can be shown.
                        rewardedInterstitialAd_high = ad;
                        rewardedInterstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                // The flag is set false while this ad is on screen and true once
                                // it is dismissed. A show failure leaves the flag unchanged.
                                AppOpenManager.appopen_AD = true;
                                // Set the ad reference to null so the ad is not shown a second time.
                                rewardedInterstitialAd_high = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                // A show failure only shows a toast. The slot keeps its ad
                                // reference.
                                Toast.makeText(WallpapersActivity.this, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.i("ContentValues", "onAdShowedFullScreenContent");
                                AppOpenManager.appopen_AD = false;

                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Fall back to the mid-priority ad unit
                        Log.e("ContentValues", "onAdFailedToLoad");
                        // The fallback uses a second ad unit with the same callbacks, but fills
                        // rewardedInterstitialAd_mid instead.
                        RewardedInterstitialAd.load(WallpapersActivity.this, getResources().getString(R.string.admob_Rew_Inters_mid),
                                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(RewardedInterstitialAd ad) {
                                        rewardedInterstitialAd_mid = ad;
                                        rewardedInterstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                AppOpenManager.appopen_AD = true;
                                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                                // Set the ad reference to null so the ad is not shown a second time.
                                                rewardedInterstitialAd_mid = null;
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                                Toast.makeText(WallpapersActivity.this, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();

                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Called when fullscreen content is shown.
                                                AppOpenManager.appopen_AD = false;
                                                Log.i("ContentValues", "onAdShowedFullScreenContent");

                                            }
                                        });

                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // When both units fail, only a log line is written. No
                                        // slot is filled.
                                        Log.e("ContentValues", "onAdFailedToLoad");
                                    }
                                });
                    }

                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_wall_list);
        cat_name = getIntent().getStringExtra("cat_name");
        root_db = FirebaseDatabase.getInstance().getReference();
        recyclerView = findViewById(R.id.recyclerView);
        progress = findViewById(R.id.progress);
        cat_list = new ArrayList<>();
        // The static lists are reset on each creation, so a new instance does not start with an
        // earlier category's data.
        wallpapersModels = new ArrayList<>();
        category_list = new ArrayList<Single_Pojo_Model>();
        server_cat_list = new ArrayList<WallpapersEntity>();
        context = WallpapersActivity.this;
        // The default preferences hold the per-category lock keys that the adapter and
        // onUserEarnedReward read and write.
        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(WallpapersActivity.this);
        progress_ad = new ProgressDialog(this);
        adUntil = new AdUtils(WallpapersActivity.this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(WallpapersActivity.this);
        // The preferences, AdUtils, analytics and bundle are all set up before getWallpapers,
        // because its callback and the adapter it builds use them.
        bundle = new Bundle();

        // The remote config comes from the splash screen's static field. If that field is null,
        // ad_full stays "no" and taps open the preview without full-screen ads.
        FirebaseRemoteConfig mFirebaseRemoteConfig = Splash_Ad_Code.mFirebaseRemoteConfig;
        if (mFirebaseRemoteConfig != null) {
            ad_full = mFirebaseRemoteConfig.getString("FR_WList_Clk_Full");
        }
        // The request is sent before the connectivity check, so it is attempted even when offline.
        // In that case the toast below and the failure toast can both appear.
        getWallpapers();
        check_ad = true;
        if (!Utils.isConnectingToInternet(WallpapersActivity.this)) {
            Toast.makeText(WallpapersActivity.this, "No Internet connection found.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The grid adapter. Its rows share one reward dialog and the outer activity's lock positions,
     * ad counter and position_new. Clicks on unlocked rows lead to the preview screen, possibly
     * after a full-screen ad. Clicks on locked rows lead to the unlock dialog.
     */
    public class Cat_Ada_1NativeAD_Ret extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This list is the fetched wallpapers, not the activity's cat_list field of the same name.
         */
        public ArrayList<WallpapersEntity> cat_list;
        String cat_name;
        Dialog dialog_reward;
        boolean ad_check = false;
        LinearLayout keep_going;
        Button close_dia;
        Context context;

        /**
         * Builds the unlock dialog once per adapter. requestFeature must run before
         * setContentView, because the window rejects feature requests after content is added.
         * Making the dialog non-cancelable means only its two buttons close it.
         */
        public Cat_Ada_1NativeAD_Ret(Context context, ArrayList<WallpapersEntity> cat_list,String cat_name) {
            this.context = context;
            this.cat_list = cat_list;
            this.cat_name = cat_name;
            dialog_reward = new Dialog(context);
            dialog_reward.setCancelable(false);
            dialog_reward.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog_reward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_reward.setContentView(R.layout.premium_dialog);
            keep_going = dialog_reward.findViewById(R.id.keep_going);
            close_dia = dialog_reward.findViewById(R.id.close_dialog);
        }

        /**
         * Opens the preview for the row in position_new, passing the full image path, the category
         * and the index. Callers must set position_new first.
         */
        public void callActivity() {
            Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
            intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
            intent.putExtra("cat_name", cat_name);
            intent.putExtra("position", position_new);
            context.startActivity(intent);
        }


        @Override
        public int getItemViewType(int position) {
            // All rows use the same layout, so one view type is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The lock positions are re-read from preferences each time a holder is created.
            // Holders made after an unlock therefore see the stored out-of-range value; for
            // example, the category "Nature" reads the key "Nature_isfirst".
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Locked positions; an unlocked one is stored as an out-of-range value
            first_pos = app_Preferences1.getInt(cat_name + "_isfirst",2);
            second_pos = app_Preferences1.getInt(cat_name + "_issecond",3);
            third_pos = app_Preferences1.getInt(cat_name + "_isthird",7);
            fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth",8);

            View view = inflater.inflate(R.layout.all_frames_listitem, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Records the bound index in the shared field, which the thumbnail load and lock test
            // below read.
            position_new = position;
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Because the holder is not recyclable, a row's view and its click listeners are not
            // handed to another position.
            viewHolder.setIsRecyclable(false);

            // Glide is given the application context, so the thumbnail request is not tied to this
            // activity's lifecycle. The path is appended to the same base URL that the list was
            // fetched from.
            Glide.with(context.getApplicationContext())
                    .load("https://content-server.example/Wallpapers-0.1_Dev/" + cat_list.get(position_new).getWall_thumb())
                    .into(viewHolder.imageView);

            // With the defaults, rows 2, 3, 7 and 8 show the lock overlay. After row 3 is
            // unlocked, second_pos becomes 2222, which no position in a smaller list matches, so
            // that overlay is hidden.
            if (position_new == first_pos || position_new == second_pos
                    || position_new == third_pos || position_new == fourth_pos) {
                viewHolder.animation_bg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.animation_bg.setVisibility(View.GONE);
            }

            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Takes back this row's index, since binding other rows has overwritten the
                    // shared field since this listener was set.
                    position_new = position;
                    if (position_new == first_pos || position_new == second_pos
                            || position_new == third_pos || position_new == fourth_pos) {
                        // A locked row opens the unlock dialog instead of the preview.
                        dialog_reward.show();
                    } else {

                        if (ad_full.equalsIgnoreCase("yes")) {
                            ad_counter_new++;
                            if (ad_counter_new % 3 == 0) {

                                // If an interstitial is already loaded, it is shown first. The
                                // preview opens only from the dismiss or show-failure callbacks,
                                // so it always follows the ad.
                                if (adUntil.interstitial != null) {

                                    adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            bundle.putString("WallpapersActivity","WallpapersActivity");
                                            firebaseAnalytics.logEvent("wall_list_full_clk",bundle);
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            System.gc();
                                            // The reference is cleared after dismissal so the same
                                            // ad is not shown twice. The next third tap then loads
                                            // a new one.
                                            adUntil.interstitial = null;
                                            AppOpenManager.appopen_AD = true;
                                            callActivity();
                                        }


                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            adUntil.interstitial = null;
                                            callActivity();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                            AppOpenManager.appopen_AD = false;

                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            bundle.putString("WallpapersActivity","WallpapersActivity");
                                            firebaseAnalytics.logEvent("wall_list_full_imp",bundle);
                                        }
                                    });
                                    adUntil.interstitial.show(WallpapersActivity.this);
                                } else {
                                    // With no ad ready, this starts a load and shows a blocking
                                    // spinner. After 5800 ms it shows the ad if one arrived, or
                                    // otherwise opens the preview directly.
                                    adUntil.loadAd_newAd();
                                    final ProgressDialog progressBar = new ProgressDialog(context);
                                    progressBar.setCancelable(false);
                                    progressBar.setMessage("Loading ...");
                                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                                    progressBar.show();
                                    // Give the interstitial time to load before continuing
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The runnable fires 5.8 s later. Returning here keeps
                                            // it from dismissing dialogs or showing an ad on an
                                            // activity that is already gone.
                                            if (isDestroyed()) {
                                                return;
                                            }
                                            if (progressBar != null && progressBar.isShowing()) {
                                                progressBar.dismiss();
                                            }
                                            // This is the same callback set as the immediate path,
                                            // so the preview opens once the ad closes or fails to
                                            // show.
                                            if (adUntil.interstitial != null) {

                                                adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                    @Override
                                                    public void onAdClicked() {
                                                        super.onAdClicked();
                                                        bundle.putString("WallpapersActivity","WallpapersActivity");
                                                        firebaseAnalytics.logEvent("wall_list_full_clk",bundle);
                                                    }

                                                    @Override
                                                    public void onAdDismissedFullScreenContent() {
                                                        System.gc();
                                                        AppOpenManager.appopen_AD = true;
                                                        adUntil.interstitial = null;
                                                        callActivity();
                                                    }


                                                    @Override
                                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                        adUntil.interstitial = null;
                                                        callActivity();
                                                    }

                                                    @Override
                                                    public void onAdImpression() {
                                                        super.onAdImpression();
                                                        AppOpenManager.appopen_AD = false;

                                                    }

                                                    @Override
                                                    public void onAdShowedFullScreenContent() {
                                                        super.onAdShowedFullScreenContent();
                                                        bundle.putString("WallpapersActivity","WallpapersActivity");
                                                        firebaseAnalytics.logEvent("wall_list_full_imp",bundle);
                                                    }
                                                });
                                                adUntil.interstitial.show(WallpapersActivity.this);
                                            } else {
                                                // The fallback builds the same intent as
                                                // callActivity, so the tap still reaches the preview
                                                // when no ad loaded in time.
                                                Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                                                intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                                                intent.putExtra("cat_name", cat_name);
                                                intent.putExtra("position", position_new);
                                                context.startActivity(intent);
                                            }

                                        }
                                    }, 5800);

                                }
                            } else {
                                // Counted taps whose counter is not a multiple of 3, such as 1 and
                                // 2, skip the ad.
                                final Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                                intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                                intent.putExtra("cat_name", cat_name);
                                intent.putExtra("position", position_new);
                                context.startActivity(intent);
                            }
                        } else {

                            // When full-screen ads are off, the counter is not advanced.
                            Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                            intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                            intent.putExtra("cat_name", cat_name);
                            intent.putExtra("position", position_new);
                            context.startActivity(intent);
                        }
                    }

                }
            });

            // The animation and its background both open the unlock dialog. They set position_new
            // first, so the reward applies to this row.
            viewHolder.animation_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position_new = position;
                    dialog_reward.show();
                }
            });

            viewHolder.animation_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    position_new = position;
                    dialog_reward.show();
                }
            });

            // The dialog is shared, so every bind replaces this listener. This is harmless because
            // the listener does not depend on the row.
            close_dia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_reward.dismiss();
                    Toast.makeText(context, "Failed to unlock wallpaper.", Toast.LENGTH_SHORT).show();
                }
            });

            // Closes the dialog, starts both ad loads and shows a spinner. After 6000 ms it shows
            // whichever rewarded ad is ready, preferring the high slot over the mid slot.
            keep_going.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog_reward.dismiss();
                    load_Reward();
                    final ProgressDialog progressBar = new ProgressDialog(context);
                    progressBar.setCancelable(false);
                    progressBar.setMessage("Ad Loading ...");
                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    progressBar.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The context is the activity passed in by getWallpapers. The spinner
                            // is only dismissed while that activity is not finishing.
                            if (!((Activity) context).isFinishing()) {
                                if (progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                            }

                            // The high slot is checked first, so the mid slot is used only when
                            // the first unit did not load.
                            if (rewardedInterstitialAd_high != null) {
                                Activity activityContext = WallpapersActivity.this;
                                rewardedInterstitialAd_high.show(activityContext, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        // Handle the reward.
                                        WallpapersActivity.this.onUserEarnedReward(rewardItem);
                                    }
                                });
                            } else {
                                if (rewardedInterstitialAd_mid != null) {
                                    Activity activityContext = WallpapersActivity.this;
                                    rewardedInterstitialAd_mid.show(activityContext, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(RewardItem rewardItem) {
                                            // Handle the reward.
                                            WallpapersActivity.this.onUserEarnedReward(rewardItem);
                                        }
                                    });
                                } else {
                                    // When neither slot is filled by the time the timer fires,
                                    // nothing is unlocked and the user is asked to try again.
                                    Toast.makeText(context, "No Ads are available. Please try again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, 6000);
                }

            });
        }


        @Override
        public int getItemCount() {
            // The item count is the size of the fetched list, so an empty list shows no tiles.
            return cat_list.size();
        }


        /**
         * Looks up the thumbnail, spinner and lock views once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            ProgressBar progress;
            LottieAnimationView animation_view;
            RelativeLayout animation_bg;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.frames_imageView);
                progress = itemView.findViewById(R.id.progress);
                animation_view = itemView.findViewById(R.id.animation_view);
                animation_bg = itemView.findViewById(R.id.animation_bg);
            }
        }

    }


    /**
     * Maps the rewarded row to its lock key. Only positions 2, 3, 7 and 8 write a value, so a
     * reward for any other index changes nothing. It uses commit rather than apply, so the write
     * is finished before the reads below run. For example, row 7 in "Nature" stores 3333 under
     * "Nature_isthird".
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Unlock the rewarded position by storing a value no item position matches
        if (position_new == 2) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isfirst", 1111);
            editor2.commit();
        } else {
            if (position_new == 3) {
                editor2 = app_Preferences1.edit();
                editor2.putInt(cat_name + "_issecond", 2222);
                editor2.commit();
            } else {
                if (position_new == 7) {
                    editor2 = app_Preferences1.edit();
                    editor2.putInt(cat_name + "_isthird", 3333);
                    editor2.commit();
                } else {
                    if (position_new == 8) {
                        editor2 = app_Preferences1.edit();
                        editor2.putInt(cat_name + "_isfourth", 4444);
                        editor2.commit();
                    }
                }
            }
        }

        // Reloads all four lock positions, so the values used by onBindViewHolder match what was
        // just stored.
        first_pos = app_Preferences1.getInt(cat_name + "_isfirst",2);
        second_pos = app_Preferences1.getInt(cat_name + "_issecond", 3);
        third_pos = app_Preferences1.getInt(cat_name + "_isthird", 7);
        fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth", 8);

        // Rebinds every row through the static adapter, which is the one the latest fetch created,
        // so the unlocked row's overlay is hidden.
        ret_adapter.notifyDataSetChanged();
    }
}
