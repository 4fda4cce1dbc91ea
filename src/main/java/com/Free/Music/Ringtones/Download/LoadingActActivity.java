/*
 * Shows a loading layout and closes when an ad-dismiss callback arrives.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class LoadingActActivity extends Activity implements AdDismissCallback {
    public void onAdDismissed() {
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loading);
        ImageView imageView = (ImageView) findViewById(R.id.loadingImage);
        getIntent().getStringExtra("nextActivity");
        // This activity is registered as the dismiss callback, so onAdDismissed calls finish once
        // the ad goes away.
        AppOpenManager.setAdDismissCallback(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 2000);
    }
}
