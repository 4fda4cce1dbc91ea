/*
 * Lists downloaded files as image thumbnails in a RecyclerView, and tapping a thumbnail opens
 * Downloaded_Preview_Activity with that file's path and position. On some taps an interstitial
 * from AdUtils is shown first, and the preview opens when the ad is dismissed or fails to show.
 * Whether ads can trigger at all depends on the remote config value read in the constructor, and
 * how often depends on the static counter ad_counter_new, which every instance shares. The native
 * ad helpers and UnifiedNativeAdViewHolder fill in a NativeAdView whose asset views must already
 * be registered.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.ArrayList;

public class Downloaded_Adapter_NativeADS extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Click counter shared by every adapter instance because it is static. It starts at -1, so
     * with the flag "yes" the first tap makes it 0 and 0 % 3 == 0 tries an ad. Taps 2 and 3 give 1
     * and 2, and tap 4 gives 3, which tries an ad again.
     */
    public static int ad_counter_new = -1;
    Context context;
    ArrayList<File> listnew;
    public ProgressDialog progress_ad;
    Activity activity;
    /**
     * Position of the tapped row, written on bind and again on click, and read later by the ad
     * callbacks when they fire.
     */
    int position_new;
    AdUtils adUntil;
    /**
     * Defaults to "no", so without remote config each tap resets the counter to 1 and no
     * interstitial is attempted.
     */
    String full="no";

    /**
     * Copies headline, body and call-to-action text into the views registered on adView, so those
     * views must be set first, as UnifiedNativeAdViewHolder does. The icon view is hidden when the
     * ad has no icon and shown otherwise. setNativeAd then attaches the ad to the view before the
     * view is made visible.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the icon, if present.
        if (nativeAd.getIcon() == null) {
            // GONE rather than INVISIBLE, so a missing icon takes no space in the layout.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Populate the native Ad View with the new ad details.
        adView.setNativeAd(nativeAd);

            adView.setVisibility(View.VISIBLE);

    }

    /**
     * Hides each ad asset view by id and then the whole container, for use when there is no ad to
     * show.
     */
    private void populateNativeAd_INVISIBLE(View view) {
        view.findViewById(R.id.ad_media).setVisibility(View.GONE);
        view.findViewById(R.id.ad_headline).setVisibility(View.GONE);
        view.findViewById(R.id.ad_body).setVisibility(View.GONE);
        view.findViewById(R.id.ad_call_to_action).setVisibility(View.GONE);
        view.findViewById(R.id.ad_icon).setVisibility(View.GONE);
        view.findViewById(R.id.load_icon_lay).setVisibility(View.GONE);
        view.findViewById(R.id.ad_attribution).setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }




    /**
     * Keeps the context, file list and activity, and builds the AdUtils instance whose
     * interstitial field the click handler reads and clears.
     */
    public Downloaded_Adapter_NativeADS(Context context, ArrayList<File> list1, Activity activity) {
        this.context = context;
        this.listnew = list1;
        this.activity = activity;

        progress_ad = new ProgressDialog(context);
        adUntil = new AdUtils(context);
        // The config object is taken from a static on Splash_Ad_Code and may be null, in which
        // case full keeps its "no" default.
        FirebaseRemoteConfig mFirebaseRemoteConfig = Splash_Ad_Code.mFirebaseRemoteConfig;
        if (mFirebaseRemoteConfig != null) {
            full = mFirebaseRemoteConfig.getString("FR_download_list");
        }

    }

    /**
     * Turns milliseconds into "HH:MM:SS", or "MM:SS" under an hour. Example: 3,725,000 ms gives
     * 3725 s, so second 5, minute 2, hour 1 and "01:02:05". 65,000 ms gives "01:05". Hours wrap at
     * 24, so 25 hours shows as "01:…", and leftover milliseconds are dropped by integer division.
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        String result;
        if (hour > 0) {
            result = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            result = String.format("%02d:%02d", minute, second);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // One row per file; no extra ad rows are inserted into the count.
        return listnew.size();
    }


    @Override
    public int getItemViewType(int position) {
        // All items use the same layout.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);
                // The cast holds because onCreateViewHolder only ever creates this ViewHolder
                // type.
                final ViewHolder viewHolder = (ViewHolder) holder;


                position_new = position;

                // Glide loads the File directly and scales it to 400x200 before putting it in the
                // row's image.
                Glide.with(context)
                        .load(listnew.get(position_new))
                        .override(400, 200)
                        .into(viewHolder.imageView);

                // A new listener is attached on every bind and captures that bind's final
                // position, so a recycled row always opens the file it currently shows.
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position_new = position;

                        // Only a "yes" flag (any letter case) advances the counter; any other
                        // value pins it at 1, which is never a multiple of 3.
                        if (full.equalsIgnoreCase("yes")) {
                            ad_counter_new++;
                        } else {
                            ad_counter_new = 1;
                        }
                        // Every third click tries to show an interstitial before opening the preview.
                        if (ad_counter_new % 3 == 0) {
                            // A non-null interstitial here means one is already loaded and can be
                            // shown at once; otherwise the else branch requests one and waits.
                            InterstitialAd ad = adUntil.interstitial;
                            {

                                if (ad != null) {

                                    // On dismiss or on failure to show, the used interstitial is
                                    // cleared and the preview opens, so the user always reaches
                                    // the preview. The impression sets AppOpenManager.appopen_AD
                                    // to false and the dismiss sets it back to true.
                                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {

                                            System.gc();
                                            AppOpenManager.appopen_AD = true;
                                            // Clearing the field sends the next ad-triggering tap
                                            // into the load-and-wait branch instead of reusing a
                                            // shown ad.
                                            adUntil.interstitial = null;
                                            Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                                            intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                                            intent.putExtra("position", position_new);
                                            context.startActivity(intent);

                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            adUntil.interstitial = null;
                                            Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                                            intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                                            intent.putExtra("position", position_new);
                                            context.startActivity(intent);

                                        }

                                        @Override
                                        public void onAdImpression() {
                                            super.onAdImpression();
                                            AppOpenManager.appopen_AD = false;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();

                                        }
                                    });

                                    // The ad is shown on the stored activity, not the context,
                                    // because showing needs an Activity.
                                    adUntil.interstitial.show(activity);
                                } else {
                                    // Starts a new load and shows a spinner the user cannot
                                    // cancel. The decision to show the ad is put off for 5800 ms
                                    // to give the load time to finish.
                                    adUntil.loadAd_newAd();
                                    final ProgressDialog progressBar = new ProgressDialog(context);
                                    progressBar.setCancelable(false);
                                    progressBar.setMessage("Loading ...");
                                    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    progressBar.show();


                                    // A Handler built without a looper posts back to the thread
                                    // that created it, here the UI thread handling the click.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the activity was destroyed during the wait,
                                            // nothing is dismissed, shown or started.
                                            if (activity.isDestroyed()) {
                                                return;
                                            }
                                            if (progressBar != null && progressBar.isShowing()) {
                                                progressBar.dismiss();
                                            }
                                            // If the load finished within the delay, the same
                                            // dismiss and fail handling as above is attached and
                                            // the ad is shown. Otherwise the preview opens
                                            // directly.
                                            if (adUntil.interstitial != null) {
                                                adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                    @Override
                                                    public void onAdClicked() {
                                                        super.onAdClicked();
                                                    }

                                                    @Override
                                                    public void onAdDismissedFullScreenContent() {

                                                        System.gc();
                                                        AppOpenManager.appopen_AD = true;
                                                        adUntil.interstitial = null;
                                                        Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                                                        intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                                                        intent.putExtra("position", position_new);
                                                        context.startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                        adUntil.interstitial = null;
                                                        Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                                                        intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                                                        intent.putExtra("position", position_new);
                                                        context.startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onAdImpression() {
                                                        super.onAdImpression();
                                                        AppOpenManager.appopen_AD = false;
                                                    }

                                                    @Override
                                                    public void onAdShowedFullScreenContent() {
                                                        super.onAdShowedFullScreenContent();
                                                    }
                                                });
                                                // Show is called only after the callback is set, so
                                                // the preview still opens whether the ad is
                                                // dismissed or fails to show.
                                                adUntil.interstitial.show(activity);
                                            } else {
                                                // The load did not finish in 5800 ms, so the preview
                                                // opens without an ad.
                                                Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                                                intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                                                intent.putExtra("position", position_new);
                                                context.startActivity(intent);
                                            }

                                        }
                                    }, 5800);

                                }

                            }
                        } else {

                            // Taps that are not on the ad cycle open the preview at once with the
                            // same extras the ad callbacks send.
                            Intent intent = new Intent(context, Downloaded_Preview_Activity.class);
                            intent.putExtra("frame_URL", listnew.get(position_new).getPath());
                            intent.putExtra("position", position_new);
                            context.startActivity(intent);


                        }


                    }
                });


    }

    /**
     * The view type is ignored, so each row is inflated from downloaded_frames_listitem.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        itemView = layoutInflater.inflate(R.layout.downloaded_frames_listitem, parent, false);
        return new ViewHolder(itemView);

    }

    /**
     * Looks up the thumbnail image and progress bar once per inflated row, so binding does not
     * repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        ProgressBar progress;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.frames_imageView);
            progress = (ProgressBar) v.findViewById(R.id.progress);

        }
    }

    /**
     * Registers each asset view of the NativeAdView so that populateNativeAdView can fetch them
     * back through getHeadlineView, getBodyView, getCallToActionView and getIconView. It is an
     * inner class, so each instance holds a reference to its adapter.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        private NativeAdView adView;
        private TextView ad_attribution;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = (NativeAdView) view.findViewById(R.id.ad_view);
            ad_attribution = (TextView) view.findViewById(R.id.ad_attribution);
            ad_attribution.setVisibility(View.VISIBLE);

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setVisibility(View.VISIBLE);
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
           adView.setIconView(adView.findViewById(R.id.ad_icon));
        }

        public NativeAdView getAdView() {
            return adView;
        }

        /**
         * Returns the same NativeAdView as getAdView, typed as a plain View.
         */
        public View getAdView_banner() {
            return adView;
        }
    }


}
