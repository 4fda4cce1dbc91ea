/*
 * Hosts the tabbed category screen: a ViewPager filled by TabsPagerAdapter and linked to a
 * TabLayout, plus an optional collapsible adaptive AdMob banner, runtime permission prompts and an
 * in-app update check. onCreate first sets up analytics and the shared Bundle. It then reads the
 * remote "Category_banner" value to decide on the banner and asks for storage permission below API
 * 33 or notification permission from API 33. Last, it asks Play for an immediate update.
 * Permission answers come back through request codes 12345 and 101, and the back button needs two
 * presses, reset in onResume, before the app exits.
 */
package com.Free.Music.Ringtones.Download.Online;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.TabsPagerAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Category_Activity extends AppCompatActivity {

    /**
     * This field is static, so each onCreate points it at the newest instance and it is shared at
     * class level.
     */
    public static Context context;
    public static Display display;
    /**
     * Read from the "notification" preference in onCreate, with true as the default when the key
     * was never written.
     */
    public boolean noti_check;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * When false, the next back press only warns; when true, it exits.
     */
    boolean check_bp = false;
    /**
     * One Bundle is reused for every analytics event, and each use puts the same key and value, so
     * it never holds more than that one entry.
     */
    Bundle bundle;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor2;
    Dialog dialog, dialog_noti;
    /**
     * The default shows the banner; onCreate overwrites this only when the remote config object
     * exists.
     */
    String banner = "banner";
    /*Update code*/
    private final int appUpdateType = AppUpdateType.IMMEDIATE;
    /**
     * Passed to startUpdateFlowForResult, so the update flow's result comes back under this code.
     */
    private final int MY_REQUEST_CODE = 500;
    private AppUpdateManager appUpdateManager;
    private FrameLayout adContainerView;
    private AdView adaptive_adView;
    private FrameLayout load_FB_AdMob_ad;

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp, which the adaptive size expects. For
        // example, 1080 px at density 2.75 is 392.7, which the int cast truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Below API 33 (TIRAMISU) this checks WRITE_EXTERNAL_STORAGE. From API 33 it returns true
     * without any check, so storage is never prompted for there.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (result == PackageManager.PERMISSION_GRANTED)
                return true;
        } else {
            return true;
        }
        //If permission is not granted returning false
        return false;
    }

    private void loadBanner() {

        // Both containers come from activity_view_files, so this must run after setContentView.
        adContainerView = findViewById(R.id.ad_view_container);
        load_FB_AdMob_ad = findViewById(R.id.load_FB_AdMob_ad);

        adaptive_adView = new AdView(this);
        adaptive_adView.setAdUnitId(getString(R.string.admob_adaptive_banner));

        // Clearing the container first means it holds only the new AdView if loadBanner runs
        // again.
        adContainerView.removeAllViews();
        adContainerView.addView(adaptive_adView);

        // Create an extra parameter that aligns the bottom of the expanded ad to the
        // bottom of the bannerView.
        Bundle extras =
                new Bundle();
        extras.putString("collapsible", "bottom");

        // Request Ad
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        AdSize adSize = getAdSize();
        // The size is set before loadAd, because the AdView needs it when the request is made.
        adaptive_adView.setAdSize(adSize);

        adaptive_adView.loadAd(adRequest);

        // Set the adListener
        adaptive_adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bundle.putString("Category_Activity", "Category_Activity");
                firebaseAnalytics.logEvent("Cat_Act_ban_clk", bundle);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bundle.putString("Category_Activity", "Category_Activity");
                firebaseAnalytics.logEvent("Cat_Act_ban_imp", bundle);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // 0x000000 has an alpha of zero, so once the ad loads this makes the holder's
                // background fully transparent.
                load_FB_AdMob_ad.setBackgroundColor(0x000000);
                bundle.putString("Category_Activity", "Category_Activity");
                firebaseAnalytics.logEvent("Cat_Act_ban_load", bundle);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and sets the flag. A later press, while the flag is still
        // set, sends the user to the home screen, kills this process and finishes.
        if (!check_bp) {
            Toast.makeText(this, "Press again to Exit the App.", Toast.LENGTH_SHORT).show();
            check_bp = true;
        } else {
            try {
                // A HOME intent with FLAG_ACTIVITY_NEW_TASK brings the launcher forward, and
                // exceptions from this step and from the kill are ignored.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception e) {
            }
            try {
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
            }

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_files);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();

        context = this;
        getSupportActionBar().hide();
        TabsPagerAdapter adapter = new TabsPagerAdapter(Category_Activity.this,
                getSupportFragmentManager());

        // This static field is refreshed on every onCreate.
        display = getWindowManager().getDefaultDisplay();
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        /*Non resume ad Start*/
        AppOpenManager.appopen_AD = true;
        /*Non resume ad End*/

        TabLayout tabs = findViewById(R.id.tabs);
        // Builds one tab for each page of the pager's adapter, which is set just above.
        tabs.setupWithViewPager(viewPager);

        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
        noti_check = app_Preferences1.getBoolean("notification", true);

        appUpdateManager = AppUpdateManagerFactory.create(this);


        /*Firebase Config Start*/

        if(Splash_Ad_Code.mFirebaseRemoteConfig != null) {
            // Any value other than "banner" (compared ignoring case) leaves the banner off. If
            // remote config was never set up, the default keeps it on.
            banner = Splash_Ad_Code.mFirebaseRemoteConfig.getString("Category_banner");
        }
        /*Firebase Config End*/

        if (banner.equalsIgnoreCase("banner")) {
            loadBanner();
        }

        /*Permissions Start*/
        dialog = new Dialog(Category_Activity.this);
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it; only
        // the close icon or the keep-going button can.
        dialog.setCancelable(false);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.permissions_dialog);

        Button keep_going = (Button) dialog.findViewById(R.id.keep_going);
        ImageView close_dialog = (ImageView) dialog.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        keep_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses the dialog first, then asks for storage under request code 12345,
                // which onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(Category_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12345);

            }
        });
        // Below API 33 the storage dialog appears only if the permission is missing. From API 33
        // the notification permission is requested directly under code 101, without a custom
        // dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!isReadStorageAllowed()) {
                dialog.show();

            }
        } else {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.POST_NOTIFICATIONS}, 101);
            }

        }

        /*custom notification dialog Start*/
        dialog_noti = new Dialog(Category_Activity.this);
        dialog_noti.setCancelable(false);
        dialog_noti.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_noti.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_noti.setContentView(R.layout.notification_dialog);

        Button keep_going_noti = (Button) dialog_noti.findViewById(R.id.keep_going);
        ImageView close_dialog_noti = (ImageView) dialog_noti.findViewById(R.id.close_dialog);

        close_dialog_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("Category_Activity", "Category_Activity");
                firebaseAnalytics.logEvent("Noti_13_close", bundle);
                dialog_noti.dismiss();
            }
        });

        keep_going_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_noti.dismiss();
                bundle.putString("Category_Activity", "Category_Activity");
                firebaseAnalytics.logEvent("Noti_13_allow", bundle);

                // Uses the same code 101 as the direct request, so both requests end in the same
                // branch of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(Category_Activity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        });
        /*custom notification dialog End*/
        /*Permissions end*/

        /*Update code*/
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            boolean isUpdateAvailable = appUpdateInfo.updateAvailability()
                    == UpdateAvailability.UPDATE_AVAILABLE;
            boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
            // The immediate flow starts only when Play reports an update and allows the immediate
            // type, and its outcome returns under MY_REQUEST_CODE (500).
            if (isUpdateAvailable && isUpdateAllowed) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, Category_Activity.this, MY_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    // If the flow fails to launch, the error is rethrown unchecked from inside the
                    // success listener.
                    throw new RuntimeException(e);
                }
            }
        });
        /*Update End*/


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 is the notification request and 12345 is the storage request; any other code is
        // ignored.
        if (requestCode != 101) {
            //Checking the request code of our request
            if (requestCode == 12345) {

                //If permission is granted
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Download now.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Permission is mandatory.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {


            // An empty result array, which means the request was interrupted, shows no toast and
            // leaves the preference untouched.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this, "You will get notifications send by us.", Toast.LENGTH_SHORT).show();
                    bundle.putString("Category_Activity", "Category_Activity");
                    firebaseAnalytics.logEvent("Noti_13_allowed", bundle);

                } else {
                    bundle.putString("Category_Activity", "Category_Activity");
                    firebaseAnalytics.logEvent("Noti_13_Denied", bundle);

                    Toast.makeText(this, "You opted out from notifications.", Toast.LENGTH_SHORT).show();
                }

                // This runs after either answer, so "notification" is stored as false whether the
                // permission was granted or denied.
                editor2 = app_Preferences1.edit();
                editor2.putBoolean("notification", false);
                editor2.commit();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag here means that leaving the screen and coming back needs two back
        // presses again.
        check_bp = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // onCreate shows the storage dialog again if it is still needed.
        if (dialog.isShowing()) {
            // Closing a still-visible dialog before super.onDestroy keeps its window from
            // outliving the activity, for example on rotation.
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
