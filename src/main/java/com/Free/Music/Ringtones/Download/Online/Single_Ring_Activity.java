/*
 * Plays, sets and shares a single downloaded tone. onCreate gets the file through getToneFile,
 * which subclasses override to change its source, and then wires the buttons. The four action
 * buttons all call toneAction with a request code, and the same code is used for the storage
 * permission request, so onRequestPermissionsResult can replay the action. The MediaPlayer is
 * created on the first play tap and released in onStop. Setting a tone adds a MediaStore audio row
 * for the file and makes its URI the default for the chosen type.
 */
package com.Free.Music.Ringtones.Download.Online;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;

import java.io.File;
import java.io.IOException;

/**
 * One downloaded tone: shows its name, plays and pauses it, sets it as the phone's ringtone, alarm
 * or notification tone and shares it. Online_Activity opens it with the category folder in
 * "position_newValue" and the tone's file in "ringtypeval"; Set_Ring_Activity hands on to it for a
 * tone of Detail_List_Activity.listnew.
 */
public class Single_Ring_Activity extends Activity {
    /**
     * Set once in onCreate; playback and every action read it.
     */
    File ringtoneFile;
    /**
     * Null until the first play tap, and set back to null when loading fails or in onStop.
     */
    MediaPlayer mediaPlayer;
    TextView toneNameText;
    ImageView playButton;
    Button ringSetButton, alarmSetButton, smsSetButton, shareButton;

    /**
     * The tone's file, whose path the "ringtypeval" extra holds.
     */
    File getToneFile() {
        // The extra must be present: a missing extra gives a null path, and the File constructor
        // throws NullPointerException on null.
        return new File(getIntent().getStringExtra("ringtypeval"));
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE. From API 33 (TIRAMISU) the result is forced to true, as in
     * Online_Activity.
     */
    private boolean isReadStorageAllowed() {
        // From API 33 toneAction never requests the permission, because the check always passes.
        boolean permissionStorage = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionStorage = true;
        }

        return permissionStorage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_ring);
        // Resolved before the views are bound, since the name text and every listener depend on
        // it.
        ringtoneFile = getToneFile();

        toneNameText = findViewById(R.id.tonename);
        playButton = findViewById(R.id.play);
        ringSetButton = findViewById(R.id.ringset);
        alarmSetButton = findViewById(R.id.alarmset);
        smsSetButton = findViewById(R.id.smsset);
        shareButton = findViewById(R.id.share);

        toneNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Mukta_Regular.ttf"));
        toneNameText.setText(ringtoneFile.getName());

        // Plays the tone, or pauses it while it plays; the next tap resumes it.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The player is prepared synchronously on the main thread. The completion
                    // listener is attached only once, when the player is created.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(ringtoneFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        // Completion only resets the icon. The player stays, so the next tap's
                        // start() plays the tone again from the beginning.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playButton.setImageResource(R.drawable.play_1_online);
                            }
                        });
                    }
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.play_1_online);
                    } else {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.pause_1_online);
                    }
                } catch (IOException e) {
                    // Dropping the reference means the next tap builds a new player and tries
                    // again.
                    mediaPlayer = null;
                    Toast.makeText(Single_Ring_Activity.this, "Failed to load ringtone.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Request codes as in Details: 123 ringtone, 456 alarm, 789 SMS tone, 987 share.
        ringSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneAction(123);
            }
        });
        alarmSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneAction(456);
            }
        });
        smsSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneAction(789);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toneAction(987);
            }
        });
    }

    /**
     * Without storage permission it is requested under the action's code, and
     * onRequestPermissionsResult runs the action again once it is granted. Setting a tone also
     * needs WRITE_SETTINGS from API 23; without it this app's settings page opens.
     */
    void toneAction(int requestCode) {
        if (!isReadStorageAllowed()) {
            // The action's code is the request code, so granting the permission replays this same
            // action.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else if (requestCode == 987) {
            // Ads are turned off before another app's screen covers this one, so coming back from
            // the chooser does not trigger an app-open ad.
            AppOpenManager.appopen_AD = false;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "Ringtones");
            share.putExtra(Intent.EXTRA_TEXT, "Find your Name RingTone using Ringtones  App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + getPackageName());
            // The authority is the package name plus ".provider" and must match the app's
            // FileProvider; getUriForFile throws IllegalArgumentException for a file outside its
            // configured paths.
            Uri mURI = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".provider", ringtoneFile);
            share.putExtra(Intent.EXTRA_STREAM, mURI);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Ringtone via"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            AppOpenManager.appopen_AD = false;
            Toast.makeText(this, "Please enable permission to set ringtone", Toast.LENGTH_SHORT).show();
            Intent ringtoneStuff = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            ringtoneStuff.setData(Uri.parse("package:" + getPackageName()));
            ringtoneStuff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ringtoneStuff);
        } else {
            // Ringtone is the default, which code 123 keeps. For example, 456 changes all three
            // values to the alarm ones.
            String flag = MediaStore.Audio.Media.IS_RINGTONE;
            int type = RingtoneManager.TYPE_RINGTONE;
            String done = "Ringtone Changed successfully";
            if (requestCode == 456) {
                flag = MediaStore.Audio.Media.IS_ALARM;
                type = RingtoneManager.TYPE_ALARM;
                done = "Alarm Tone Changed successfully";
            } else if (requestCode == 789) {
                flag = MediaStore.Audio.Media.IS_NOTIFICATION;
                type = RingtoneManager.TYPE_NOTIFICATION;
                done = "SMS Tone Changed successfully";
            }

            String path = ringtoneFile.getAbsolutePath();
            ContentValues content = new ContentValues();
            content.put(MediaStore.MediaColumns.DATA, path);
            content.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
            content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
            // The MIME type is always "audio/mp3", whatever the file's actual format.
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            content.put(flag, true);

            // One row per file: an earlier row for this path is removed before the new one.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);
            getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri uri = getContentResolver().insert(newUri, content);
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            Toast.makeText(getApplicationContext(), done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults means the request was interrupted; it is handled the same way as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toneAction(requestCode);
        } else {
            Toast.makeText(this, "Please enable Storage permission.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the player when the screen leaves view stops playback. The icon is reset so
        // the screen matches, and the next tap plays from the start.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            playButton.setImageResource(R.drawable.play_1_online);
        }
    }
}
