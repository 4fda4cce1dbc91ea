/*
 * Shows the how-to layout and places a native ad from SampleApplication into the placeholder when
 * one is available. The start button opens Category_Activity and closes this screen.
 */
package com.Free.Music.Ringtones.Download.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.Free.Music.Ringtones.Download.Online.Category_Activity;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.SampleApplication;

/**
 * How-to screen between the language picker and the main screen, with the native ad the splash
 * cached.
 */
public class Tutorial_Activity extends Activity {

    SampleApplication app;
    FrameLayout frameLayout;
    Button start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // The cast requires the manifest to declare SampleApplication as the application class.
        app = (SampleApplication) getApplication();
        frameLayout = findViewById(R.id.fl_adplaceholder);
        // Size 1 is the tutorial layout; without a cached ad the slot stays hidden.
        if (!app.show_NativeAd(frameLayout, Tutorial_Activity.this, 1)) {
            frameLayout.setVisibility(View.GONE);
        }

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Tutorial_Activity.this, Category_Activity.class));
                // Finishing right after the start removes this screen from the back stack, so Back
                // from Category_Activity does not come back to the tutorial.
                finish();
            }
        });
    }
}
