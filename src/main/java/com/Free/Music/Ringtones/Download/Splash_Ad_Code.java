/*
 * Starts the application's ad loads and then waits for remote config. Once the fetch completes,
 * whether or not it succeeded, a main-thread delay runs show_splash_ad. That method moves on to
 * the next screen at once when no interstitial is ready; otherwise it shows the ad and moves on
 * when the ad is dismissed or fails to show. appopen_AD is turned off while the interstitial is on
 * screen, so an app-open ad cannot appear on top of it.
 */
package com.Free.Music.Ringtones.Download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.Free.Music.Ringtones.Download.tutorial.Language_select_Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Launcher: sets up remote config and starts the application's ad loads, then shows the splash
 * interstitial if one loaded and opens the language screen.
 */
@AndroidEntryPoint
public class Splash_Ad_Code extends Hilt_Splash_Ad_Code {

    /**
     * Read by every screen, null-checked; set here on launch.
     */
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Time the ads get to load once remote config has answered.
     */
    private static final int SPLASH_TIME = 3000;
    /**
     * Assigned in onCreate before any load or ad call uses it.
     */
    SampleApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        app = (SampleApplication) getApplication();

        // The loads begin before the config fetch, so they run during both the fetch and the
        // delay.
        app.createWallAd();
        app.load_admob_NativeAD(Splash_Ad_Code.this);

        /*Firebase Config Start*/
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The next screens read the values, so the splash waits for the fetch, failed or not.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // The delay is counted from the end of the fetch. A fetch of 1.2 s means the ad is
                // tried about 4.2 s after launch.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show_splash_ad();
                    }
                }, SPLASH_TIME);
            }
        });
        /*Firebase Config End*/
    }

    private void show_splash_ad() {
        // The delayed task can fire after the user has left; this avoids showing an ad or starting
        // a screen from a finished activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // No ad is ready in time, so the splash moves on without waiting any longer.
        if (app.mInterstitialAd == null) {
            open_next();
            return;
        }
        app.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.appopen_AD = false;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // App-open ads are turned back on once the interstitial is closed.
                AppOpenManager.appopen_AD = true;
                // An interstitial shows only once, so the reference is cleared in both end paths.
                app.mInterstitialAd = null;
                open_next();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // appopen_AD is left alone here, because it was never turned off when the ad did
                // not show.
                app.mInterstitialAd = null;
                open_next();
            }
        });
        app.mInterstitialAd.show(Splash_Ad_Code.this);
    }

    private void open_next() {
        startActivity(new Intent(Splash_Ad_Code.this, Language_select_Activity.class));
        // Finishing the splash means Back on the language screen does not return to it.
        finish();
    }
}
