/*
 * Sets up app-wide services when the process starts and holds ad state that activities reach
 * through the application object. onCreate initializes Firebase, OneSignal, the injected ad
 * initializer, analytics and a static AppOpenManager, in that order. createWallAd loads an
 * interstitial into mInterstitialAd. load_admob_NativeAD loads a native ad and keeps only the
 * newest one in nativeAd. show_NativeAd later inflates one of three layouts, fills it through
 * populateNativeAdView and places it in a caller's placeholder. The size last passed to
 * show_NativeAd also names the click and impression analytics events.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

import dagger.hilt.android.HiltAndroidApp;

import javax.inject.Inject;

@HiltAndroidApp
public class SampleApplication extends Hilt_SampleApplication {
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Holds at most one loaded native ad; a newer load destroys and replaces it, and showing it
     * does not clear it, so the same ad can be placed again.
     */
    public NativeAd nativeAd;

    FirebaseAnalytics firebaseAnalytics;
    Bundle bundle;
    /**
     * Static so other classes can reach the instance created at the end of onCreate; it is null
     * until then.
     */
    static public AppOpenManager appOpenManager;
    public InterstitialAd mInterstitialAd;
    public InterstitialAd mInterstitialAd_mid;
    public InterstitialAd mInterstitialAd_low;

    /**
     * Last size passed to show_NativeAd, read by the ad listener: after show_NativeAd(..., 2), an
     * impression logs "Lang_nat_imp_2".
     */
    public int layout_size=0;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Filled through SampleApplication_MembersInjector; it is null until injection runs.
     */
    @Inject MobileAdsInitializer mobileAdsInitializer;
    @Override
    public void onCreate() {
        // Must come first: the Hilt base class performs field injection here, so
        // mobileAdsInitializer is set before it is used below.
        super.onCreate();

        // Loads the AsyncTask class up front; any failure is swallowed so startup continues.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        // Firebase is initialized before FirebaseAnalytics.getInstance so analytics finds a
        // configured app.
        FirebaseApp.initializeApp(this);
        OneSignal.initWithContext(this,ONESIGNAL_APP_ID);
        mobileAdsInitializer.initialize(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Created last, after the ads setup, and given the application itself.
        appOpenManager = new AppOpenManager(this);

    }

    /**
     * Starts an asynchronous interstitial load; mInterstitialAd keeps its old value until the
     * callback fires, then holds the new ad, or null on failure, so callers must check for null
     * before showing it.
     */
    public void createWallAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.admob_fullscreen_splash_application), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    /**
     * Binds the ad's assets to views with fixed ids inside adView, then registers the ad on that
     * view. A missing body or call to action becomes INVISIBLE and keeps its space, while a
     * missing icon becomes GONE and frees its space. setNativeAd is called only after the asset
     * views are set and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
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
        // The video callback only delegates to the default end handler.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Loads one native ad using the application context. The activity is checked only when the ad
     * arrives: if it is destroyed, finishing or being recreated for a configuration change, the ad
     * is destroyed instead of kept.
     */
    public void load_admob_NativeAD(Activity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_main));

        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if(activity.isDestroyed()||activity.isFinishing()||activity.isChangingConfigurations())
                        {
                            nativeAd.destroy();
                            return;
                        }
                        // Destroys the previous ad before replacing it, so only one native ad is
                        // held.
                        if (SampleApplication.this.nativeAd != null) {
                            SampleApplication.this.nativeAd.destroy();
                        }
                        SampleApplication.this.nativeAd = nativeAd;
                    }
                });
        // Video in native ads starts with sound on.
        VideoOptions videoOptions =  new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        bundle = new Bundle();
                        firebaseAnalytics.logEvent("Lang_nat_clk_"+layout_size, bundle);
                    }

                    // On failure nothing changes, so nativeAd keeps any earlier ad or stays null.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        bundle = new Bundle();
                        firebaseAnalytics.logEvent("Lang_nat_imp_"+layout_size, bundle);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Returns true and fills adPlaceholder only when a native ad is held; otherwise it returns
     * false and leaves the placeholder untouched. Example: size 1 inflates
     * ad_app_install_tutorial, size 2 inflates ad_app_nomedia_reverse, and 0 or 3 fall to
     * ad_app_nomedia_tutorial. layout_size is updated even when no ad is shown.
     */
    public boolean show_NativeAd(FrameLayout adPlaceholder, Activity activity,int size) {
        boolean status = false;
        layout_size=size;
        if (nativeAd != null) {
            status = true;
            NativeAdView adView = null;
            switch (size)
            {
                case 1:
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_install_tutorial, null);
                    break;
                case 2:
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_nomedia_reverse, null);
                    break;
                default:
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_app_nomedia_tutorial, null);
                    break;
            }

            populateNativeAdView(nativeAd, adView);
            // Clears the placeholder first so repeated calls don't stack ad views.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);
            adPlaceholder.setVisibility(View.VISIBLE);
        }

        return status;
    }


}
