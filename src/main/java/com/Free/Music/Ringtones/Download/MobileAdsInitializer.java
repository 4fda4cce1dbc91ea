/*
 * Starts Mobile Ads SDK initialization on a new background thread and ignores the completion
 * status.
 */
package com.Free.Music.Ringtones.Download;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAdsInitializer {
    public void initialize(Context context) {
        // The calling thread, such as the main thread, does not wait for initialization to finish.
        new Thread(() -> {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                public final void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }).start();
    }
}
