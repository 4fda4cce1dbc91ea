/*
 * Loads an interstitial ad, records its clicks and impressions in Firebase Analytics, and moves to
 * the next screen when the ad ends. loadAd_newAd puts the loaded ad in the static interstitial
 * field. Its callbacks read the static event_name and activity_num fields and the analytics
 * instance set by init_firebase. When the ad is dismissed or fails to show, the field is cleared
 * and callActivity opens the screen chosen by activity_num. Since the static fields are shared by
 * every instance, the last values written before a callback fires are the ones it uses.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.Free.Music.Ringtones.Download.Online.Category_Activity;
import com.Free.Music.Ringtones.Download.Wallpaper.Downloaded_Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AdUtils {
    private static final String TAG = "Admob";
    /**
     * Screen code that callActivity reads once an ad is dismissed or fails to show, so it must be
     * set before the ad is shown.
     */
    public static int activity_num;
    public static String event_name;
    public static InterstitialAd interstitial;
    Bundle bundle;
    FirebaseAnalytics firebaseAnalytics;
    private Context context;

    public AdUtils(Context context) {
        this.context = context;
    }

    /**
     * Maps a screen code to an activity: 0 opens Downloaded_Activity and 10 opens
     * Category_Activity. Any other value, such as 5, returns without starting anything.
     */
    public void callActivity(int activityNum) {
        Class cls;
        switch (activityNum) {
            case 0:
                cls = Downloaded_Activity.class;
                break;
            case 10:
                cls = Category_Activity.class;
                break;
            default:
                return;
        }
        callIntent(cls);
    }

    public void callIntent(Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * Must run before an ad is clicked or shown; those callbacks use this analytics instance and
     * bundle. The bundle holds one entry whose key and value are both screenName.
     */
    public void init_firebase(Activity activity, String screenName) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        this.bundle = new Bundle();
        this.bundle.putString(screenName, screenName);
    }

    public void loadAd_newAd() {
        // Each loaded ad is cleared after it is dismissed or fails to show, so this must be called
        // again before another ad can be shown.
        InterstitialAd.load(this.context, this.context.getString(R.string.admob_fullscreen_main), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                System.gc();
                AdUtils.interstitial = interstitialAd;
                Log.i(AdUtils.TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdClicked() {
                        // Event names are built from the static event_name; for example, "home"
                        // logs "home_fullad_clk".
                        AdUtils.this.firebaseAnalytics.logEvent(AdUtils.event_name + "_fullad_clk", AdUtils.this.bundle);
                    }

                    public void onAdDismissedFullScreenContent() {
                        // The flag is set false at impression and true again here, so it reads
                        // false while this interstitial is on screen.
                        AppOpenManager.appopen_AD = true;
                        System.gc();
                        AdUtils.interstitial = null;
                        // Dismissal and show failure both navigate, so the user reaches the next
                        // screen whether or not the ad appeared.
                        AdUtils.this.callActivity(AdUtils.activity_num);
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdUtils.interstitial = null;
                        AdUtils.this.callActivity(AdUtils.activity_num);
                    }

                    public void onAdImpression() {
                        AppOpenManager.appopen_AD = false;
                        AdUtils.this.firebaseAnalytics.logEvent(AdUtils.event_name + "_fullad_imp", AdUtils.this.bundle);
                    }

                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field on load failure means a null check on interstitial tells
                // callers no ad is ready.
                AdUtils.interstitial = null;
            }
        });
    }
}
