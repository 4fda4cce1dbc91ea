/*
 * Lets the user pick an app language from a one-column list and then go on to the tutorial screen,
 * while a native ad is shown above or below the list. onCreate wires the adapter and the done
 * button, then reads ad size and placement from the remote config held by Splash_Ad_Code, keeping
 * "small" and "top" when that config is null. Placement decides which container is shown and where
 * the loaded ad is placed. The size string picks one of four layout codes from 0 to 3, or hides
 * both containers. The loaded ad is kept in nativeAd and destroyed when replaced and in onDestroy.
 */
package com.Free.Music.Ringtones.Download.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.SampleApplication;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class Language_select_Activity extends Activity {

    //region AD
    private NativeAd nativeAd;
    /**
     * onCreate makes only one of these visible, chosen by native_ad_place. Both are hidden when
     * offline or when the size value is unrecognised.
     */
    RelativeLayout top_ad_layout, bottom_ad_layout;
    FrameLayout native_ad_layout;
    /**
     * Defaults that stand unless remote config is available, in which case both are overwritten.
     */
    String native_ad_size = "small";
    String native_ad_place = "top";
    //endregion

    RecyclerView recyclerView;
    TextView done;
    public LanguageListAdapter adapter;

    /**
     * Must match language_array and the adapter's code list in length and order, since one row
     * index reads all three.
     */
    String english_array[] = {"English", "Arabic", "Bangla", "Persian", "French", "German", "Hindi", "Indonesian", "Italian",
            "Japanese", "Korean", "Marathi", "Portuguese", "Russian", "Spanish", "Urdu", "Vietnamese"};

    String language_array[] = {"English", "العربية", "বাংলা", "فارسی", "Français", "Deutsch", "हिंदी", "Indonesia", "italiano",
            "日本語", "한국어", "मराठी", "português", "русский", "español", "اردو", "Tiếng Việt"};

    /**
     * Wires the ad's headline, media, body, call-to-action and icon into child views of the
     * inflated layout, hides optional assets the ad lacks, and then registers the view with the
     * ad. Each inflated layout must contain every id looked up here.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView((Button) adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            // A missing body or call-to-action becomes INVISIBLE and keeps its space. A missing
            // icon below is GONE and frees it.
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

        // Register the populated view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Attach lifecycle callbacks when the ad contains video.
        if (vc.hasVideoContent()) {
            // The callback only runs the default onVideoEnd behaviour.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }


    @Override
    public void onBackPressed() {


        // Back opens the home launcher in a new task instead of returning to an earlier screen,
        // then kills this app's own process.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

        int pid = android.os.Process.myPid();
        try {
            android.os.Process.killProcess(pid);
        } catch (Exception e) {
        }

        finish();

    }

    FirebaseAnalytics firebaseAnalytics;
    Bundle bundle;

    SampleApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        //region Init
        AppOpenManager.appopen_AD = true;
        done = findViewById(R.id.done);
        top_ad_layout = findViewById(R.id.ad_lay);
        bottom_ad_layout = findViewById(R.id.ad_lay_bottom);
        recyclerView = findViewById(R.id.recyclerView);

        // Only the names are passed in; the adapter resolves the current language and codes
        // itself.
        adapter = new LanguageListAdapter(Language_select_Activity.this, english_array, language_array);

        // A grid with a span count of 1 lays the rows out as a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(Language_select_Activity.this, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing here means back from the tutorial does not return to this screen.
                startActivity(new Intent(Language_select_Activity.this, Tutorial_Activity.class));
                finish();
            }
        });
        //endregion

        //region AD
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (SampleApplication) getApplication();

        // When this shared config is null, both ad settings keep their defaults.
        FirebaseRemoteConfig mFirebaseRemoteConfig = Splash_Ad_Code.mFirebaseRemoteConfig;
        if (mFirebaseRemoteConfig != null) {
            native_ad_size = mFirebaseRemoteConfig.getString("FR_Native_Ad_Size");
            native_ad_place = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_Native_ad_Place_Lang");
        }

        // Any value other than "bottom", compared ignoring case, shows the top container.
        if (native_ad_place.equalsIgnoreCase("bottom")) {
            bottom_ad_layout.setVisibility(View.VISIBLE);
        } else {
            top_ad_layout.setVisibility(View.VISIBLE);
        }


        // Offline, both containers are hidden, but the size branch below still runs.
        if (!Utils.isConnectingToInternet(Language_select_Activity.this)) {
            top_ad_layout.setVisibility(View.GONE);
            bottom_ad_layout.setVisibility(View.GONE);
        }

        // Mapping of size strings to layout codes: "small" gives 0 and "large" gives 1. "reverse"
        // gives 2 at the bottom or 3 at the top. Any other value hides both containers and
        // requests no ad.
        if (native_ad_size.equalsIgnoreCase("small")) {
            //Admob 1x1
            show_admob_NativeAD(0);
        } else if (native_ad_size.equalsIgnoreCase("large")) {

            //Admob Full Screen
            show_admob_NativeAD(1);

        } else if (native_ad_size.equalsIgnoreCase("reverse")) {

            if (native_ad_place.equalsIgnoreCase("bottom")) {
                //Admob Reverse bottom
                show_admob_NativeAD(2);
            } else {
                //Admob Reverse Top
                show_admob_NativeAD(3);
            }


        }else{
            top_ad_layout.setVisibility(View.GONE);
            bottom_ad_layout.setVisibility(View.GONE);
        }


        //endregion

    }

    /**
     * Requests one native ad for the unit id in resources. size chooses the ad layout and is
     * appended to click and impression event names, so size 2 logs "Lang_nat_imp_2".
     */
    public void show_admob_NativeAD(final int size) {

        AdLoader.Builder builder = new AdLoader.Builder(Language_select_Activity.this, getResources().getString(R.string.admob_native_main));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // An ad that arrives while the activity is ending or being recreated is destroyed
                // at once instead of shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // The previous ad is destroyed before being replaced, so at most one is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout;
                NativeAdView adView;

                // The placeholder follows native_ad_place, not size, so it lies inside the
                // container onCreate made visible.
                if (native_ad_place.equalsIgnoreCase("bottom")) {
                    frameLayout = findViewById(R.id.fl_adplaceholder_bottom);
                } else {
                    frameLayout = findViewById(R.id.fl_adplaceholder);
                }

                // Size 1 inflates the media layout, 2 and 3 the reverse no-media layout, and 0 or
                // any other value the plain no-media layout.
                if (size == 1) {
                    adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_install_tutorial, null);

                } else if (size == 2 || size == 3) {
                    adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_nomedia_reverse, null);

                } else {
                    adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_app_nomedia_tutorial, null);

                }


                // The field was just set, so this binds the newly loaded ad.
                populateNativeAdView(nativeAd, adView);

                // Clearing first leaves only the newest ad view in the placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.setVisibility(View.VISIBLE);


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

        // Each callback logs a Firebase Analytics event with an empty bundle. Failure and load
        // events carry no size; click and impression events do.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bundle = new Bundle();
                firebaseAnalytics.logEvent("Lang_nat_failed", bundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bundle = new Bundle();
                firebaseAnalytics.logEvent("Lang_nat_load", bundle);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bundle = new Bundle();
                firebaseAnalytics.logEvent("Lang_nat_clk_" + size, bundle);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle = new Bundle();
                firebaseAnalytics.logEvent("Lang_nat_imp_" + size, bundle);

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onDestroy() {
        // Releases the held ad, if any. Ads that arrive after destruction are destroyed in the
        // load callback instead.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
