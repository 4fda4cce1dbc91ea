/*
 * Shows a swipeable preview of one category's wallpapers, taken from the static list
 * WallpapersActivity.wallpapersModels, and lets the user set, download or share the current one.
 * Four page indices per category are locked; they are kept in SharedPreferences and mirrored in
 * static fields. On a locked page the buttons lead to an unlock dialog and a rewarded interstitial
 * ad, and earning the reward stores a marker value that frees the slot. The work on an image runs
 * through AsyncTasks that call downloadFile on a background thread to save a PNG under root_dir,
 * then open the home/lock choice, the share chooser or the downloads screen on the UI thread. The
 * tasks read the shared fields Frame_Url, frame_name and progressDialog, so every path assigns
 * them just before starting a task.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Wallpapers_Preview_Activity extends Activity implements OnUserEarnedRewardListener {
    /**
     * Its current item is the index into WallpapersActivity.wallpapersModels that every button,
     * permission result and ad callback reads at the moment it runs.
     */
    ViewPager viewPager;
    TabLayout indicator;
    Button close_dia;
    ImageView piano, mnr;
    /**
     * Records which button opened the unlock dialog: 0 from the overlay tap, 1 from download. The
     * ad dismiss handlers read it to choose download (1), set (2) or share (3); any other value
     * ends the flow after the unlock without starting a task.
     */
    public int check_click = 0;
    /**
     * True only between earning a reward and the ad closing. It is cleared when an ad starts
     * showing and set in onUserEarnedReward, so a dismiss without a reward reaches the failure
     * toast.
     */
    public boolean reward_check = false;
    RelativeLayout animation_bg;
    PreviewAdapter_Server previewAdapter;
    ImageView setwall, downl, offline;
    /**
     * Frame_Url and frame_name describe the current page's wallpaper and are read on the
     * background thread by downloadFile. root_dir is the folder that holds every saved PNG, each
     * named frame_name + ".png".
     */
    String Frame_Url, frame_name, root_dir, cat_name;
    /**
     * Created anew in each download task's onPreExecute and dismissed in that task's
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * The last file handed to the home/lock dialog, assigned in
     * DownloadImageFromInternet.onPostExecute.
     */
    File file;
    /**
     * Reused by the native ad listener for every analytics event, so keys put for one event are
     * still present in the next.
     */
    Bundle bundle;
    Dialog dialog_reward;
    SharedPreferences.Editor editor2;
    SharedPreferences app_Preferences1;
    ImageView share;
    public FirebaseAnalytics firebaseAnalytics;
    AdUtils adUntil;
    private NativeAd nativeAd;
    /**
     * Request code that routes a permission result back to its action: 1234 is set wallpaper, 4567
     * download and 6789 share. Each click handler assigns it right before
     * requestStoragePermission.
     */
    public int REQ_ID = 1234;
    /**
     * Page indices of the four locked wallpapers for the current category, loaded in onCreate and
     * reloaded after a reward. An unlocked slot holds 1111, 2222, 3333 or 4444 instead of its
     * index.
     */
    public static int fourth_pos, third_pos, second_pos, first_pos;
    /**
     * Spinner shown by callenew_ad while it waits for an interstitial to load.
     */
    public ProgressDialog progress_ad;
    LinearLayout keep_going;
    /**
     * _high holds an ad from the first ad unit and _mid one from the fallback unit. The unlock
     * handler shows _high when both are loaded.
     */
    public RewardedInterstitialAd rewardedInterstitialAd_high, rewardedInterstitialAd_mid;
    int activity_num = 1;
    PreviewAdapter_Server previewAdapterServer;
    /**
     * Remote config switch for the native ad. It stays "yes" when remote config is not ready; any
     * other value (case ignored) skips loading.
     */
    String ad_native = "yes";

    /**
     * Reports whether files may be written. From API 33 it returns true without checking the
     * grant, so the permission request is reached only on older releases.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fills an inflated NativeAdView. It first registers each asset view with the ad view, then
     * copies the ad's headline, media, body, call to action and icon into those views.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView((Button) adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // The body and the call to action are optional. When either is missing it is made
        // INVISIBLE, so the layout keeps its space; a missing icon is GONE and frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // The ad is handed over after the asset views are registered and filled, so the SDK can
        // tie clicks and impressions to those views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Video callbacks are attached only when the media holds a video; the end callback does
        // nothing beyond the default.
        if (vc.hasVideoContent()) {

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen in this order: read the intent, resolve root_dir, prepare the unlock
        // dialog, load the locked slots, wire the button handlers, then attach the pager adapter
        // and the overlay listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers_preview_activity);


        bundle = new Bundle();
        // Page to open first, or 1 when the intent has no extra. cat_name prefixes every
        // locked-slot preference key, so each category keeps its own unlock state; a missing
        // cat_name makes the keys start with "null".
        int position = getIntent().getIntExtra("position", 1);
        cat_name = getIntent().getStringExtra("cat_name");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        animation_bg = findViewById(R.id.animation_bg);
        indicator = (TabLayout) findViewById(R.id.indicator);
        // Builds the save folder. On API 29 and above it lies under the app's own external files
        // folder, for example <files dir>/Android/data/<package>/Download. Below API 29 the same
        // suffix starts at the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            root_dir = (this.getExternalFilesDir(null)) + "/Android/data/" + getApplicationContext().getPackageName() + "/" + Environment.DIRECTORY_DOWNLOADS;
        } else {
            root_dir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getApplicationContext().getPackageName() + "/" + Environment.DIRECTORY_DOWNLOADS;
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        offline = findViewById(R.id.offline);
        progress_ad = new ProgressDialog(this);
        adUntil = new AdUtils(this);
        adUntil.init_firebase(this, "Wallpaper_Pre_Act");
        // The unlock dialog is built once and reused. Because it is not cancellable, close_dia and
        // keep_going are its only exits.
        dialog_reward = new Dialog(this);
        dialog_reward.setCancelable(false);
        dialog_reward.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_reward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_reward.setContentView(R.layout.premium_dialog);
        keep_going = dialog_reward.findViewById(R.id.keep_going);
        close_dia = dialog_reward.findViewById(R.id.close_dialog);
        piano = findViewById(R.id.piano_ad);
        mnr = findViewById(R.id.myname_ad);
        // Remote config may be absent, in which case ad_native keeps its default.
        if (Splash_Ad_Code.mFirebaseRemoteConfig != null) {
            ad_native = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_wall_pre_native");

        }

        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads this category's locked page indices, with defaults 2, 3, 7 and 8. Example: in a
        // fresh category first_pos is 2; after page 2's reward the stored value is 1111, so page 2
        // is treated as free.
        first_pos = app_Preferences1.getInt(cat_name + "_isfirst", 2);
        second_pos = app_Preferences1.getInt(cat_name + "_issecond", 3);
        third_pos = app_Preferences1.getInt(cat_name + "_isthird", 7);
        fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth", 8);

        // The overlay covers locked pages. Tapping it opens the unlock dialog with check_click 0,
        // so after the reward the page is unlocked but no download, set or share starts by itself.
        animation_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_click = 0;
                dialog_reward.show();
            }
        });

        // Closing shows no ad, and the page stays locked.
        close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDestroyed()) {
                    return;
                }
                dialog_reward.dismiss();
                Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to unlock wallpaper.", Toast.LENGTH_SHORT).show();
            }
        });

        // Starts loading ads, then blocks the screen with a non-cancellable spinner for 5800 ms
        // and shows whichever rewarded ad has arrived by then.
        keep_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDestroyed()) {
                    return;
                }
                dialog_reward.dismiss();
                load_Reward();
                ProgressDialog progressBar = new ProgressDialog(Wallpapers_Preview_Activity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Ad Loading ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();

                // The fixed wait gives load_Reward time to try the first unit and possibly its
                // fallback. An ad that arrives later stays in its field for the next tap. The
                // isDestroyed check keeps dialogs and ads from starting on a finished activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        // The lambda passes the reward to onUserEarnedReward, which unlocks the
                        // page currently shown.
                        if (rewardedInterstitialAd_high != null) {
                            rewardedInterstitialAd_high.show(Wallpapers_Preview_Activity.this, rewardItem -> {
                                // Handle the reward.
                                Wallpapers_Preview_Activity.this.onUserEarnedReward(rewardItem);
                            });
                        } else if (rewardedInterstitialAd_mid != null) {
                            rewardedInterstitialAd_mid.show(Wallpapers_Preview_Activity.this, rewardItem -> {
                                // Handle the reward.
                                Wallpapers_Preview_Activity.this.onUserEarnedReward(rewardItem);
                            });
                        } else {
                            // Reached when neither unit has delivered an ad within the wait.
                            Toast.makeText(Wallpapers_Preview_Activity.this, "No Ads are available. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 5800);
            }
        });

        setwall = (ImageView) findViewById(R.id.setwall);
        downl = (ImageView) findViewById(R.id.downl);
        share = (ImageView) findViewById(R.id.share);

        // Set-wallpaper handler. On a locked page it only looks for a saved PNG and warns when
        // none exists, starting no task in either case. On a free page it downloads the image and
        // then opens the home/lock choice.
        setwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Wallpaper_Preview_Activity", "Wallpaper_Preview_Activity");
                firebaseAnalytics.logEvent("set_wallpaper_btn", bundle);
                // Without storage access the click becomes a permission request, and
                // onRequestPermissionsResult resumes it under REQ_ID 1234.
                if (isReadStorageAllowed()) {
                    if (viewPager.getCurrentItem() == first_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to set wallpaper", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == second_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to set wallpaper", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == third_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to set wallpaper", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == fourth_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to set wallpaper", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Both fields are read on the background thread, so they are assigned
                        // before execute().
                        if (WallpapersActivity.wallpapersModels != null) {
                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            new DownloadImageFromInternet().execute();
                        } else {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    REQ_ID = 1234;
                    requestStoragePermission();
                }
            }
        });

        // ----------------------- FOR DOWNLOADING THE WALLPAPER --------------------
        downl.setOnClickListener(new View.OnClickListener() {
            // Download handler. A locked page opens the unlock dialog with check_click 1, so a
            // rewarded close downloads it. A free page is downloaded unless its PNG already
            // exists; in that case the downloads screen opens directly.
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Wallpaper_Preview_Activity", "Wallpaper_Preview_Activity");
                firebaseAnalytics.logEvent("down_wall_btn", bundle);
                if (isReadStorageAllowed()) {
                    if (viewPager.getCurrentItem() == first_pos || viewPager.getCurrentItem() == second_pos || viewPager.getCurrentItem() == third_pos || viewPager.getCurrentItem() == fourth_pos) {
                        dialog_reward.show();
                        check_click = 1;
                    } else {
                        if (WallpapersActivity.wallpapersModels != null) {
                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            // This is the same root_dir/frame_name.png path that downloadFile
                            // writes, so an earlier download is found here.
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                new JustDownloadTask().execute();
                            } else {
                                Intent intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // The result comes back under 4567 and repeats this handler's locked/free
                    // branching.
                    REQ_ID = 4567;
                    requestStoragePermission();
                }
            }
        });

        // Share handler, with the same locked-page checks as the set handler. A free page runs
        // DownloadAndShareTask, and a missing permission is requested under 6789.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadStorageAllowed()) {
                    if (viewPager.getCurrentItem() == first_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to share", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == second_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to share", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == third_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to share", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (viewPager.getCurrentItem() == fourth_pos) {
                        if (WallpapersActivity.wallpapersModels == null) {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Something went wrong try again", Toast.LENGTH_LONG).show();
                        } else {
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Download the wallpaper first to share", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        if (WallpapersActivity.wallpapersModels != null) {
                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            new DownloadAndShareTask().execute();
                        } else {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    REQ_ID = 6789;
                    requestStoragePermission();
                }
            }
        });


        // The pager is populated only when the shared list has items; otherwise only a toast
        // appears.
        if (WallpapersActivity.wallpapersModels != null && WallpapersActivity.wallpapersModels.size() > 0) {
            previewAdapterServer = new PreviewAdapter_Server(this, WallpapersActivity.wallpapersModels, cat_name);
            viewPager.setAdapter(previewAdapterServer);
            // The page is selected before the indicator is linked, and its tab is then selected
            // explicitly so the indicator starts on the same page.
            viewPager.setCurrentItem(position);
            indicator.setupWithViewPager(viewPager, true);
            indicator.setSmoothScrollingEnabled(true);
            indicator.getTabAt(position).select();
            // The native ad is requested only after the pager is set up, and only when the remote
            // switch allows it.
            if (ad_native.equalsIgnoreCase("yes")) {
                show_admob_NativeAD();
            }
        } else {
            Toast.makeText(this, "Something went wrong. Please go back and select again", Toast.LENGTH_SHORT).show();
        }

        // Shows or hides the lock overlay. Visibility changes only here and in onUserEarnedReward.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page on screen during a scroll. Example with first_pos
                // 2: swiping from page 1 to 2 keeps position 1 until page 2 settles, so the
                // overlay appears then. Swiping from page 3 back to 2 reports 2 as soon as the
                // drag starts.
                if (first_pos == position) {
                    animation_bg.setVisibility(View.VISIBLE);
                } else if (second_pos == position) {
                    animation_bg.setVisibility(View.VISIBLE);
                } else if (third_pos == position) {
                    animation_bg.setVisibility(View.VISIBLE);
                } else if (fourth_pos == position) {
                    animation_bg.setVisibility(View.VISIBLE);
                } else {
                    animation_bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //----------------------------- MY NAME AD LISTENER -----------------------------
        mnr.setOnClickListener(new View.OnClickListener() {
            // Promo tile that opens another app's store page. The https link is tried first, and
            // the market: link is used if no activity handles it.
            @Override
            public void onClick(View v) {
                // Cleared before leaving the app, as in shareWallpaper and while a rewarded ad
                // shows; the ad dismiss callbacks set it back to true.
                AppOpenManager.appopen_AD = false;
                Bundle params = new Bundle();
                params.putString("OfflineAds", "OfflineAds");
                firebaseAnalytics.logEvent("UI_MNR_AD", params);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.phone.caller.ringtone.my.name.ringtone.maker"));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.phone.caller.ringtone.my.name.ringtone.maker")));
                }
            }
        });

        // --------------------- PIANO AD LISTENER ---------------------------
        piano.setOnClickListener(new View.OnClickListener() {
            // Second promo tile, handled like the first. It logs the same event name.
            @Override
            public void onClick(View v) {
                AppOpenManager.appopen_AD = false;
                Bundle params = new Bundle();
                params.putString("OfflineAds", "OfflineAds");
                firebaseAnalytics.logEvent("UI_MNR_AD", params);
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.Play.Piano.Keyboard"));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.Play.Piano.Keyboard")));
                }
            }
        });

    }

    /**
     * Both branches request the same permission. The outcome arrives in onRequestPermissionsResult
     * tagged with the REQ_ID the caller set.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_ID);
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_ID);
    }

    /**
     * Opens the downloads screen for 0; any other number does nothing.
     */
    public void callActivity(int num) {
        if (num == 0) {
            Intent intent = new Intent(this, Downloaded_Activity.class);
            startActivity(intent);
        }
    }

    /**
     * If AdUtils already holds a loaded interstitial, it is shown at once. Otherwise AdUtils is
     * asked to load one; after a 5800 ms wait behind a spinner, the ad is shown if it arrived, or
     * AdUtils.callActivity continues with the stored AdUtils.activity_num.
     */
    public void callenew_ad() {
        InterstitialAd interstitial = AdUtils.interstitial;
        if (interstitial != null) {
            interstitial.show(this);
        } else {
            adUntil.loadAd_newAd();
            progress_ad.setMessage("Loading...");
            progress_ad.show();
            progress_ad.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (progress_ad != null && progress_ad.isShowing()) {
                        progress_ad.dismiss();
                    }
                    InterstitialAd interstitial = AdUtils.interstitial;
                    if (interstitial != null) {
                        interstitial.show(Wallpapers_Preview_Activity.this);
                    } else {
                        adUntil.callActivity(AdUtils.activity_num);
                    }
                }
            }, 5800);
        }
    }

    /**
     * Resumes the action that asked for permission, chosen by request code. A denied or empty
     * result shows only a toast; grantResults is empty when the request is interrupted.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1234) {
            // On grant, this path starts the download and the home/lock dialog for the current
            // page directly, without the locked-slot branch that the click handler goes through.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (WallpapersActivity.wallpapersModels != null) {
                    Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                    frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                    new DownloadImageFromInternet().execute();
                } else {
                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Wallpapers_Preview_Activity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 4567) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (WallpapersActivity.wallpapersModels != null) {
                    // Repeats the download click handler: a locked page opens the unlock dialog,
                    // and a free page downloads or opens the downloads screen.
                    if (viewPager.getCurrentItem() == first_pos || viewPager.getCurrentItem() == second_pos || viewPager.getCurrentItem() == third_pos || viewPager.getCurrentItem() == fourth_pos) {
                        dialog_reward.show();
                        check_click = 1;
                    } else {
                        if (WallpapersActivity.wallpapersModels != null) {
                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                            File file = new File(root_dir + "/" + frame_name + ".png");
                            if (!file.exists()) {
                                new JustDownloadTask().execute();
                            } else {
                                Intent intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Wallpapers_Preview_Activity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 6789) {
            // On grant, the current page is downloaded and shared without the locked-slot checks.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (WallpapersActivity.wallpapersModels != null) {
                    Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                    frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                    new DownloadAndShareTask().execute();
                } else {
                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Wallpapers_Preview_Activity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
     * false when the service or the list is missing or nothing is connected, and the tasks then
     * skip the download.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Runs on a task's background thread. It streams the image into root_dir/frame_name.png,
     * taking the name from the field rather than a parameter. It returns without writing when the
     * stream cannot be opened, when the target falls outside root_dir, or when the file already
     * exists.
     */
    public void downloadFile(String url) {

        InputStream input = null;
        OutputStream output = null;

        URL url1 = null;
        try {
            // url is a path relative to a fixed base address.
            url1 = new URL("http://media-server.example/Wallpapers-0.1_Dev/" + url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // If the URL could not be opened, nothing is written. The task's onPostExecute still
            // runs.
            input = url1.openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // mkdirs creates any missing parent folders. The mkdir that follows only logs its
            // result, and it reports "not created" whenever the folder already exists.
            File directory = new File(root_dir);
            // if the output directory doesn't exist, create it
            if (!directory.exists()) {
                directory.mkdirs();
            }
            try {
                boolean success = directory.mkdir();
                if (success) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File target = new File(root_dir + "/" + frame_name + ".png");
            if (!isInsideDirectory(directory, target)) {
                return;
            }
            // An existing file is kept as it is, so a name already on disk is never fetched again.
            if (!target.exists()) {
                try {
                    output = new FileOutputStream(target);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. A
                // write failure is rethrown so that the outer catch deletes the file.
                byte data[] = new byte[1024];
                int count;
                try {
                    while ((count = input.read(data, 0, 1024)) >= 0) {
                        try {
                            output.write(data, 0, count);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial file would pass as downloaded on the next try.
                    target.delete();
                }
            }
        } finally {
            // Both streams are closed whatever happened earlier; a failure to close is only
            // logged.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when target's canonical path lies strictly under directory. Example:
     * root_dir /d/Download with frame_name ../x gives /d/x.png, which lacks the prefix
     * /d/Download/ and is refused. The appended separator also rejects a sibling such as
     * /d/Download2. An IOException while resolving counts as outside.
     */
    private boolean isInsideDirectory(File directory, File target) {
        try {
            String base = directory.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Set-wallpaper flow: download on a background thread, then offer the home or lock screen. The
     * Bitmap result is always null; success is judged later by whether the file exists.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Wallpapers_Preview_Activity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                // When offline, no download is tried. The dialog still opens, and the chosen
                // wallpaper task then reports failure on the missing file.
                if (isConnectingToInternet()) {
                    downloadFile(Frame_Url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Both wallpaper tasks are given this file, and they are started only from this dialog.
            file = new File(root_dir + "/" + frame_name + ".png");
            // The dialog is built before the destroyed check but shown only after it.
            final Dialog dialog = wallpaperDialog(Wallpapers_Preview_Activity.this, file);
            if (isDestroyed()) {
                return;
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            dialog.show();
        }
    }

    /**
     * The home or lock screen choice for file. Downloaded_Preview_Activity shows it for a saved
     * file.
     */
    static Dialog wallpaperDialog(final Activity activity, final File file) {
        // A new dialog is built on each call. It is not cancellable, so only its three buttons
        // close it, and each click first checks that the activity is still alive.
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.wallpaper_dialog);
        Button lockscreen = (Button) dialog.findViewById(R.id.lockscreen);
        Button homescreen = (Button) dialog.findViewById(R.id.homescreen);
        ImageView cancel = dialog.findViewById(R.id.close_dialog);
        // The lock-screen button is hidden below API 24, where setBitmap has no lock-screen flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            lockscreen.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
        });

        lockscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
                // Each choice dismisses the dialog first, then starts its own task with the same
                // file.
                new SetLockWallpaper_Task(activity, file).execute();
            }
        });

        homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
                new SetWallpaper_Task(activity, file).execute();
            }
        });
        return dialog;
    }

    /**
     * Sets the home-screen wallpaper from a saved PNG on a background thread. It returns the
     * decoded bitmap on success. It returns null when the file is absent, cannot be decoded, or
     * WallpaperManager throws; onPostExecute turns that into the success or failure toast.
     */
    static class SetWallpaper_Task extends AsyncTask<String, Void, Bitmap> {
        Activity activity;
        File file;
        ProgressDialog progressDialog;

        SetWallpaper_Task(Activity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Changing Wallpaper...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            if (file.exists()) {
                WallpaperManager manager = WallpaperManager.getInstance(activity.getApplicationContext());

                try {
                    // BitmapFactory returns null for an unreadable or non-image file. That case
                    // gets its own toast, posted to the UI thread because this code runs in the
                    // background, and is followed by the general failure toast.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API 24, FLAG_SYSTEM limits the change to the home screen; the
                            // null crop hint uses the whole image, and true allows backup.
                            manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        } else {
                            manager.setBitmap(bitmap);
                        }
                        // Only a wallpaper that was set comes back to onPostExecute.
                        return bitmap;
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity.getApplicationContext(), "Error in applying Wallpaper..", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // UI work is skipped when the activity is gone. AdUtils.activity_num is set to 1111
            // after each attempt, whether or not it succeeded.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity.getApplicationContext(), result != null ? "Wallpaper Changed Successfully." : "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();

                    AdUtils.activity_num = 1111;
                }
            });
        }
    }

    /**
     * Same flow as SetWallpaper_Task but with FLAG_LOCK. Below API 24 it sets the single
     * wallpaper, though the dialog hides this button there.
     */
    static class SetLockWallpaper_Task extends AsyncTask<String, Void, Bitmap> {
        Activity activity;
        File file;
        ProgressDialog progressDialog;

        SetLockWallpaper_Task(Activity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Changing Wallpaper...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            if (file.exists()) {
                WallpaperManager manager = WallpaperManager.getInstance(activity.getApplicationContext());

                // Decoding sits outside the try, so only setBitmap's IOException is caught, and it
                // leads to the null result.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                        } else {
                            manager.setBitmap(bitmap);
                        }
                        return bitmap;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity.getApplicationContext(), "Error in applying Wallpaper..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(activity.getApplicationContext(), result != null ? "Wallpaper Changed Successfully." : "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                    AdUtils.activity_num = 1111;
                }
            });
        }
    }

    //------------------------------------ DOWNLOAD AND SHARE THE WALLPAPER IMAGE --------------------------------
    private class DownloadAndShareTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Share flow: the same download as the set flow, followed by the file check below, which
         * decides between the share chooser and a failure toast.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Wallpapers_Preview_Activity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                if (isConnectingToInternet()) {
                    downloadFile(Frame_Url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The disk is checked instead of the task result, so an earlier download with
                    // the same name is shared even when this one was skipped offline.
                    File file = new File(root_dir + "/" + frame_name + ".png");
                    if (!file.exists()) {
                        Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    shareWallpaper(Wallpapers_Preview_Activity.this, file);

                }
            });
        }
    }

    /**
     * Offers file to the share chooser. Downloaded_Preview_Activity shares a saved file the same
     * way.
     */
    static void shareWallpaper(Activity activity, File file) {
        // Cleared before leaving for the chooser, as with the promo tiles.
        AppOpenManager.appopen_AD = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Best HD Wallpapers ");
        // The share text carries a store link built from this app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Find the Best HD Wallpapers from Play Store : https://play.google.com/store/apps/details?id=" + activity.getPackageName());

        // FileProvider turns the file into a content URI. The authority is the package name plus
        // ".provider" and must match a provider declared for the app, and the file must lie in a
        // path that provider shares; otherwise getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getApplication().getPackageName() + ".provider", file));
        activity.startActivity(Intent.createChooser(shareIntent, "Share Image via"));
    }

    /**
     * Download-only flow, used for free pages and for locked pages after a reward. After the
     * attempt it routes to the next screen by which slot markers are stored.
     */
    private class JustDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Wallpapers_Preview_Activity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                // The result is not checked, so the next screen opens even if nothing was saved.
                if (isConnectingToInternet()) {
                    downloadFile(Frame_Url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    // If the first slot holds its marker 1111, the downloads screen opens
                    // directly; the next three checks do the same for 2222, 3333 and 4444. The
                    // else branch runs only when none of this category's slots is unlocked.
                    // Example: after unlocking only page 7, third_pos is 3333, so the third branch
                    // starts Downloaded_Activity.
                    if (1111 == first_pos) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                    } else if (2222 == second_pos) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                    } else if (3333 == third_pos) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                    } else if (4444 == fourth_pos) {
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        intent = new Intent(Wallpapers_Preview_Activity.this, Downloaded_Activity.class);
                    } else {
                        // With no unlocked slot, the next screen is left to
                        // AdUtils.callActivity(0). adUntil.activity_num is the same static field
                        // that the wallpaper tasks set to 1111.
                        if (isDestroyed()) {
                            return;
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        adUntil.activity_num = 0;
                        activity_num = 0;
                        adUntil.callActivity(0);
                        return;
                    }
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unlocks the current page when it is one of the default locked indices 2, 3, 7 or 8, saving
     * that category's marker. Example: on page 7, cat_name + "_isthird" becomes 3333 and third_pos
     * reloads as 3333, so page 7 no longer shows the overlay or the unlock dialog.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Unlocked slots are stored as marker values so they no longer match a page index
        if (viewPager.getCurrentItem() == 2) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isfirst", 1111).commit();
        } else if (viewPager.getCurrentItem() == 3) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_issecond", 2222).commit();
        } else if (viewPager.getCurrentItem() == 7) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isthird", 3333).commit();
        } else if (viewPager.getCurrentItem() == 8) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isfourth", 4444).commit();
        }
        // The overlay is hidden here because onPageScrolled, its only other updater, will not run
        // until the next scroll.
        animation_bg.setVisibility(View.GONE);
        // All four are reloaded so the static fields match what was just stored.
        first_pos = app_Preferences1.getInt(cat_name + "_isfirst", 2);
        second_pos = app_Preferences1.getInt(cat_name + "_issecond", 3);
        third_pos = app_Preferences1.getInt(cat_name + "_isthird", 7);
        fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth", 8);
        // Read by the dismiss callback, which runs after this method during the same ad showing.
        reward_check = true;
        // Loads a replacement ad from the first unit into rewardedInterstitialAd_high, with the
        // same callbacks as load_Reward but without the fallback unit.
        RewardedInterstitialAd.load(this, getResources().getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd_high = ad;
                        rewardedInterstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                rewardedInterstitialAd_high = null;
                                // Set back to true once the ad closes; onAdShowedFullScreenContent
                                // cleared it while the ad was on screen.
                                AppOpenManager.appopen_AD = true;
                                // After a rewarded close, the action recorded in check_click runs
                                // on the current page, with its URL and name read fresh from the
                                // list.
                                if (reward_check) {
                                    if (check_click == 1) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new JustDownloadTask().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (check_click == 2) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new DownloadImageFromInternet().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (check_click == 3) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new DownloadAndShareTask().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // The ad closed without a reward; the page stays locked.
                                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                                // A failure to show only informs the user. The page stays locked
                                // and the field still holds the ad.
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                AppOpenManager.appopen_AD = false;
                                Log.i(TAG, "onAdShowedFullScreenContent");
                                // Reset when the ad appears, so only a reward earned during this
                                // showing lets the dismiss handler continue.
                                reward_check = false;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e(ContentValues.TAG, "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Requests an ad from the first rewarded interstitial unit. Only if that fails does it request
     * one from the fallback unit, stored in rewardedInterstitialAd_mid. Both ads get the same
     * reward, unlock and action handling on dismiss.
     */
    public void load_Reward() {
        RewardedInterstitialAd.load(this, getResources().getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd_high = ad;
                        rewardedInterstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                rewardedInterstitialAd_high = null;
                                AppOpenManager.appopen_AD = true;
                                if (reward_check) {
                                    if (check_click == 1) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new JustDownloadTask().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (check_click == 2) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new DownloadImageFromInternet().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (check_click == 3) {
                                        if (WallpapersActivity.wallpapersModels != null) {
                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                            new DownloadAndShareTask().execute();
                                        } else {
                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                                Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                AppOpenManager.appopen_AD = false;
                                Log.i(TAG, "onAdShowedFullScreenContent");
                                reward_check = false;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e(ContentValues.TAG, "onAdFailedToLoad");
                        // Runs only after the first unit fails to load. The fallback ad's
                        // callbacks match the first unit's but clear _mid instead of _high.
                        RewardedInterstitialAd.load(Wallpapers_Preview_Activity.this, getResources().getString(R.string.admob_Rew_Inters_mid),
                                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                        rewardedInterstitialAd_mid = ad;
                                        rewardedInterstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                // Don't forget to set the ad reference to null so you
                                                // don't show the ad a second time.
                                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                                rewardedInterstitialAd_mid = null;
                                                AppOpenManager.appopen_AD = true;
                                                if (reward_check) {
                                                    if (check_click == 1) {
                                                        if (WallpapersActivity.wallpapersModels != null) {
                                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                                            new JustDownloadTask().execute();
                                                        } else {
                                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else if (check_click == 2) {
                                                        if (WallpapersActivity.wallpapersModels != null) {
                                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                                            new DownloadImageFromInternet().execute();
                                                        } else {
                                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to set wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else if (check_click == 3) {
                                                        if (WallpapersActivity.wallpapersModels != null) {
                                                            Frame_Url = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_image();
                                                            frame_name = WallpapersActivity.wallpapersModels.get(viewPager.getCurrentItem()).getWall_name();
                                                            new DownloadAndShareTask().execute();
                                                        } else {
                                                            Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to share wallpaper.Try again", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                } else {
                                                    Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download wallpaper.Try again", Toast.LENGTH_SHORT).show();

                                                }
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                                                Toast.makeText(Wallpapers_Preview_Activity.this, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();

                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                // Called when ad is shown.
                                                AppOpenManager.appopen_AD = false;
                                                Log.i(TAG, "onAdShowedFullScreenContent");
                                                reward_check = false;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        // A second failure is only logged, and the unlock handler
                                        // then shows the no-ads toast after its wait.
                                        Log.e(ContentValues.TAG, "onAdFailedToLoad");
                                    }
                                });
                    }
                });
    }

    /**
     * Loads one native ad into the fl_adplaceholder frame and logs load, impression and click
     * events to Firebase Analytics. A failure leaves the offline promo view in place.
     */
    public void show_admob_NativeAD() {


        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        {
                            // An ad that arrives after the screen started closing or changing
                            // configuration is destroyed at once, and no view is touched.
                            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                                nativeAd.destroy();
                                return;
                            }
                            // The previous ad is destroyed before it is replaced, so only one ad
                            // is held at a time.
                            if (Wallpapers_Preview_Activity.this.nativeAd != null) {
                                Wallpapers_Preview_Activity.this.nativeAd.destroy();
                            }
                            Wallpapers_Preview_Activity.this.nativeAd = nativeAd;
                            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                            // The view is inflated without a parent, then placed in the emptied
                            // placeholder.
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_nomedia, null);
                            populateNativeAdView(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                            // The offline promo view is hidden only once a native ad is on screen.
                            offline.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Only success events are logged; onAdFailedToLoad does nothing, so the placeholder stays
        // hidden and the offline view stays visible.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("Wall_Pre_Activity", "Wall_Pre_Activity");
                firebaseAnalytics.logEvent("Wall_Pre_nat_load", bundle);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Wall_Pre_Activity", "Wall_Pre_Activity");
                firebaseAnalytics.logEvent("Wall_Pre_nat_imp", bundle);
            }

            @Override
            public void onAdClicked() {
                // Log the click event.
                super.onAdClicked();
                bundle.putString("Wall_Pre_Activity", "Wall_Pre_Activity");
                firebaseAnalytics.logEvent("Wall_Pre_nat_clk", bundle);
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

}
