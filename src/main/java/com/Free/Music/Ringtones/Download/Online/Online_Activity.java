/*
 * Shows the ringtones of one category, taken from Ringtones_Fragment.Ringtones_Download at the
 * index given by the "position" extra. Each tone can be previewed with a MediaPlayer, and either
 * one tone or the whole category can be downloaded into path_downloaded/categoryName. Downloads
 * run as AsyncTasks that stream each URL into a file and report percent progress in a dialog. A
 * finished single download opens Single_Ring_Activity; a complete bulk download opens
 * Detail_List_Activity and closes this screen. Full-screen ads can come first, and the download
 * then starts from the ad's dismissal or show-failure callback, or after a 5.8 second wait when no
 * ad loaded. The click handlers pass each request to the tasks through shared fields (toneUrls,
 * name_tone, check_ad_type, position), so these must be set before the task or ad callback that
 * reads them runs.
 */
package com.Free.Music.Ringtones.Download.Online;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Online_Activity extends Activity implements OnUserEarnedRewardListener {
    public static boolean check_ad = true;
    public static int adcounter = 0;
    RecyclerView recyclerView;
    /**
     * Set in onCreate to the chosen category's tone list from getRingtones(), the same call that
     * fills list_to_download, which the adapter shows.
     */
    ArrayList<Ringtone> list;
    public Online_list_Adapter adapter;

    ArrayList<Ringtone> list_to_download;
    TextView cat_text, size_text;
    private Cursor cursor;
    Bundle bundle;
    Button download;
    LinearLayout keep_going;
    Button close_dia;
    /**
     * Index of the shown category in Ringtones_Fragment.Ringtones_Download, read from the
     * "position" extra with 0 as default. Every download path, folder name and success check looks
     * the category up with it.
     */
    int position;

    ImageView offline, offline_Ad_dialog;
    ProgressDialog progressBar;

    ProgressBar idLoadingPB;
    public FirebaseAnalytics firebaseAnalytics;

    private MediaPlayer mediaPlayer;
    /**
     * currentTrack and prevTrack hold row indexes for the preview player, and -1 means no row.
     * When a tapped row equals prevTrack, the existing player is paused or restarted instead of
     * replaced.
     */
    private int currentTrack = -1;
    private boolean isCallExplicit = false;
    private int playingSongPosition = -1;
    private int prevTrack = -1;


    /**
     * Full target path of the single tone being downloaded, built as
     * path_downloaded/category/toneName in the row's download handler. downloadSingleFile writes
     * to it, and the single task's onPostExecute checks that it exists before navigating.
     */
    String name_tone;
    private View prevView;
    /**
     * URLs for whichever download task starts next. The bulk button fills it with every tone of
     * the category in list order, and a row tap fills it with one URL. Ad callbacks read it later,
     * so it has to hold the latest request when they fire.
     */
    String[] toneUrls;
    ProgressBar timer_progress, single_progress, pbHorizontal;
    TextView tvProgressHorizontal, textView2;
    /**
     * Share of 100 for one file, set by both tasks as (int)(100 / count). With 3 URLs it is 33,
     * and with 1 URL it is 100.
     */
    int progressValue = 0;
    /**
     * Row whose play icon shows pause, or -1 for none. The preview task sets it and the completion
     * listener clears it, each followed by notifyDataSetChanged.
     */
    int mExpandedPosition = -1;
    Dialog dialog_reward, single_Dialog;
    FrameLayout framel, frameLayout;
    Context context;
    /**
     * Raised by the row handler before callenew_ad. The ad callbacks and the timeout start a
     * single download only while it is true and clear it right after, so one request starts at
     * most one task along this path.
     */
    public boolean check_ad_type = false;
    /**
     * Set true by onUserEarnedReward and set false when a rewarded ad appears. A dismissal
     * therefore sees true only if a reward arrived during that showing.
     */
    public boolean check_reward = false;

    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor2;
    /**
     * Opening counter stored in the default SharedPreferences under "isShown". The page's native
     * ad is requested only when this count is even.
     */
    int isShown;
    String path_downloaded;
    TextView single_text;
    /**
     * Counts taps on tones that are not yet on disk. A tap goes through callenew_ad when the count
     * is a multiple of 3. onCreate sets it to -1 when the remote-config full-screen flag is off.
     */
    public int ad_counter = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Remote-config flag "FR_online_down_all". Any value other than "yes" (case ignored) makes the
     * bulk button download directly, without the interstitial.
     */
    public String fullscreen = "yes";
    /**
     * Remote-config flag "FR_online_native". A value other than "yes" hides the framel ad slot and
     * skips the native ad request.
     */
    public String ad_native = "yes";
    /**
     * Spinner shown by callenew_ad while it waits 5.8 seconds for AdUtils to load an interstitial.
     * It is built once in onCreate and reused.
     */
    public ProgressDialog progress_ad;


    AdUtils adUntil;
    /**
     * Filled by load_Reward. The mid ad is requested only after the request for the high ad fails.
     */
    public RewardedInterstitialAd rewardedInterstitialAd_high;
    public RewardedInterstitialAd rewardedInterstitialAd_mid;


    private FrameLayout adContainerView;
    private AdView adaptive_adView;

    private TextView ad_attribution;
    private NativeAd nativeAd;
    Button noExit;
    Button yesExit;
    Dialog openDialog;

    /**
     * Converts the screen width from pixels to dp, which the anchored adaptive banner needs. A
     * 1080 px wide screen at density 2.75 gives 392.7, truncated to an ad width of 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE, not a read permission. On Android 13 (TIRAMISU) and later the
     * result is forced to true, so the download button never asks for the permission there.
     */
    private boolean isReadStorageAllowed() {
        boolean permissionStorage = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionStorage = true;
        }

        return permissionStorage;
    }


    /**
     * Creates an adaptive banner inside ad_view_container, removing whatever views were there
     * first. It requests the banner with the "collapsible" extra set to "bottom", and the listener
     * logs click, close, impression and load events to Firebase Analytics.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner_mid));
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");

        // The extras bundle reaches the AdMob adapter only through addNetworkExtrasBundle, which
        // is how the collapsible placement gets into the request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

        AdSize adSize = getAdSize();
        // The size is set before loadAd because an AdView needs its size before it loads.
        adaptive_adView.setAdSize(adSize);
        adaptive_adView.loadAd(adRequest);

        adaptive_adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Writes into the activity-wide bundle field. Since the key is always the same,
                // each event overwrites the value instead of adding a new entry.
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_ban_clk", bundle);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // This handler uses a fresh local bundle instead of the shared field. The logged
                // content is the same.
                Bundle bundle = new Bundle();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_ban_minim", bundle);
            }


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }


            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_ban_imp", bundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_ban_load", bundle);

            }
        });

    }

    /**
     * Connects each asset view in the inflated layout to the NativeAdView, fills it from the ad,
     * and registers the ad last with setNativeAd. A missing body or call-to-action turns INVISIBLE
     * and keeps its space, while a missing icon turns GONE and frees its space.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The media view must be set on the NativeAdView, as done above, before it can take the
        // ad's media content.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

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

        adView.setNativeAd(nativeAd);

        // The video callback only forwards onVideoEnd to the base class, and it is attached only
        // when the media has video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }

    /**
     * Bulk-download entry point when the full-screen flag is "yes". If an interstitial is already
     * loaded it is shown, and the callbacks set in load_Interstial start the download on dismissal
     * or show failure. Otherwise it starts a load, shows a spinner that cannot be cancelled, and
     * after 5.8 seconds either shows the ad that has arrived or starts
     * DownloadAllTonesFromInternet directly.
     */
    public void callADmobAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            load_Interstial();
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCancelable(false);
            pd.setMessage("Loading...");
            pd.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been destroyed during the wait, e.g. by a rotation.
                    if (isDestroyed()) {
                        return;
                    }
                    // The dialog is dismissed only while it is still on screen.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    // An ad that loaded during the wait is shown here, and its load_Interstial
                    // callbacks start the download once it closes.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(Online_Activity.this);
                    } else {

                        // Clears the rewarded ad reference before a bulk download, as the
                        // interstitial callbacks also do.
                        rewardedInterstitialAd_high = null;

                        // The bulk dialog's bar and text are reset to 0 before each run because
                        // the same dialog views are reused between runs.
                        pbHorizontal.setProgress(0);
                        tvProgressHorizontal.setText(String.valueOf(0) + " %");
                        new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);

                    }
                }
            }, 5800);
        }
    }

    /**
     * Interstitial path for single-tone downloads. It uses the ad shared through
     * AdUtils.interstitial, not this activity's own mInterstitialAd. The download starts from the
     * dismissal or failure-to-show callback, and only when check_ad_type is set.
     */
    public void callenew_ad() {
        if (AdUtils.interstitial != null) {
            AdUtils.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // System.gc() is only a hint to the runtime. The shared ad is cleared
                    // afterwards because an interstitial can be shown only once, so AdUtils has to
                    // load a new one.
                    System.gc();
                    AdUtils.interstitial = null;

                    // appopen_AD is set false on the ad's impression and back to true here, so it
                    // stays false for as long as this interstitial is on screen.
                    AppOpenManager.appopen_AD = true;
                    if (check_ad_type) {
                        new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                        check_ad_type = false;
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdUtils.interstitial = null;
                    if (check_ad_type) {
                        new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                        check_ad_type = false;
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    bundle.putString("Online_Activity", "Online_Activity");
                    firebaseAnalytics.logEvent("sing_down_full_imp", bundle);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    bundle.putString("Online_Activity", "Online_Activity");
                    firebaseAnalytics.logEvent("sing_down_full_clk", bundle);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AppOpenManager.appopen_AD = false;
                }

            });
            AdUtils.interstitial.show(Online_Activity.this);
        } else {
            // No shared ad is ready, so AdUtils is asked to load one while a spinner that cannot
            // be cancelled covers the 5.8 second wait.
            adUntil.loadAd_newAd();
            progress_ad.setMessage("Loading...");
            progress_ad.show();
            progress_ad.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been destroyed during the wait, and then none of its
                    // dialogs or tasks are touched.
                    if (isDestroyed()) {
                        return;
                    }

                    if (progress_ad != null && progress_ad.isShowing()) {
                        progress_ad.dismiss();
                    }
                    // Same callback set as the branch above, attached to an ad that arrived during
                    // the wait.
                    if (AdUtils.interstitial != null) {
                        AdUtils.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                System.gc();
                                AdUtils.interstitial = null;
                                AppOpenManager.appopen_AD = true;
                                if (check_ad_type) {
                                    new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                                    check_ad_type = false;
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdUtils.interstitial = null;
                                if (check_ad_type) {
                                    new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                                    check_ad_type = false;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                bundle.putString("Online_Activity", "Online_Activity");
                                firebaseAnalytics.logEvent("sing_down_full_imp", bundle);
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                bundle.putString("Online_Activity", "Online_Activity");
                                firebaseAnalytics.logEvent("sing_down_full_clk", bundle);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                AppOpenManager.appopen_AD = false;
                            }
                        });
                        AdUtils.interstitial.show(Online_Activity.this);

                    } else {
                        // Still no ad after the wait, so the download starts at once, but only if
                        // check_ad_type is still set.
                        if (check_ad_type) {
                            new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                            check_ad_type = false;
                        }
                    }
                }
            }, 5800);

        }
    }

    /**
     * Downloads the URLs passed to execute, one from a row tap, with downloadSingleFile while
     * single_Dialog shows percent progress. doInBackground returns null, so onPostExecute decides
     * by what is on disk and opens Single_Ring_Activity only if the file at name_tone exists.
     */
    private class DownloadSingleToneFromInternet extends AsyncTask<String, Integer, Bitmap> {
        private final ProgressBar mProgressbar;

        DownloadSingleToneFromInternet(ProgressBar mProgressbar) {
            this.mProgressbar = mProgressbar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            single_Dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... sUrl) {
            this.mProgressbar.setProgress(0);
            int count = sUrl.length;
            // Computed for the shared field only. The per-file percentage published below is
            // worked out separately.
            progressValue = (int) (1.0f / (float) count * 100.0f);
            if (count > 0) {
                try {

                    // Nothing is downloaded when the fragment's category list is empty, and
                    // position must be a valid index into that list.
                    if ((Ringtones_Fragment.Ringtones_Download.size() > 0)) {
                        // download the file
                        File categoryFolder = new File(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                        // mkdirs runs only if the category folder's canonical path lies under
                        // path_downloaded. For example, a category named "../x" resolves outside
                        // that folder and gets no directory.
                        if (!categoryFolder.exists() && isInsideFolder(new File(path_downloaded), categoryFolder)) {
                            categoryFolder.mkdirs();
                        }

                        for (int j = 0; j < count; j++) {
                            downloadSingleFile(sUrl[j], j);
                            // Cancellation is checked between files, not during a file's copy.
                            if (isCancelled()) {
                                return null;
                            }
                            // Percent after file j. With 4 URLs, j=0 publishes (1/4)*100 = 25 and
                            // j=3 publishes 100.
                            publishProgress((int) (((j + 1) / (float) count) * 100.0f));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            // Sets the dialog bar and its text, then sets timer_progress and also animates it to
            // the same value.
            int actualProgress = params[0];
            single_progress.setProgress(actualProgress);
            single_text.setText(String.valueOf(actualProgress) + " %");
            mProgressbar.setProgress(actualProgress);
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressbar, "progress", params[0]);
            progressAnimator.start();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            ((Activity) (context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed only while the activity is not finishing, since
                    // dismissing a dialog whose window is gone throws.
                    if (!((Activity) (context)).isFinishing()) {
                        if (single_Dialog.isShowing())
                            single_Dialog.dismiss();
                    }
                    File file = new File(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                    boolean exists = file.isDirectory();
                    if (exists) {
                        // Navigation happens only if the tapped tone's file is there. A run that
                        // wrote nothing just closes the dialog.
                        if (new File(name_tone).exists()) {
                            Toast.makeText(Online_Activity.this, "Downloaded Successfully.", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(Online_Activity.this, Single_Ring_Activity.class);
                            intent.putExtra("position_newValue", path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                            intent.putExtra("ringtypeval", name_tone);
                            startActivity(intent);
                            // Redraws the rows so the tapped tone's icon switches to the done
                            // image, which onBindViewHolder picks by checking whether the file
                            // exists.
                            adapter.notifyDataSetChanged();

                        }
                    }
                }
            });
        }
    }

    /**
     * Streams one URL into the file at name_tone in 1 KB chunks. If the stream cannot be opened,
     * it returns without creating a file. An existing file is left as it is, and writing happens
     * only when name_tone resolves inside path_downloaded. A read or write error deletes the
     * partly written file, and both streams are closed in finally blocks.
     */
    public void downloadSingleFile(String url, int pos) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // When opening the connection fails, the method returns with no file written. The task
            // then finds no file at name_tone and just closes its dialog.
            inputStream = url2.openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            File newFolder = new File(path_downloaded);
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }
            try {
                // mkdir returns false whenever the folder already exists, which is the case after
                // the mkdirs above, so this log line reflects only whether this call created it.
                boolean success = newFolder.mkdir();
                if (success) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            File toneFile = new File(name_tone);
            // Writes only when the file is absent and its canonical path lies below
            // path_downloaded, so a tone that is already downloaded is not fetched again.
            if (!toneFile.exists() && isInsideFolder(new File(path_downloaded), toneFile)) {
                try {
                    outputStream = new FileOutputStream(name_tone);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    int length = -1;
                    byte[] buffer = new byte[1024];

                    try {
                        // read returns -1 at end of stream. A zero-length read writes nothing and
                        // the loop goes on.
                        while ((length = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                            try {
                                outputStream.write(buffer, 0, length);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Rethrowing sends write errors to the outer catch, which deletes
                                // the partly written file.
                                throw e;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        toneFile.delete();
                    }
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } finally {

            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Downloads every URL of the category with downloadFile while openDialog shows percent
     * progress. Index j of the URLs must match tone j of the category, because downloadFile names
     * the file after that tone. When done, it opens Detail_List_Activity for the folder and
     * finishes this activity, but only if the folder holds as many entries as the category has
     * tones.
     */
    private class DownloadAllTonesFromInternet extends AsyncTask<String, Integer, Bitmap> {
        private final ProgressBar mProgressbar;

        DownloadAllTonesFromInternet(ProgressBar mProgressbar) {
            this.mProgressbar = mProgressbar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the download button and shows timer_progress before the dialog appears.
            download.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.VISIBLE);
            openDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... sUrl) {
            this.mProgressbar.setProgress(0);
            int count = sUrl.length;
            progressValue = (int) (1.0f / (float) count * 100.0f);

            if (count > 0) {
                try {

                    // Exceptions from the list lookups or the folder checks are caught below. The
                    // task then ends, and onPostExecute judges the result from the folder.
                    File categoryFolder = new File(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                    if (!categoryFolder.exists() && isInsideFolder(new File(path_downloaded), categoryFolder)) {
                        categoryFolder.mkdirs();
                    }

                    for (int j = 0; j < count; j++) {
                        // j is passed so that downloadFile names the file after the j-th tone of
                        // the category at position.
                        downloadFile(sUrl[j], j);
                        if (isCancelled()) {
                            return null;
                        }
                        publishProgress((int) (((j + 1) / (float) count) * 100.0f));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            // pbHorizontal and its label show the percent inside the dialog, and timer_progress on
            // the page follows the same value.
            int actualProgress = params[0];
            pbHorizontal.setProgress(params[0]);
            tvProgressHorizontal.setText(String.valueOf(actualProgress) + " %");

            mProgressbar.setProgress(actualProgress);
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressbar, "progress", params[0]);
            progressAnimator.start();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            ((Activity) (context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (!((Activity) (context)).isFinishing()) {
                        if (openDialog.isShowing())
                            openDialog.dismiss();
                    }


                    // If the fragment's list is null, navigation is skipped, but the dialog has
                    // already been closed above.
                    if (Ringtones_Fragment.Ringtones_Download != null) {
                        File file = new File(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                        boolean exists = file.isDirectory();
                        if (exists) {
                            // Success means the folder's entry count equals the category's tone
                            // count. For 12 tones that means 12 entries. If one copy fails and its
                            // file is deleted, the folder holds 11, so the dialog closes with no
                            // toast and no navigation.
                            if (file.listFiles().length == Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().size()) {
                                Toast.makeText(Online_Activity.this, "Downloaded Successfully.", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Online_Activity.this, Detail_List_Activity.class);
                                intent.putExtra("directory", path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                                startActivity(intent);
                                // Finishing here means back from Detail_List_Activity does not
                                // return to this screen.
                                Online_Activity.this.finish();

                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns true only if the target's canonical path starts with the base's canonical path
     * followed by a separator. Canonical resolution collapses ".." and resolves symbolic links.
     * With base /a/b, /a/b/c gives true, while /a/b itself and /a/bc give false. An IOException
     * gives false.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same streaming as downloadSingleFile, but the target is
     * path_downloaded/category/toneName for tone pos of the category at position. That path string
     * is built twice, once for the File checks and once for the output stream, and the two must
     * stay identical.
     */
    public void downloadFile(String url, int pos) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            inputStream = url2.openStream();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {

            File newFolder = new File(path_downloaded);
            if (!newFolder.exists()) {
                newFolder.mkdirs();
            }

            try {
                boolean success = newFolder.mkdir();
                if (success) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            File toneFile = new File(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName() + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().get(pos).getToneName());

            // An existing file is not downloaded again, which lets a repeated bulk run complete a
            // partial folder by fetching only the missing tones.
            if (!toneFile.exists() && isInsideFolder(new File(path_downloaded), toneFile)) {
                try {
                    outputStream = new FileOutputStream(path_downloaded + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getCatName() + "/" + Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().get(pos).getToneName());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    int length = -1;
                    byte[] buffer = new byte[1024];

                    try {
                        while ((length = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                            try {
                                outputStream.write(buffer, 0, length);
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes the partial file, so the count check in
                        // onPostExecute comes up one short.
                        toneFile.delete();
                    }
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Online_Activity.this.finish();
    }

    /**
     * Builds the bulk progress dialog once and keeps its views in pbHorizontal,
     * tvProgressHorizontal, frameLayout and offline_Ad_dialog. onCreate has to call it before any
     * code resets progress or shows the dialog. Back cancels the dialog, but a touch outside it
     * does not.
     */
    public void downloadDialog() {
        openDialog = new Dialog(this);
        openDialog.setContentView(R.layout.loading_dilog);
        openDialog.setCanceledOnTouchOutside(false);
        openDialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = openDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        pbHorizontal = openDialog.findViewById(R.id.pb_horizontal);
        tvProgressHorizontal = openDialog.findViewById(R.id.tv_progress_horizontal);
        frameLayout = openDialog.findViewById(R.id.fl_adplaceholder);
        offline_Ad_dialog = (ImageView) openDialog.findViewById(R.id.offline_Ad_dialog);
    }


    /**
     * Reads the category index, loads the remote-config flags, builds the dialogs and ad helpers,
     * and binds the list. Order matters here: downloadDialog and single_Dialog must run before any
     * task or ad callback touches their views, and path_downloaded is set before the button
     * handler or the adapter can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        Intent intent = getIntent();
        // Falls back to 0, the first category, when the extra is missing.
        position = intent.getIntExtra("position", 0);
        list = new ArrayList<>();
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();

        // When remote config is not available, both flags keep their default "yes".
        if (Splash_Ad_Code.mFirebaseRemoteConfig != null) {
            fullscreen = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_online_down_all");
            ad_native = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_online_native");
            // With full-screen ads off, ad_counter starts at -1. Since -1 % 3 is -1 in Java, the
            // first row tap downloads without an ad; the counter then becomes 0, and the second
            // tap goes through callenew_ad.
            if (!this.fullscreen.equalsIgnoreCase("yes")) {
                ad_counter = -1;
            }

        }

        // Loaded once here and applied to the two header texts and the download button.
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Mukta_Regular.ttf");

        downloadDialog();
        single_Dialog();
        progress_ad = new ProgressDialog(this);
        adUntil = new AdUtils(this);
        cat_text = (TextView) findViewById(R.id.cat_text);
        size_text = (TextView) findViewById(R.id.size_text);
        timer_progress = (ProgressBar) findViewById(R.id.timer_progress);
        download = (Button) findViewById(R.id.download);
        idLoadingPB = findViewById(R.id.idLoadingPB);
        cat_text.setTypeface(bold);
        size_text.setTypeface(bold);
        download.setTypeface(bold);

        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 2 on a first opening, which is even, so the native ad is requested then.
        isShown = app_Preferences1.getInt("isShown", 2);
        offline = (ImageView) findViewById(R.id.offline);
        framel = (FrameLayout) findViewById(R.id.framel);
        if (ad_native.equalsIgnoreCase("yes")) {
            // Counts 2, 4 and 6 request the native ad, while 3 and 5 do not, and the slot is left
            // as the layout defines it.
            if (isShown % 2 == 0) {
                show_admob_NativeAD();
            }
        } else {
            framel.setVisibility(View.GONE);
        }
        editor2 = app_Preferences1.edit();
        // The counter is incremented and stored on every opening, whether or not the ad loaded.
        // commit writes synchronously.
        isShown++;
        editor2.putInt("isShown", isShown);
        editor2.commit();


        // Android 10 (Q) and later use the app-specific external files folder, and earlier
        // versions build an Android/data path by hand. The adapter computes the same string
        // separately, so both places must change together.
        path_downloaded = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? (getExternalFilesDir(null) + "/Download") : (Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Download"));

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Online_download_btn", bundle);
                if (Utils.isConnectingToInternet(Online_Activity.this)) {
                    // When the permission is missing, it is requested, and
                    // onRequestPermissionsResult then starts the bulk download directly, with no
                    // ad.
                    if (isReadStorageAllowed()) {
                        if (Ringtones_Fragment.Ringtones_Download != null) {
                            // toneUrls gets one URL per tone in the category's order, which
                            // downloadFile relies on to name each file.
                            toneUrls = new String[Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().size()];
                            for (int j = 0; j < toneUrls.length; j++) {
                                toneUrls[j] = Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().get(j).getTonePath();
                            }
                            if (fullscreen.equalsIgnoreCase("yes")) {
                                Detail_List_Activity.adcounter = 2;
                                callADmobAd();
                            } else {
                                pbHorizontal.setProgress(0);
                                tvProgressHorizontal.setText(String.valueOf(0) + " %");
                                new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(Online_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                } else {
                    Toast.makeText(Online_Activity.this, "Please connect WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Reward prompt that cannot be cancelled. close_dialog reports a failure, and keep_going
        // starts the bulk download with whatever toneUrls currently holds.
        dialog_reward = new Dialog(this);
        dialog_reward.setCancelable(false);
        dialog_reward.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_reward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_reward.setContentView(R.layout.reward_dialog);
        keep_going = (LinearLayout) dialog_reward.findViewById(R.id.keep_going);
        close_dia = (Button) dialog_reward.findViewById(R.id.close_dialog);

        close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
                Toast.makeText(Online_Activity.this, "Failed to download the Ringtones.", Toast.LENGTH_SHORT).show();
            }
        });

        keep_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
                // Progress is reset before the run because the bulk dialog views are shared across
                // runs.
                pbHorizontal.setProgress(0);
                tvProgressHorizontal.setText(String.valueOf(0) + " %");
                new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);

            }
        });

        // Without the fragment's list, the screen stays empty and shows a toast. An empty category
        // leaves the list without an adapter and the header texts unset.
        if (Ringtones_Fragment.Ringtones_Download != null) {
            if (Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().size() > 0) {
                list = Ringtones_Fragment.Ringtones_Download.get(position).getRingtones();
                list_to_download = Ringtones_Fragment.Ringtones_Download.get(position).getRingtones();
                adapter = new Online_list_Adapter(Online_Activity.this, list_to_download);
                recyclerView.setAdapter(adapter);
                cat_text.setText(Ringtones_Fragment.Ringtones_Download.get(position).getCatName());
                size_text.setText("No of Ringtones: " + Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().size());
            }
        } else {
            Toast.makeText(this, "Failed to load data.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Fills the placeholder inside the bulk download dialog (frameLayout from downloadDialog) with the
     * media layout and hides the offline image there.
     */
    public void showAdMobNativeAdvanced_dialog() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // An ad that arrives while the activity is destroyed, finishing or being
                        // recreated is destroyed at once instead of being attached to views that
                        // are going away.
                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        // The nativeAd field is shared with show_admob_NativeAD, so whichever ad
                        // loads last destroys the one held before it.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_cust, null);
                        populateNativeAdView(unifiedNativeAd, adView);

                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        offline_Ad_dialog.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                });


        // Video in the ad starts with sound, since setStartMuted is false.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_Dnat_clk", bundle);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_Dnat_imp", bundle);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Loads the main interstitial into mInterstitialAd and, once it has loaded, attaches callbacks
     * that start the bulk download on dismissal or show failure. It does not show the ad itself;
     * callADmobAd does that, either at once or after its 5.8 second wait.
     */
    public void load_Interstial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(Online_Activity.this, getResources().getString(R.string.admob_fullscreen_main), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("Constraints", "onAdLoaded");
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");

                                AppOpenManager.appopen_AD = true;
                                // The reference is cleared after one showing, so the next bulk tap
                                // loads a fresh ad.
                                mInterstitialAd = null;

                                rewardedInterstitialAd_high = null;

                                pbHorizontal.setProgress(0);
                                tvProgressHorizontal.setText(String.valueOf(0) + " %");
                                new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");


                                mInterstitialAd = null;

                                rewardedInterstitialAd_high = null;

                                pbHorizontal.setProgress(0);
                                tvProgressHorizontal.setText(String.valueOf(0) + " %");
                                new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                super.onAdShowedFullScreenContent();
                                bundle.putString("Online_Activity", "Online_Activity");
                                firebaseAnalytics.logEvent("online_down_full_imp", bundle);
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                bundle.putString("Online_Activity", "Online_Activity");
                                firebaseAnalytics.logEvent("online_down_full_clk", bundle);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                AppOpenManager.appopen_AD = false;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Constraints", loadAdError.getMessage());
                        // After a failed load mInterstitialAd stays null, and callADmobAd's timer
                        // then starts the download without an ad.
                        mInterstitialAd = null;
                    }
                });
    }


    /**
     * Loads a rewarded interstitial from the main unit into rewardedInterstitialAd_high, and if
     * that fails, tries the mid unit into rewardedInterstitialAd_mid. On dismissal, either ad
     * starts the bulk download only if check_reward is true, and shows a failure toast otherwise.
     */
    public void load_Reward() {
        RewardedInterstitialAd.load(Online_Activity.this, getResources().getString(R.string.admob_Rew_Inters), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd_high = ad;
                rewardedInterstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.i("ContentValues", "onAdDismissedFullScreenContent");

                        AppOpenManager.appopen_AD = true;

                        // check_reward is true here only when onUserEarnedReward ran after this ad
                        // was shown.
                        if (check_reward) {
                            rewardedInterstitialAd_high = null;

                            pbHorizontal.setProgress(0);
                            tvProgressHorizontal.setText(String.valueOf(0) + " %");
                            new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);
                        } else {
                            Toast.makeText(context, "Failed to download tones.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                        Toast.makeText(Online_Activity.this, "Failed to download the Tones. Try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i("ContentValues", "onAdShowedFullScreenContent");
                        AppOpenManager.appopen_AD = false;
                        // Cleared on show, so only a reward earned during this showing lets the
                        // dismissal start the download.
                        check_reward = false;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("ContentValues", "onAdFailedToLoad");

                AdRequest adRequest = new AdRequest.Builder().build();
                // Fallback request on the mid unit. If it also fails, that failure is only logged.
                RewardedInterstitialAd.load(context, context.getResources().getString(R.string.admob_Rew_Inters_mid), adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedInterstitialAd_mid = ad;
                        rewardedInterstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AppOpenManager.appopen_AD = true;
                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                if (check_reward) {
                                    rewardedInterstitialAd_high = null;

                                    pbHorizontal.setProgress(0);
                                    tvProgressHorizontal.setText(String.valueOf(0) + " %");
                                    new DownloadAllTonesFromInternet(timer_progress).execute(toneUrls);
                                } else {
                                    Toast.makeText(context, "Failed to download tones.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                Toast.makeText(Online_Activity.this, "Failed to download the Tones. Try again", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i("ContentValues", "onAdShowedFullScreenContent");
                                check_reward = false;
                                AppOpenManager.appopen_AD = false;

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("ContentValues", "onAdFailedToLoad");
                    }
                });

            }
        });
    }


    /**
     * Requests a native ad for the page and places it, using the layout without media, in the
     * fl_adplaceholder found in the activity layout, hiding the offline image. onCreate calls it
     * only when ad_native is "yes" and isShown is even.
     */
    public void show_admob_NativeAD() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                            unifiedNativeAd.destroy();
                            return;
                        }
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        // This local variable shadows the frameLayout field. The field holds the
                        // dialog's placeholder, and this one is looked up in the activity's own
                        // layout.
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install_nomedia, null);
                        populateNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);

                        offline.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);


                    }

                });


        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_nat_clk", bundle);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_nat_imp", bundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle.putString("Online_Activity", "Online_Activity");
                firebaseAnalytics.logEvent("Onl_Act_nat_load", bundle);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Lists the category's tones in one column. Each row shows the tone name, a download or done
     * icon chosen by whether the file exists, and a play or pause icon for preview. It reads and
     * writes the activity's shared state: ad_counter, toneUrls, name_tone, check_ad_type, the
     * preview player and mExpandedPosition.
     */
    public class Online_list_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        ArrayList<Ringtone> modal;
        String path_downloaded;
        /**
         * Holds only the holder bound last; the click handlers use the captured position and modal
         * instead.
         */
        ViewHolder holder1;

        public Online_list_Adapter(Context context, ArrayList<Ringtone> modal) {
            this.context = context;
            this.modal = modal;
            // Uses the same path rule as the activity's path_downloaded, and the two must match
            // for the done icon and the downloads to refer to the same files.
            this.path_downloaded = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? (context.getExternalFilesDir(null) + "/Download") : (Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/Download"));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_list_items,
                    viewGroup, false);
            return new ViewHolder(v);
        }


        @Override
        public int getItemViewType(int position) {
            // There is one view type, so every row uses online_list_items.
            return 0;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView cat_name;
            public ImageView download_btn;
            public RelativeLayout card;
            public ImageView play_img;


            public ViewHolder(View v) {
                super(v);
                cat_name = (TextView) v.findViewById(R.id.cat_name);
                card = (RelativeLayout) v.findViewById(R.id.card);
                download_btn = (ImageView) v.findViewById(R.id.download_btn);
                play_img = (ImageView) v.findViewById(R.id.dummy_icon);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            holder1 = (ViewHolder) holder;
            holder1.cat_name.setText(modal.get(position).getToneName());
            // The font is loaded from assets again on every bind.
            Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Mukta_Regular.ttf");
            holder1.cat_name.setTypeface(bold);

            // The icon shows only whether the file is on disk, so a finished download appears as
            // done after notifyDataSetChanged.
            File toneFile = new File(path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName());
            if (toneFile.exists()) {
                holder1.download_btn.setImageResource(R.drawable.done_2);
            } else {
                holder1.download_btn.setImageResource(R.drawable.download_online);
            }

            holder1.download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Online_Activity", "Online_Activity");
                    firebaseAnalytics.logEvent("Single_download_btn", bundle);

                    // Existence is checked again at tap time because the file may have appeared
                    // since the row was bound.
                    File toneFile = new File(path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName());
                    if (toneFile.exists()) {
                        Intent intent = new Intent(Online_Activity.this, Single_Ring_Activity.class);
                        intent.putExtra("position_newValue", path_downloaded + "/" + modal.get(position).getCatName());
                        intent.putExtra("ringtypeval", path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName());
                        startActivity(intent);
                    } else {
                        // every third single download goes through an interstitial first
                        if (ad_counter % 3 == 0) {
                            check_ad_type = true;
                            // toneUrls and name_tone are filled in right after this call returns. The
                            // download starts only from a later ad callback or after the 5.8 s
                            // wait, so both are set by then.
                            callenew_ad();
                            if (Ringtones_Fragment.Ringtones_Download != null) {
                                toneUrls = new String[1];
                                for (int j = 0; j < toneUrls.length; j++) {
                                    toneUrls[j] = modal.get(position).getTonePath();
                                }
                                name_tone = path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName();
                            }
                        } else {
                            if (Ringtones_Fragment.Ringtones_Download != null) {
                                toneUrls = new String[1];
                                for (int j = 0; j < toneUrls.length; j++) {
                                    toneUrls[j] = modal.get(position).getTonePath();
                                }
                                name_tone = path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName();
                                // Without an ad, toneUrls and name_tone are set before execute,
                                // and the task reads both from its first step.
                                new DownloadSingleToneFromInternet(timer_progress).execute(toneUrls);
                            }
                        }
                        // Only taps on tones that are not yet on disk are counted. Starting from
                        // 0, taps 1, 4 and 7 see counts 0, 3 and 6 and go through the ad.
                        ad_counter++;
                    }
                }
            });


            // A tap on the card opens the tone only if it is already downloaded, and otherwise
            // does nothing.
            holder1.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File toneFile = new File(path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName());
                    if (toneFile.exists()) {
                        Intent intent = new Intent(Online_Activity.this, Single_Ring_Activity.class);
                        intent.putExtra("position_newValue", path_downloaded + "/" + modal.get(position).getCatName());
                        intent.putExtra("ringtypeval", path_downloaded + "/" + modal.get(position).getCatName() + "/" + modal.get(position).getToneName());
                        startActivity(intent);
                    }
                }

            });


            holder1.play_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview logic runs in an AsyncTask after the loading spinner is shown.
                    // The spinner closes when the same row is toggled or when the new player
                    // finishes preparing.
                    new AsyncTask<String, String, String>() {
                        @Override
                        protected void onPreExecute() {
                            progressBar.show();
                        }

                        protected String doInBackground(String... params) {
                            try {
                                // Marks this row as playing and redraws, so it shows the pause
                                // icon before playback starts.
                                mExpandedPosition = position;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Online_list_Adapter.this.notifyDataSetChanged();
                                    }
                                });
                                // currentTrack is the tapped row, and it is compared with
                                // prevTrack, the row the current player was prepared for.
                                currentTrack = position;
                                if (prevTrack == currentTrack) {
                                    // same track tapped again: stop it if playing, otherwise replay it
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {
                                            progressBar.dismiss();
                                            mediaPlayer.pause();
                                            mediaPlayer.seekTo(0);
                                            // Pausing and rewinding to 0 makes the next tap on
                                            // this row play from the beginning.
                                            mExpandedPosition = -1;
                                        } else {
                                            progressBar.dismiss();
                                            mediaPlayer.start();
                                            mExpandedPosition = position;
                                        }
                                    } else {
                                        progressBar.dismiss();
                                    }
                                } else {
                                    // A different row stops and releases the old player first, so
                                    // only one tone plays at a time.
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                        }
                                        mediaPlayer.release();
                                    }
                                    try {
                                        // A different row gets a fresh player. prepareAsync, once
                                        // the listeners are set, returns at once, and playback
                                        // starts in onPrepared.
                                        mediaPlayer = new MediaPlayer();
                                        // An IOException from setDataSource jumps to the outer
                                        // catch before prepareAsync, so prevTrack keeps its old
                                        // value and the next tap on this row builds a player
                                        // again.
                                        mediaPlayer.setDataSource(context, Uri.parse(modal.get(position).getTonePath()));
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            if (!((Activity) context).isFinishing()) {
                                                if (progressBar.isShowing())
                                                    progressBar.dismiss();
                                            }
                                            mediaPlayer.start();
                                        }
                                    });
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // When the tone ends, the row goes back to the play
                                            // icon on the next redraw, which is posted to the main
                                            // thread.
                                            mExpandedPosition = -1;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Online_list_Adapter.this.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    });
                                    mediaPlayer.prepareAsync();
                                    // Recorded only after prepareAsync is issued, so the next tap
                                    // on this row takes the toggle branch.
                                    prevTrack = currentTrack;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        protected void onPostExecute(String file_url) {
                        }
                    }.execute();
                }
            });

            // The icon is chosen from mExpandedPosition on every bind, and notifyDataSetChanged is
            // what updates it after the play state changes.
            if (mExpandedPosition == position) {
                holder1.play_img.setImageResource(R.drawable.pause_1_online);
            } else {
                holder1.play_img.setImageResource(R.drawable.play_1_online);
            }

        }

        @Override
        public int getItemCount() {
            return modal.size();
        }

        /**
         * Formats milliseconds as mm:ss, or as hh:mm:ss when the hour part is above 0. For
         * example, 3725000 ms is 3725 s, which gives 01:02:05, and 65000 ms gives 01:05. Hours
         * wrap at 24 and fractions of a second are dropped.
         */
        public String convertMillieToHMmSs(long millie) {
            long seconds = (millie / 1000);
            long second = seconds % 60;
            long minute = (seconds / 60) % 60;
            long hour = (seconds / (60 * 60)) % 24;
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        }
    }

    /**
     * Handles request code 123 from the bulk button. On grant, it builds the URL list in a local
     * array and starts the bulk download at once, skipping the ad path and leaving toneUrls as it
     * was; on denial, it shows a toast. An empty result array, as in an interrupted request, is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Ringtones_Fragment.Ringtones_Download != null) {
                    int size = Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().size();
                    String[] urls = new String[size];
                    for (int j = 0; j < size; j++) {
                        urls[j] = Ringtones_Fragment.Ringtones_Download.get(position).getRingtones().get(j).getTonePath();
                    }
                    new DownloadAllTonesFromInternet(timer_progress).execute(urls);
                }
            } else {
                Toast.makeText(this, "Permission is mandatory.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        // Pairs with onStop, which releases the player and sets the field to null, so every start
        // has a player object.
        super.onStart();
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onDestroy() {
        // Releases any player that is left: it stops the player only if it is playing, then resets
        // and releases it, and prints any exception instead of throwing it.
        super.onDestroy();

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingSongPosition = -1;
            Online_Activity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            playingSongPosition = -1;
            // onStart's fresh player holds no tone, so the next tap on any row sets one up.
            prevTrack = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        check_reward = true;
    }

    /**
     * Builds the single-download progress dialog once and keeps its bar and text in
     * single_progress and single_text. It must run before DownloadSingleToneFromInternet shows or
     * updates them. Back cancels it, but a touch outside does not.
     */
    public void single_Dialog() {
        single_Dialog = new Dialog(this);
        single_Dialog.setContentView(R.layout.single_dilog);
        single_Dialog.setCanceledOnTouchOutside(false);
        single_Dialog.setCancelable(true);
        single_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = single_Dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        single_progress = (ProgressBar) single_Dialog.findViewById(R.id.single_progress);
        single_text = (TextView) single_Dialog.findViewById(R.id.single_text);

    }


}
