/*
 * Shows an app-open ad whenever the app returns to the foreground. The constructor registers the
 * manager for activity lifecycle events. onActivityStarted keeps a count of started activities,
 * and when the count goes from zero to one it calls fetchAd. The load callback passes the new ad
 * straight to showAd. showAd checks the state again, opens LoadingActActivity and shows the ad
 * over it, then reports dismissal or failure through the static AdDismissCallback. The flags
 * appopen_AD and isShowingAd are static, so every screen reads and writes the same values.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad, behind LoadingActActivity, when the app comes back to the foreground.
 * It counts started activities: the app is in the foreground while at least one is started.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Screens set this false while a full-screen ad or an outside screen is up and true after;
     * the ad is only shown while it is true.
     */
    public static boolean appopen_AD;
    /**
     * Holds a single callback, so a later registration replaces the earlier one; being static,
     * LoadingActActivity can register without a reference to the manager.
     */
    private static AdDismissCallback adDismissCallback;
    /**
     * Set just before an ad is shown and cleared when it is dismissed or fails to show, so a
     * second ad or fetch cannot start meanwhile.
     */
    private static boolean isShowingAd = false;
    private final SampleApplication myApplication;
    /**
     * The activity most recently started or resumed; LoadingActActivity and the ad are launched
     * from it.
     */
    private Activity currentActivity;
    /**
     * Started minus stopped activities. When moving from A to B, B starts (count 2) before A stops
     * (count 1), so the count never reaches 0 and no ad is fetched.
     */
    private int startedActivities = 0;

    public AppOpenManager(SampleApplication myApplication) {
        this.myApplication = myApplication;
        // Counting starts here, so only lifecycle events after construction are seen.
        this.myApplication.registerActivityLifecycleCallbacks(this);
    }

    /**
     * LoadingActActivity registers itself here; it is told once the ad is dismissed.
     */
    public static void setAdDismissCallback(AdDismissCallback callback) {
        adDismissCallback = callback;
    }

    /**
     * The ad is not cached; each return to the foreground loads a fresh one, and a failed load is
     * only logged.
     */
    public void fetchAd() {
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        showAd(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(LOG_TAG, loadAdError.getMessage());
                    }
                });
    }

    /**
     * The ad is dropped when the app has left the foreground or a screen has turned the ad off
     * since the load started.
     */
    private void showAd(AppOpenAd ad) {
        // The load is asynchronous, so by now the app may have gone to the background, a screen
        // may have turned ads off, or the activity may have been destroyed.
        if (isShowingAd || !appopen_AD || startedActivities == 0 || currentActivity == null) {
            return;
        }
        isShowingAd = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                if (adDismissCallback != null) {
                    adDismissCallback.onAdDismissed();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                isShowingAd = false;
                if (adDismissCallback != null) {
                    adDismissCallback.onAdDismissed();
                }
            }
        });
        // LoadingActActivity starts first so that it lies under the ad and is what remains once
        // the ad is dismissed.
        currentActivity.startActivity(new Intent(currentActivity, LoadingActActivity.class));
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The post-increment compares the old value. From 0 the test passes and the count becomes
        // 1; a second start compares 1 and fails.
        if (startedActivities++ == 0 && appopen_AD && !isShowingAd) {
            fetchAd();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one, so destroying a background
        // activity keeps the reference to the live one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
