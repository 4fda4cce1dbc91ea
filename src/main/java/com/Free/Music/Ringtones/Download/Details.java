/*
 * Plays the tones of one category and copies the chosen tone from raw resources into a Ringtone
 * folder on external storage, where it is registered with MediaStore and made the default
 * ringtone, alarm or notification sound, or shared with other apps. onCreate picks parallel name
 * and resource arrays from the "ringtypeval" extra, starts at the "positionValue" index and wires
 * the buttons. Previous and next move that index and rebuild the MediaPlayer, whose duration the
 * save paths read. Without storage permission, a button stores a request code and shows a dialog,
 * and onRequestPermissionsResult later repeats that action for the code.
 */
package com.Free.Music.Ringtones.Download;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one MediaPlayer at a time in mediaPlayer; each handler that changes tone releases the old
 * player before creating the next. The save, share and permission-result paths all read the same
 * position field, which picks both the resource to copy and the file name it is written under.
 */
public class Details extends Activity {
    /**
     * Category key read from the "ringtypeval" extra. onCreate compares it, ignoring case, against
     * six fixed keys; any other value leaves both current arrays unset.
     */
    String ringType;
    /**
     * Resource ids of the active category. After onCreate's category match this is the same array
     * object as one of the six category id arrays, and it pairs index for index with
     * currentToneNames.
     */
    Integer[] currentToneResIds;
    /**
     * Names of the active category. A name labels the tone on screen, becomes the file name under
     * the Ringtone folder and fills the MediaStore title and artist, so index i here must describe
     * the resource at index i in currentToneResIds.
     */
    String[] currentToneNames;
    ImageView playButton, ringSetButton, alarmSetButton, smsSetButton, shareButton, previousButton, nextButton;
    /**
     * Prepared player for the tone at position. MediaPlayer.create returns null when the resource
     * can't be prepared, which is the case the play button checks for before using it.
     */
    MediaPlayer mediaPlayer = null;
    TextView toneNameText;
    /**
     * Its maximum is set to the tone's duration in milliseconds, so its progress values are player
     * positions in milliseconds as written by updateSeekBarProgress.
     */
    SeekBar seekBar;
    public FirebaseAnalytics analytics;
    /**
     * Adaptive AdMob banner that setupAds creates and places in adContainer.
     */
    private com.google.android.gms.ads.AdView adMobBannerView;
    /**
     * adContainer holds the banners themselves; fbAdContainer only gets a border background once
     * the fallback banner has loaded.
     */
    private FrameLayout adContainer, fbAdContainer;
    /**
     * Fallback banner, created only after the AdMob banner reports a failed load.
     */
    AdView fbBannerAd;
    String ringFilePath = "/sdcard/myring.mp3";
    /**
     * Resources for the "babytones" key; ten entries, each paired with the entry at the same index
     * in babyToneNames.
     */
    Integer[] babyToneResIds = {
            R.raw.abcd,
            R.raw.baby_loughing,
            R.raw.baby_music,
            R.raw.detskij_smekh,
            R.raw.hello_mummy,
            R.raw.i_love_u_sweetie,
            R.raw.robot,
            R.raw.twinkle_little_star,
            R.raw.whistle_twinkle,
            R.raw.yaba_daba_doo_baby
    };
    /**
     * Full-screen ad whose load starts in onCreate. showInterstitialAd displays it on back press,
     * but only once loading has finished.
     */
    InterstitialAd interstitialAd;
    /**
     * Labels and file names for babyToneResIds, in the same order; editing an entry changes the
     * name of the file a save writes.
     */
    public String[] babyToneNames = {
            "abcd",
            "Baby_loughing",
            "baby_music",
            "detskij_smekh",
            "hello_mummy",
            "i_love_u_sweetie",
            "robot",
            "twinkle_little_star",
            "whistle_twinkle",
            "yaba-daba-doo_baby",
    };
    /**
     * Twenty resources for the "funytones" key, paired by index with funyToneNames.
     */
    Integer[] funyToneResIds = {
            R.raw.a_ha_ha,
            R.raw.attention_please,
            R.raw.baby_sneeze,
            R.raw.battery_low,
            R.raw.chiki_pium,
            R.raw.djavolskij_smekh,
            R.raw.gromkij_smekh,
            R.raw.i_got_a_friend,
            R.raw.i_love_you_baby,
            R.raw.its_your_dad,
            R.raw.its_your_friend,
            R.raw.its_your_husband,
            R.raw.its_your_mom,
            R.raw.kissesss,
            R.raw.loudl_pilibilip,
            R.raw.smekh,
            R.raw.valentine,
            R.raw.warning_girlfriend,
            R.raw.wife_is_calling_alert,
            R.raw.you_are_sweet
    };
    /**
     * Names for funyToneResIds in the same order. Because the name is part of the saved path,
     * changing an entry also changes which MediaStore row a later save deletes and replaces.
     */
    public String[] funyToneNames = {
            "a_ha_ha",
            "attention_please",
            "baby_sneeze",
            "battery_low",
            "chiki_pium",
            "djavolskij_smekh",
            "gromkij_smekh",
            "i_got_a_friend",
            "i_love_you_baby",
            "its_your_dad",
            "its_your_friend",
            "its_your_husband",
            "its_your_mom",
            "kissesss",
            "loudl_pilibilip",
            "smekh",
            "valentine",
            "warning_girlfriend",
            "wife_is_calling_alert",
            "you_are_sweet",
    };
    /**
     * Nine resources for the "standtones" key, paired by index with standToneNames.
     */
    Integer[] standToneResIds = {
            R.raw.aurora,
            R.raw.carefree,
            R.raw.drive,
            R.raw.easy_listening,
            R.raw.fur_elise,
            R.raw.no_iphone_like_ringtone,
            R.raw.sunrise,
            R.raw.wings,
            R.raw.winter
    };
    /**
     * Names for standToneResIds in the same order; the count must stay equal to the resource array
     * so previous and next stay in range for both.
     */
    public String[] standToneNames = {
            "aurora",
            "carefree",
            "drive",
            "easy_listening",
            "fur_elise",
            "no_iphone_like_ringtone",
            "sunrise",
            "wings",
            "winter",
    };
    /**
     * Nineteen resources for the "animaltones" key, paired by index with animalToneNames.
     */
    Integer[] animalToneResIds = {
            R.raw.a_lot_of_birds,
            R.raw.beautiful_evening,
            R.raw.beshenyj_kot,
            R.raw.birds_ringtone,
            R.raw.birds_singigng_outside,
            R.raw.blackbird_sound,
            R.raw.cat,
            R.raw.cow_sms,
            R.raw.ducks,
            R.raw.eagle_sms,
            R.raw.fox_sound,
            R.raw.golos_delfina,
            R.raw.ducks,
            R.raw.hawk_sound,
            R.raw.horses_talking,
            R.raw.karkanie_vorony,
            R.raw.koty_derutsja,
            R.raw.koyal,
            R.raw.krik_orla
    };
    /**
     * Names for animalToneResIds in the same order; each entry is used as written for the file
     * name, title and artist.
     */
    public String[] animalToneNames = {
            "a_lot_of_birds",
            "beautiful_evening",
            "beshenyj_kot",
            "birds_ringtone",
            "birds_singigng_outside",
            "blackbird_sound",
            "cat",
            "cow_sms",
            "ducks",
            "eagle_sms",
            "fox_sound",
            "golos_delfina",
            "ducks",
            "hawk_sound",
            "horses_talking",
            "karkanie_vorony",
            "koty_derutsja",
            "koyal",
            "krik_orla",
    };
    /**
     * Twenty-three resources for the "soundeffecttones" key, paired by index with
     * soundEffectToneNames.
     */
    Integer[] soundEffectToneResIds = {
            R.raw.air_raid_siren,
            R.raw.beer_sound,
            R.raw.bell_in_temple,
            R.raw.best_alarm,
            R.raw.boiling_water_sound,
            R.raw.car_engine,
            R.raw.car_lock,
            R.raw.cuckoo_clock_2,
            R.raw.fire_siren,
            R.raw.formula_1,
            R.raw.general_lee_horn,
            R.raw.iphone_alarm,
            R.raw.irritating_sound,
            R.raw.machine_gun,
            R.raw.milicejskaja_sirena_2,
            R.raw.old_phone_ring,
            R.raw.real_police_siren,
            R.raw.school_bell,
            R.raw.stuk_koles_poezda,
            R.raw.stuk_v_dveri,
            R.raw.wah_wah_wah,
            R.raw.zvuk_bjushhegosja_stekla,
            R.raw.zvuk_bjushhegosja_stekla_2
    };
    /**
     * Mixed-case names are kept as written, so the saved file names and MediaStore titles keep
     * that case too, for example Air_Raid_Siren.mp3.
     */
    public String[] soundEffectToneNames = {
            "Air_Raid_Siren",
            "beer_sound",
            "bell_in_temple",
            "Best_alarm",
            "boiling_water_sound",
            "Car_engine",
            "car_lock",
            "Cuckoo_clock_2",
            "Fire_Siren",
            "Formula_1",
            "General_Lee_Horn",
            "Iphone_Alarm",
            "Irritating_Sound",
            "Machine_Gun",
            "milicejskaja_sirena_2",
            "Old_Phone_Ring",
            "Real_Police_Siren",
            "school_bell",
            "stuk_koles_poezda",
            "stuk_v_dveri",
            "Wah_Wah_Wah",
            "zvuk_bjushhegosja_stekla",
            "zvuk_bjushhegosja_stekla_2"
    };
    /**
     * Eighteen resources for the "smssound" key, paired by index with smsToneNames.
     */
    Integer[] smsToneResIds = {
            R.raw.aeroport,
            R.raw.alarm_msg,
            R.raw.drum,
            R.raw.fairy,
            R.raw.incoming_msg,
            R.raw.mummy,
            R.raw.naghty_message,
            R.raw.new_for_sms,
            R.raw.nice_msg_tone,
            R.raw.sms_popcorn,
            R.raw.svist_pticy,
            R.raw.text_msg,
            R.raw.tiny,
            R.raw.toy,
            R.raw.transformer,
            R.raw.transformery_sms,
            R.raw.water_drop,
            R.raw.wow_sound
    };
    /**
     * Names for smsToneResIds in the same order; the next button's upper bound comes from the
     * resource array, so both arrays must keep the same length.
     */
    public String[] smsToneNames = {
            "aeroport",
            "Alarm_Msg",
            "drum",
            "fairy",
            "incoming_msg",
            "mummy",
            "naghty_message",
            "New_for_SMS",
            "Nice_Msg_Tone",
            "sms_popcorn",
            "svist_pticy",
            "text_msg",
            "tiny",
            "toy",
            "Transformer",
            "transformery_sms",
            "water_drop",
            "wow_sound",
    };
    /**
     * Index into both current arrays. It starts from the "positionValue" extra, and the previous
     * and next handlers keep it between 0 and the last index, stopping at the ends instead of
     * wrapping.
     */
    int position;
    /**
     * File most recently written under the Ringtone folder. Each save or share path sets it from
     * the current name just after copying, before reading its path and length.
     */
    File ringtoneFile;
    /**
     * Single permission dialog built in onCreate and shown by each of the four storage-gated
     * buttons.
     */
    Dialog permissionDialog;
    /**
     * Static flag set true when the play button starts a tone and false when that tone completes.
     * The previous and next handlers and onPause leave it unchanged.
     */
    public static boolean isSongPlaying;
    // Request code for the permission dialog: 123 ringtone, 456 alarm, 789 SMS tone, 987 share.
    int pendingRequestCode = 123;

    /**
     * When the interstitial has not finished loading, the call does nothing, and no new load is
     * started here.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Stops playback before leaving so the tone does not keep sounding after the screen closes,
     * then asks to finish the activity and finally tries to show the interstitial.
     */
    @Override
    public void onBackPressed() {
        // mediaPlayer is read without a null check, so this relies on create having returned a
        // player for the current tone.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * Posted by updateSeekBarProgress; each run calls that method again, which turns a single post
     * into a repeating 50 ms refresh.
     */
    Runnable seekBarUpdater = new Runnable() {
        @Override
        public void run() {
            updateSeekBarProgress();
        }
    };

    Handler seekBarHandler = new Handler();

    /**
     * Static count of play, previous and next taps. Being static, it keeps counting across
     * instances of this activity for as long as the process lives.
     */
    public static int interactionCount;

    /**
     * Copies the player's position in milliseconds into the seek bar. With 50 ms between runs the
     * bar moves about twenty times a second; for a 30,000 ms tone that is 12,500 ms in, the bar
     * sits at 12,500 of 30,000, about 42 percent of its width.
     */
    private void updateSeekBarProgress() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        // seekBarHandler is bound to the main thread's looper. The runnable calls back into this
        // method, so the chain keeps re-posting itself until onDestroy removes it. Every direct
        // call from play, previous or next starts one more independent chain.
        seekBarHandler.postDelayed(seekBarUpdater, 50);

    }

    /**
     * Builds the whole screen: reads the extras, picks the category, prepares the first player,
     * starts the ad loads and wires every button. The handlers set here share position,
     * mediaPlayer and pendingRequestCode with the rest of the class.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Both window settings must come before setContentView; once content is added, the
        // platform rejects requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_enquiry);
        Intent i = getIntent();
        // getExtras must be non-null here, so the caller has to pass "positionValue". The value
        // must also be a valid index for the category chosen below, because nothing in onCreate
        // clamps it.
        position = i.getExtras().getInt("positionValue");
        // Read as a string extra; the category comparison below calls equalsIgnoreCase on it, so a
        // caller must supply it.
        ringType = getIntent().getStringExtra("ringtypeval");

        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        ringSetButton = findViewById(R.id.ringset);
        alarmSetButton = findViewById(R.id.alarmset);
        smsSetButton = findViewById(R.id.smsset);
        shareButton = findViewById(R.id.share);
        playButton = findViewById(R.id.play);
        seekBar = findViewById(R.id.song_seek);
        toneNameText = findViewById(R.id.tonename);
        analytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        // Ads start loading while the rest of the screen is set up; setupAds only needs the two
        // containers from the layout inflated above.
        setupAds();

// Chooses the pair of arrays by case-insensitive key, so "BabyTones" also matches the first
// branch. Only these six keys set the arrays; with any other value both stay null and the first
// index into them fails.
if (ringType.equalsIgnoreCase("babytones")) {
    currentToneNames = babyToneNames;
    currentToneResIds = babyToneResIds;
} else if (ringType.equalsIgnoreCase("funytones")) {
    currentToneNames = funyToneNames;
    currentToneResIds = funyToneResIds;
}else if(ringType.equalsIgnoreCase("standtones")){
    currentToneNames = standToneNames;
    currentToneResIds = standToneResIds;
}else if(ringType.equalsIgnoreCase("animaltones")){
    currentToneNames = animalToneNames;
    currentToneResIds = animalToneResIds;
}else if(ringType.equalsIgnoreCase("soundeffecttones")){
    currentToneNames = soundEffectToneNames;
    currentToneResIds = soundEffectToneResIds;
}else if(ringType.equalsIgnoreCase("smssound")){
    currentToneNames = smsToneNames;
    currentToneResIds = smsToneResIds;
}

        // One dialog serves all four permission-gated buttons. The request code it sends is
        // whatever pendingRequestCode holds when Keep going is tapped, so each button sets the
        // code before showing it.
        permissionDialog = new Dialog(Details.this);
        // Not cancelable, so back presses and taps outside don't dismiss it; only the close icon
        // or Keep going do.
        permissionDialog.setCancelable(false);
        // The no-title feature has to be requested on the dialog's window before its content view
        // is set, for the same reason as the activity's own window above.
        permissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        permissionDialog.setContentView(R.layout.permissions_dialog);
        // Both views come from the dialog's own layout, which is why they are looked up on
        // permissionDialog rather than on the activity.
        Button keepGoing = (Button) permissionDialog.findViewById(R.id.keep_going);
        ImageView close = (ImageView) permissionDialog.findViewById(R.id.close_dialog);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing leaves the pending action undone; the user has to tap the original
                // button again to get the dialog back.
                permissionDialog.dismiss();
            }
        });

        // Dismisses first, then asks the system; the system's own permission prompt replaces this
        // dialog on screen.
        keepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                // The system's answer arrives in onRequestPermissionsResult with this same code,
                // which picks the action to repeat once storage access is granted.
                ActivityCompat.requestPermissions(Details.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, pendingRequestCode);
            }
        });

        // The first tone is labelled and prepared without playing. create returns a player that is
        // already prepared, so its duration is available to the save paths before play is ever
        // tapped.
        toneNameText.setText(currentToneNames[position]);
        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[position]);


        // The interstitial load starts now so it has time to finish before the back press; any
        // exception while setting it up is swallowed and leaves the screen working without it.
        try {
            interstitialAd = new InterstitialAd(Details.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fullscreen_main));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }
        // The callbacks only defer to the base class, so a failed load is not retried and a closed
        // ad is not reloaded; a second back press finds nothing new to show.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        // Sets the current tone as the default phone ringtone. The path depends on the storage
        // grant, the API level and, from API 23, the write-settings grant that
        // setActualDefaultRingtoneUri needs.
        ringSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ringtoneStuff;

                // Without storage access the work is deferred: code 123 is stored for the dialog,
                // and the same steps run again from onRequestPermissionsResult once the user
                // grants access.
                if (ContextCompat.checkSelfPermission(Details.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    pendingRequestCode = 123;
                    permissionDialog.show();
                } else {
                    try {
                        // From API 23 writing system settings is a special grant checked with
                        // canWrite; below that level no extra check is made and the older branch
                        // runs directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                // Makes the Ringtone folder when it is absent. mkdirs also makes
                                // any missing parent folders and returns false instead of throwing
                                // when it can't.
                                if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                    File root = new File("/sdcard/Ringtone/");
                                    root.mkdirs();
                                }

                                // Raw resources live inside the app package, so the tone is copied
                                // to a real file first; MediaStore and the ringtone setting refer
                                // to that file by its path.
                                InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                FileOutputStream out = null;
                                try {
                                    // If the file can't be opened, the user is told so and
                                    // the default ringtone is not changed.
                                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream. For a 5,000-byte tone that is four full chunks totalling
                                // 4,096 bytes and a last chunk of 904 bytes, five writes in all.
                                byte[] buff = new byte[1024];
                                int read;

                                try {
                                    while ((read = in.read(buff)) > 0) {
                                        out.write(buff, 0, read);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs whether or not the copy threw, so both streams are
                                    // closed and the bytes are flushed to the file before its
                                    // length is read below.
                                    try {
                                        in.close();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Rebuilds the exact path the output stream used, so the size read
                                // below is that of the file just written.
                                ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                // Describes the file for MediaStore: DATA ties the row to the
                                // path, SIZE is the copied length, and DURATION in milliseconds
                                // comes from mediaPlayer, which was created for the same position
                                // as the file.
                                ContentValues content = new ContentValues();
                                content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                // Only IS_RINGTONE is written on this API 23 path; the older-API
                                // path below also writes the notification, alarm and music flags
                                // as false.
                                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                                // getContentUriForPath returns the external audio table when the
                                // path lies under external storage and the internal table
                                // otherwise, so the row is created in the table that matches where
                                // the file sits.
                                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                                // Removes any row already tied to this path before inserting, so
                                // setting the same tone twice leaves one row for the file rather
                                // than adding a second.
                                getContentResolver().delete(
                                        newUri,
                                        MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                        null
                                );
                                // The content Uri of the inserted row is what becomes the default:
                                // the system setting points at the MediaStore row, not at the file
                                // path.
                                Uri uri = getContentResolver().insert(newUri, content);
                                RingtoneManager.setActualDefaultRingtoneUri(
                                        Details.this,
                                        RingtoneManager.TYPE_RINGTONE,
                                        uri
                                );
                                // On a success at API 23 and up the intent built next opens
                                // RateActivity with its "act_name" extra set to false; it is
                                // started after the if and else.
                                Toast.makeText(getApplicationContext(), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
                                ringtoneStuff = new Intent(Details.this, RateActivity.class);
                                ringtoneStuff.putExtra("act_name", false);
                            } else {
                                // Clears the static appopen_AD flag before sending the user out to
                                // system settings; the share button clears the same flag before
                                // its chooser opens.
                                AppOpenManager.appopen_AD = false;
                                Toast.makeText(Details.this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                // Opens the write-settings screen for this package. Nothing
                                // resumes the action when the user comes back, so they must grant
                                // access there and tap the button again.
                                ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + Details.this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Starts whichever intent was chosen above: the rating screen after a
                            // success, or the write-settings screen when that grant was missing.
                            startActivity(ringtoneStuff);
                        } else {
                            // Below API 23 the same copy and MediaStore steps run with no
                            // write-settings check, and no other screen is opened afterwards.
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }

                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                // FileOutputStream truncates an existing file of this name, so a
                                // repeated save replaces the earlier copy instead of appending to
                                // it.
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;

                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            // This path writes all four type flags, so the row is marked as a
                            // ringtone only and not also as a notification, alarm or music.
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            content.put(MediaStore.Audio.Media.IS_ALARM, false);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );
                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_RINGTONE,
                                    uri
                            );
                            Toast.makeText(getApplicationContext(), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
                        }
                    } catch (ActivityNotFoundException e) {
                        // Reached when the settings or rating activity can't be resolved; the
                        // app's details screen is opened instead, where its permissions can be
                        // changed by hand.
                        ringtoneStuff = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + Details.this.getPackageName())
                        );
                        Details.this.startActivity(ringtoneStuff);
                    } catch (Exception e) {
                        // Any other failure, including errors from MediaStore or from the settings
                        // write, ends with only this message and no change of default.
                        Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Sets the current tone as the default alarm sound, storing code 456 when storage access
        // has to be requested first. A SecurityException anywhere in the handler is caught and
        // ignored at its end, and no rating screen follows a success here.
        alarmSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent ringtoneStuff;
                try {

                    // The storage check sits inside the try, so even the permission path is
                    // covered by the SecurityException catch below.
                    if (ContextCompat.checkSelfPermission(Details.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 456;
                        permissionDialog.show();
                    } else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                // On API 23+ a failure in the copy or the MediaStore update is
                                // shown instead of the success toast.
                                try {
                                    if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                        File root = new File("/sdcard/Ringtone/");
                                        root.mkdirs();
                                    }

                                    // The alarm copy uses the same file name as the ringtone and
                                    // notification paths, so setting one tone for several uses
                                    // rewrites one file and deletes and reinserts its MediaStore
                                    // row each time.
                                    InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                    FileOutputStream out = null;
                                    try {
                                        out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    byte[] buff = new byte[1024];
                                    int read;

                                    try {
                                        while ((read = in.read(buff)) > 0) {
                                            out.write(buff, 0, read);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            in.close();
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                    content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                    content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                    content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                    // IS_ALARM is the only type flag written on this API 23 path;
                                    // ringtone, notification and music are not set here.
                                    content.put(MediaStore.Audio.Media.IS_ALARM, true);

                                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    getContentResolver().delete(
                                            newUri,
                                            MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                            null
                                    );

                                    Uri uri = getContentResolver().insert(newUri, content);
                                    // TYPE_ALARM changes the alarm default only; the phone
                                    // ringtone and the notification sound keep their current
                                    // values.
                                    RingtoneManager.setActualDefaultRingtoneUri(
                                            Details.this,
                                            RingtoneManager.TYPE_ALARM,
                                            uri
                                    );

                                    Toast.makeText(getApplicationContext(), "Alarm Tone Changed successfully", Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Same settings detour as the ringtone button, except that here
                                // the intent is started inside this branch, as no rating screen
                                // follows a success.
                                AppOpenManager.appopen_AD = false;
                                Toast.makeText(Details.this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + Details.this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ringtoneStuff);

                            }

                        } else {
                            // Below API 23 the alarm is set without a canWrite check, and
                            // exceptions other than SecurityException are not caught on this
                            // branch.
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }

                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;

                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }


                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            // Marks the row as an alarm only by writing false for the ringtone,
                            // notification and music flags.
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );

                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_ALARM,
                                    uri
                            );

                            Toast.makeText(getApplicationContext(), "Alarm Tone Changed successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (SecurityException e) {
                }
            }
        });

        // Sets the current tone as the default notification sound, which this screen calls the SMS
        // tone, storing code 789 when storage access must be requested first. As with the alarm
        // button, a SecurityException is swallowed without a message.
        smsSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ringtoneStuff;
                try {
                    // The code stored here is read back only in onRequestPermissionsResult, whose
                    // 789 case repeats this handler's copy and settings work.
                    if (ContextCompat.checkSelfPermission(Details.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 789;
                        permissionDialog.show();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                // A failure in the API 23+ copy or update is shown instead of
                                // the success toast.
                                try {
                                    if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                        File root = new File("/sdcard/Ringtone/");
                                        root.mkdirs();
                                    }

                                    InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                    FileOutputStream out = null;
                                    try {
                                        out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    byte[] buff = new byte[1024];
                                    int read;

                                    try {
                                        while ((read = in.read(buff)) > 0) {
                                            out.write(buff, 0, read);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            in.close();
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                    content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                    content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                    content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                    // IS_NOTIFICATION is the only type flag written on this path,
                                    // which lets the row appear among notification sounds.
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);


                                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    getContentResolver().delete(
                                            newUri,
                                            MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                            null
                                    );

                                    Uri uri = getContentResolver().insert(newUri, content);
                                    // TYPE_NOTIFICATION replaces the system notification sound;
                                    // the phone ringtone and alarm defaults are left as they are.
                                    RingtoneManager.setActualDefaultRingtoneUri(
                                            Details.this,
                                            RingtoneManager.TYPE_NOTIFICATION,
                                            uri
                                    );

                                    Toast.makeText(getApplicationContext(), "SMS Tone Changed successfully", Toast.LENGTH_SHORT).show();

                                } catch (Exception e) {
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppOpenManager.appopen_AD = false;
                                Toast.makeText(Details.this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + Details.this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ringtoneStuff);
                            }

                        } else {
                            // The pre-API 23 notification branch runs without the inner try, so
                            // only a SecurityException is caught around it.
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }
                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;
                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            // Marks the row as a notification sound only by writing false for the
                            // ringtone, alarm and music flags.
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, false);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );

                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_NOTIFICATION,
                                    uri
                            );

                            Toast.makeText(getApplicationContext(), "SMS Tone Changed successfully", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (SecurityException e) {
                }
            }
        });

        // Toggles between starting and stopping the current tone. Each tap is counted in
        // interactionCount and logged as a "Play_Button" analytics event carrying a fixed
        // parameter before the player is touched.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                interactionCount++;
                Bundle params1 = new Bundle();
                params1.putString("Details_Free_Ringtone", "Details_Free_Ringtone");
                analytics.logEvent("Play_Button", params1);

                if (mediaPlayer != null) {
                    // A player paused by onPause resumes from where it stopped, because start
                    // continues a paused player; one that has finished starts again from the
                    // beginning.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.pause);
                        isSongPlaying = true;
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        // The range is the tone's length in milliseconds, which matches the
                        // positions updateSeekBarProgress writes.
                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);
                        // The refresh begins right after start, so the bar follows playback from
                        // the first 50 ms.
                        updateSeekBarProgress();
                        try {
                            // On completion only the play icon comes back and isSongPlaying
                            // clears; the seek bar refresh keeps running and holds the final
                            // position.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    isSongPlaying = false;
                                    playButton.setImageResource(R.drawable.play);
                                }
                            });
                        } catch (Exception ignored) {
                        }

                    } else {
                        // A stopped MediaPlayer can't start again without being prepared, so the
                        // player is reset and released, and a fresh one is created from the same
                        // resource. The next tap on play therefore starts the tone from the
                        // beginning instead of resuming it.
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[position]);
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    // mediaPlayer is null here only when create could not prepare the resource, so
                    // there is nothing to play and only a message is shown.
                    Toast.makeText(Details.this, "Failed to load ringtone.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Moves one tone back and plays it at once. At the first tone it restarts that tone
        // instead of wrapping: at position 3 a tap plays index 2, while at position 0 it replays
        // index 0 from the start.
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle params1 = new Bundle();
                params1.putString("Details_Free_Ringtone", "Details_Free_Ringtone");
                analytics.logEvent("Previous_Button", params1);
                interactionCount++;
                // Any position above 0 has a tone before it, so the decrement below can't go
                // negative.
                if (position > 0) {
                    // The icon shows pause before playback because the new tone starts playing
                    // immediately.
                    playButton.setImageResource(R.drawable.pause);
                    try {
                        // Only a playing player is stopped. Either way it is released before the
                        // new player replaces it.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // The index changes only after the old player is released, so the label,
                        // the new player and any later save all move to the new tone together.
                        position--;
                        toneNameText.setText(currentToneNames[position]);

                        // The seek bar is reset to the new tone's length before it plays: for a
                        // 20,000 ms tone the maximum becomes 20,000 and progress starts at 0.
                        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[position]);
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);
                        updateSeekBarProgress();
                        mediaPlayer.start();
                        // Unlike the play button's listener, this one leaves isSongPlaying as it
                        // was when the tone ends and only restores the play icon.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playButton.setImageResource(R.drawable.play);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == 0) {
                    // At the first tone the player is rebuilt for index 0 and replayed from its
                    // start, with the same icon, seek bar and completion handling as a step back.
                    playButton.setImageResource(R.drawable.pause);
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        position = 0;
                        toneNameText.setText(currentToneNames[position]);
                        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[0]);
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);
                        updateSeekBarProgress();
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playButton.setImageResource(R.drawable.play);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Moves one tone forward and plays it; at the last index it replays the last tone. With
        // the ten baby tones, positions 0 to 8 advance by one and position 9 restarts index 9.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                interactionCount++;
                Bundle params1 = new Bundle();
                params1.putString("Details_Free_Ringtone", "Details_Free_Ringtone");
                analytics.logEvent("Next_Button", params1);

                // The bound is length minus 1, so after the increment the index is at most the
                // last valid one.
                if (position < currentToneResIds.length - 1) {
                    playButton.setImageResource(R.drawable.pause);
                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // Incremented only after the old player is released, matching the order
                        // used by the previous button.
                        position++;
                        toneNameText.setText(currentToneNames[position]);

                        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[position]);
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);
                        updateSeekBarProgress();
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playButton.setImageResource(R.drawable.play);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (position == currentToneResIds.length - 1) {

                    // At the last tone the player is rebuilt for that same index and replayed from
                    // its start.
                    playButton.setImageResource(R.drawable.pause);

                    try {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        // Setting the index to the last one keeps it unchanged here, since this
                        // branch is only reached when it already holds that value.
                        position = currentToneResIds.length - 1;
                        toneNameText.setText(currentToneNames[position]);
                        mediaPlayer = MediaPlayer.create(Details.this, currentToneResIds[position]);
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);
                        updateSeekBarProgress();
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playButton.setImageResource(R.drawable.play);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Copies the current tone into the Ringtone folder and offers it to other apps through a
        // chooser, storing code 987 when storage access must be requested first. Any exception,
        // including a failure to build the content Uri, ends the handler with no message.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ContextCompat.checkSelfPermission(Details.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 987;
                        permissionDialog.show();
                    } else {
                        if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                            File root = new File("/sdcard/Ringtone/");
                            root.mkdirs();
                        }

                        InputStream in = getResources().openRawResource(currentToneResIds[position]);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        byte[] buff = new byte[1024];
                        int read;

                        try {
                            while ((read = in.read(buff)) > 0) {
                                out.write(buff, 0, read);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Cleared just before the chooser leaves this app, as the settings detours
                        // also do.
                        AppOpenManager.appopen_AD = false;

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Ringtones");
                        share.putExtra(Intent.EXTRA_TEXT, "Find your Name RingTone using Ringtones  App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName());
                        ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                        // Other apps can't read the file by its path, so FileProvider issues a
                        // content Uri. The authority is the package name plus ".provider" and must
                        // match a provider declared for the app, with the file inside one of its
                        // configured paths, or getUriForFile throws.
                        Uri mURI = FileProvider.getUriForFile(
                                Details.this,
                                getApplication().getPackageName() + ".provider",
                                ringtoneFile);
                        share.putExtra(Intent.EXTRA_STREAM, mURI);
                        // createChooser shows the list of apps each time, even when the user has
                        // picked a default for this kind of send before.
                        startActivity(Intent.createChooser(share, "Share Image via"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Places an AdMob adaptive banner in adContainer and, when it fails to load, adds a 50 dp
     * Facebook banner to the same container. Both unit ids come from string resources.
     */
    private void setupAds() {
        adContainer = findViewById(R.id.ad_view_container);
        fbAdContainer = findViewById(R.id.load_FB_AdMob_ad);
        adMobBannerView = new com.google.android.gms.ads.AdView(Details.this);
        adMobBannerView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        // Clears whatever the layout put in the container, so the AdMob banner is its only child
        // until a fallback is added.
        adContainer.removeAllViews();
        adContainer.addView(adMobBannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set before loadAd, since AdMob rejects a banner load that has no size.
        AdSize adSize = getAdBannerSize();
        adMobBannerView.setAdSize(adSize);
        adMobBannerView.loadAd(adRequest);

        // Falls back to a Facebook banner when the AdMob banner fails to load.
        adMobBannerView.setAdListener(new AdListener() {
            // The fallback is created inside this callback, so each failure the AdMob banner
            // reports adds one more Facebook banner to the container.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    // A fixed 50 dp height is used for the fallback, rather than the adaptive size
                    // computed for AdMob.
                    fbBannerAd = new AdView(Details.this, getApplicationContext().getResources().getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    adContainer.addView(fbBannerAd);
                    fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The border goes on fbAdContainer, while the fallback banner itself
                            // was added to adContainer.
                            fbAdContainer.setBackgroundResource(R.drawable.fbad_border);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    fbBannerAd.loadAd();

                } catch (Exception ignored) {

                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Converts the screen width into density-independent pixels, the unit the adaptive banner
     * expects. For 1080 px at density 2.625 this is 411.43, truncated to 411; for 720 px at
     * density 2.0 it is 360.
     */
    private AdSize getAdBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The cast to int drops the fraction, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // The returned size keeps that width and lets AdMob choose a height suited to the current
        // orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(Details.this, adWidth);
    }

    /**
     * Pausing keeps the playback position, so a later tap on play resumes rather than restarts.
     * isSongPlaying is not cleared here, and the seek bar refresh keeps polling the paused
     * position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Like onBackPressed, this reads mediaPlayer without a null check.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * Stops the seek bar polling and releases the player when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every pending post of seekBarUpdater. Each refresh chain lives
        // only in its next pending post, so all chains started by play, previous and next end here
        // at once.
        seekBarHandler.removeCallbacks(seekBarUpdater);
        // After release the player can't be used again; the field still refers to the released
        // object.
        mediaPlayer.release();
    }

    /**
     * Receives the answer to the dialog's request and, when storage access was granted, repeats
     * the action for the stored code. Each case copies the tone again and does the same MediaStore
     * and settings work as its button, without the rating screen, the appopen_AD reset or the
     * button's exception handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each case block ends in return or break, so only the matching action runs.
        switch (requestCode) {
            case 123: {
                // An empty result means the request was interrupted before the user answered;
                // nothing is done then, not even a message.
                if (grantResults.length > 0) {
                    // Only the first entry is checked because the dialog asks for one permission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent ringtoneStuff;

                        // The write-settings grant is separate from the storage grant just
                        // received, so on API 23 and up it is still checked before the default is
                        // changed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                    File root = new File("/sdcard/Ringtone/");
                                    root.mkdirs();
                                }

                                InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                byte[] buff = new byte[1024];
                                int read;

                                try {
                                    // Same 1024-byte copy loop as in the button handlers.
                                    while ((read = in.read(buff)) > 0) {
                                        out.write(buff, 0, read);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        in.close();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // position is read again here rather than when the button was
                                // tapped, so this copies whatever tone is current when the answer
                                // arrives.
                                ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                ContentValues content = new ContentValues();
                                content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                // mediaPlayer belongs to the current position, so the stored
                                // duration matches the tone that was just copied.
                                content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                getContentResolver().delete(
                                        newUri,
                                        MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                        null
                                );
                                Uri uri = getContentResolver().insert(newUri, content);
                                RingtoneManager.setActualDefaultRingtoneUri(
                                        Details.this,
                                        RingtoneManager.TYPE_RINGTONE,
                                        uri
                                );
                                // No rating screen follows here, unlike a success from the
                                // ringtone button on API 23 and up.
                                Toast.makeText(getApplicationContext(), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                // Same detour as the button: the user grants write-settings access
                                // there and must tap the button again, since nothing resumes the
                                // action on return.
                                Toast.makeText(this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ringtoneStuff);
                            }
                        } else {
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }
                            // The pre-API 23 branch copies and registers the tone exactly as the
                            // button's older branch does, with all four type flags written.
                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;
                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            content.put(MediaStore.Audio.Media.IS_ALARM, false);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );
                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_RINGTONE,
                                    uri
                            );
                            Toast.makeText(getApplicationContext(), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A denial only shows this message; tapping the button again shows the
                        // dialog again.
                        Toast.makeText(this, "Please enable Storage permission.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The return ends the method here, so control does not fall through into the alarm
            // case.
            return;

            // Repeats the alarm button's work after the grant, with the same API 23 split; unlike
            // that button, exceptions here are not caught.
            case 456: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                    File root = new File("/sdcard/Ringtone/");
                                    root.mkdirs();
                                }

                                InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                byte[] buff = new byte[1024];
                                int read;

                                try {
                                    while ((read = in.read(buff)) > 0) {
                                        out.write(buff, 0, read);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        in.close();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                ContentValues content = new ContentValues();
                                content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                content.put(MediaStore.Audio.Media.IS_ALARM, true);

                                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                getContentResolver().delete(
                                        newUri,
                                        MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                        null
                                );

                                // The new row's Uri becomes the alarm default, as in the alarm
                                // button.
                                Uri uri = getContentResolver().insert(newUri, content);
                                RingtoneManager.setActualDefaultRingtoneUri(
                                        Details.this,
                                        RingtoneManager.TYPE_ALARM,
                                        uri
                                );

                                Toast.makeText(getApplicationContext(), "Alarm Tone Changed successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                // Sends the user to the write-settings screen; the alarm stays
                                // unchanged until the button is tapped again with that grant in
                                // place.
                                Toast.makeText(this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                Intent ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ringtoneStuff);
                            }
                        } else {
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }
                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;
                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            content.put(MediaStore.Audio.Media.IS_ALARM, true);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );

                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_ALARM,
                                    uri
                            );
                            Toast.makeText(getApplicationContext(), "Alarm Tone Changed successfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enable Storage permission.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            return;

            // Repeats the notification-sound work after the grant, with the same API 23 split as
            // the SMS button.
            case 789: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(Details.this)) {
                                if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                    File root = new File("/sdcard/Ringtone/");
                                    root.mkdirs();
                                }

                                InputStream in = getResources().openRawResource(currentToneResIds[position]);
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                byte[] buff = new byte[1024];
                                int read;

                                try {
                                    while ((read = in.read(buff)) > 0) {
                                        out.write(buff, 0, read);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        in.close();
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                                ContentValues content = new ContentValues();
                                content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                                content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                                content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                                content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                                // As on the button's API 23 path, IS_NOTIFICATION is the only type
                                // flag written.
                                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);


                                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                getContentResolver().delete(
                                        newUri,
                                        MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                        null
                                );

                                Uri uri = getContentResolver().insert(newUri, content);
                                RingtoneManager.setActualDefaultRingtoneUri(
                                        Details.this,
                                        RingtoneManager.TYPE_NOTIFICATION,
                                        uri
                                );
                                // The same message as the button, shown after the notification
                                // default has been written.
                                Toast.makeText(getApplicationContext(), "SMS Tone Changed successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
                                Intent ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                ringtoneStuff.setData(Uri.parse("package:" + this.getPackageName()));
                                ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ringtoneStuff);
                            }
                        } else {
                            if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                                File root = new File("/sdcard/Ringtone/");
                                root.mkdirs();
                            }
                            InputStream in = getResources().openRawResource(currentToneResIds[position]);
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] buff = new byte[1024];
                            int read;
                            try {
                                while ((read = in.read(buff)) > 0) {
                                    out.write(buff, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    in.close();
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, currentToneNames[position] + ".mp3");
                            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            content.put(MediaStore.Audio.Media.ARTIST, currentToneNames[position]);
                            content.put(MediaStore.Audio.Media.DURATION, mediaPlayer.getDuration());
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            content.put(MediaStore.Audio.Media.IS_ALARM, false);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            getContentResolver().delete(
                                    newUri,
                                    MediaStore.MediaColumns.DATA + "=\"" + ringtoneFile.getAbsolutePath() + "\"",
                                    null
                            );

                            Uri uri = getContentResolver().insert(newUri, content);
                            RingtoneManager.setActualDefaultRingtoneUri(
                                    Details.this,
                                    RingtoneManager.TYPE_NOTIFICATION,
                                    uri
                            );
                            Toast.makeText(getApplicationContext(), "SMS Tone Changed successfully", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enable Storage permission.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            return;

            // Repeats the share after the grant. The subject and text differ from the share
            // button's, and the appopen_AD flag is left unchanged here.
            case 987: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!(new File(Environment.getExternalStorageDirectory() + "/Ringtone").exists())) {
                            File root = new File("/sdcard/Ringtone/");
                            root.mkdirs();
                        }

                        InputStream in = getResources().openRawResource(currentToneResIds[position]);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(Details.this, "Failed to save ringtone.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        byte[] buff = new byte[1024];
                        int read;

                        try {
                            while ((read = in.read(buff)) > 0) {
                                out.write(buff, 0, read);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                in.close();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Free Music Ringtones");
                        share.putExtra(Intent.EXTRA_TEXT, "Free Music RingTones  App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName());
                        ringtoneFile = new File(Environment.getExternalStorageDirectory() + "/Ringtone/" + currentToneNames[position] + ".mp3");
                        // Uses the same FileProvider authority as the share button, so both issue
                        // Uris for the same file location.
                        Uri mURI = FileProvider.getUriForFile(
                                Details.this,
                                getApplication().getPackageName() + ".provider",
                                ringtoneFile);
                        share.putExtra(Intent.EXTRA_STREAM, mURI);
                        startActivity(Intent.createChooser(share, "Share Image via"));

                    } else {
                        // A denial only shows this message, and the file is neither copied nor
                        // shared.
                        Toast.makeText(this, "Please enable Storage permission.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            // Last case of the switch; a code other than the four handled ones falls out of the
            // switch and does nothing.
            break;
        }
    }
}
