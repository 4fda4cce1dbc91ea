/*
 * Shows a full-screen rating screen with a star bar, a rate button and a close button, and picks
 * where the user goes next from the chosen rating. A rating of five opens the app's Play Store
 * page. A lower nonzero rating shows a toast and closes the screen. No rating shows a toast asking
 * the user to pick one. When the launching intent carried "act_name" as true, each exit path first
 * starts Category_Activity. The back key is disabled, so only the two buttons leave this screen.
 */
package com.Free.Music.Ringtones.Download;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Free.Music.Ringtones.Download.Online.Category_Activity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RateActivity extends Activity {
    RatingBar ratingBar;
    ImageView rate_button;
    ImageView close_rate;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor;
    int posi;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    AnimationDrawable frameAnimationtoast;
    TextView heading_toast, sub_heading_toast;
    Toast toast;
    /**
     * Set from the "act_name" extra in onCreate and false when the extra is absent; in that case
     * leaving just finishes and returns to the screen below.
     */
    boolean check_intent=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or Android throws; the
        // fullscreen flag hides the status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_rate);
        check_intent=getIntent().getBooleanExtra("act_name",false);

        ratingBar = findViewById(R.id.ratingBar);
        rate_button = findViewById(R.id.rate_button);
        close_rate = findViewById(R.id.close_rate);

        close_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check_intent) {
                    startActivity(new Intent(getApplicationContext(), Category_Activity.class));
                }

                finish();
            }
        });

        rate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: 5.0 takes this branch, 3.5 takes the next one, and 0 (nothing selected)
                // reaches the final else, where the screen stays open.
                if (ratingBar.getRating() >= 5) {
                    if(check_intent)
                    {
                         // Writes 51 under "posi" in the default preferences; commit() writes
                         // synchronously, so the value is stored before Category_Activity is
                         // started.
                         app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(RateActivity.this);
                    posi = app_Preferences1.getInt("posi", 0);
                    editor = app_Preferences1.edit();
                    editor.putInt("posi", 51);
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), Category_Activity.class));}

                    // finish() only schedules the close, so the lines below still run and the
                    // store page opens over the finishing screen.
                    finish();
                    // Clears the shared AppOpenManager flag before leaving for the store page.
                    AppOpenManager.appopen_AD=false;
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(viewIntent);

                } else if (ratingBar.getRating() > 0 && ratingBar.getRating() <= 4.5) {
                    Toast.makeText(RateActivity.this, getResources().getString(R.string.toast_rate_selected), Toast.LENGTH_SHORT).show();

                    if (check_intent) {
                        startActivity(new Intent(getApplicationContext(), Category_Activity.class));
                    }

                    finish();
                } else {
                    Toast.makeText(RateActivity.this, getResources().getString(R.string.toast_rate_select_rate), Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * Left empty so the back key does nothing; the user must use the close or rate button, which
     * also handle the Category_Activity step.
     */
    @Override
    public void onBackPressed() {
    }
}
