/*
 * Robolectric tests of the Details screen, which plays bundled tones of a category and sets or
 * shares them, and of RateActivity. open builds Details with the category name in "ringtypeval"
 * and the index in "positionValue", and can grant storage permission first. Each test clicks the
 * screen's package-visible views and then checks the MediaPlayer, the copy in the Ringtone folder,
 * the MediaStore row inserted for it and the system setting that points at that row. setUp runs
 * Host.up before anything else, then removes the Ringtone folder, so every test starts with no
 * copies.
 */
package com.Free.Music.Ringtones.Download;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * The folder under external storage where the screen writes its copies; it is removed before
     * each test.
     */
    File ringtones;

    @Before
    public void setUp() throws Exception {
        Host.up();
        // A phone whose storage has no Ringtone folder yet: the screen makes it under /sdcard.
        ringtones = new File(Environment.getExternalStorageDirectory(), "Ringtone");
        File[] old = ringtones.listFiles();
        // The files are deleted before the folder itself, because File.delete removes only empty
        // folders.
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        ringtones.delete();
    }

    private ActivityController<Details> open(String category, int position, boolean storage) {
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant the screen must go through its permission dialog, as the denial test
        // shows.
        if (storage) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, Details.class)
                .putExtra("positionValue", position).putExtra("ringtypeval", category);
        // setup runs create, start and resume, so the views are ready to click.
        return Robolectric.buildActivity(Details.class, intent).setup();
    }

    private Details start(String category, int position, boolean storage) {
        return open(category, position, storage).get();
    }

    private int playIcon(Details details) {
        // Returns the resource id the play button's drawable was created from, so the play icon
        // and the pause icon can be told apart.
        return shadowOf(details.playButton.getDrawable()).getCreatedFromResId();
    }

    private String shown(Details details) {
        return details.toneNameText.getText().toString();
    }

    @Test
    public void showsTheToneAndPlaysAndPausesIt() {
        Details details = start("babytones", 1, true);
        assertEquals("Baby_loughing", shown(details));
        details.playButton.performClick();
        // The first click starts playback and swaps the icon to pause; the second click pauses and
        // swaps it back.
        assertTrue(details.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, playIcon(details));
        details.playButton.performClick();
        assertFalse(details.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, playIcon(details));
    }

    @Test
    public void previousAndNextStepThroughTheCategoryAndStopAtItsStart() {
        Details details = start("smssound", 0, true);
        // From index 0, next moves to index 1 (Alarm_Msg). Two previous clicks go to 0 and then
        // stay there, so the start of the category is a floor, and playback continues on every
        // step.
        details.nextButton.performClick();
        assertEquals("Alarm_Msg", shown(details));
        assertTrue(details.mediaPlayer.isPlaying());
        details.previousButton.performClick();
        details.previousButton.performClick();
        assertEquals("aeroport", shown(details));
        assertTrue(details.mediaPlayer.isPlaying());
    }

    @Test
    public void steppedOverAndLeftPlayersAreReleasedAndThePollingStops() {
        // The controller is kept so the test can drive the screen's lifecycle to destroy.
        ActivityController<Details> screen = open("babytones", 0, true);
        Details details = screen.get();
        details.playButton.performClick();
        MediaPlayer first = details.mediaPlayer;
        details.nextButton.performClick();
        // END is the shadow's state after release, so stepping to another tone releases the player
        // that was playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer last = details.mediaPlayer;
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        // After destroy, no update of the seek bar may still be queued on its handler.
        assertFalse(details.seekBarHandler.hasCallbacks(details.seekBarUpdater));
    }

    @Test
    public void eachAnimalToneShowsTheNameOfTheSoundItPlays() {
        Details details = start("animaltones", 8, true);
        // From index 8 to the category's last tone, the entry name of the raw resource given to
        // the player must equal the name on screen, one next click at a time.
        for (int i = 8; i < details.currentToneResIds.length; i++) {
            int sound = shadowOf(details.mediaPlayer).getSourceResId();
            assertEquals(details.getResources().getResourceEntryName(sound), shown(details));
            details.nextButton.performClick();
        }
    }

    /** The tone was copied whole to Ringtone/<name>.mp3 under /sdcard. */
    private File assertCopied(Details details, String name) throws IOException {
        // /sdcard is linked to the external storage root by Host, so this is the same file as the
        // one under ringtones.
        File copy = new File("/sdcard/Ringtone/" + name + ".mp3");
        InputStream tone = details.getResources().openRawResource(details.currentToneResIds[details.position]);
        // Compares the copy byte for byte with the raw resource at the screen's current position.
        assertArrayEquals(tone.readAllBytes(), Files.readAllBytes(copy.toPath()));
        return copy;
    }

    /** The copy's new row in the phone's external audio table is the setting's system default. */
    private void assertSetAs(Details details, String name, String setting, String flag) throws IOException {
        assertCopied(details, name);
        ContentResolver resolver = details.getContentResolver();
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(resolver).getInsertStatements();
        // The last insert recorded by the shadow resolver is taken to be the copy's row.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(new File(ringtones, name + ".mp3").getPath(),
                row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getContentValues().getAsBoolean(flag));
        assertEquals(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), row.getUri());
        // The setting holds the row's item Uri, that is the table Uri plus "/" and an id, which is
        // why only the prefix is checked.
        assertTrue(Settings.System.getString(resolver, setting).startsWith(row.getUri() + "/"));
    }

    @Test
    public void setAsRingtoneCopiesTheToneAndOpensTheRateScreen() throws IOException {
        Details details = start("babytones", 0, true);
        details.ringSetButton.performClick();
        assertSetAs(details, "abcd", Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE);
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), next.getComponent().getClassName());
        // The rate screen must be started with act_name set to false; the default of true would
        // fail the check if the extra were missing.
        assertFalse(next.getBooleanExtra("act_name", true));
    }

    @Test
    public void setAsAlarmCopiesTheTone() throws IOException {
        Details details = start("animaltones", 9, true);
        details.alarmSetButton.performClick();
        assertSetAs(details, "eagle_sms", Settings.System.ALARM_ALERT, MediaStore.Audio.Media.IS_ALARM);
    }

    @Test
    public void setAsSmsToneCopiesTheTone() throws IOException {
        Details details = start("smssound", 1, true);
        details.smsSetButton.performClick();
        assertSetAs(details, "Alarm_Msg", Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.IS_NOTIFICATION);
    }

    @Test
    public void withoutWriteSettingsTheRingtoneButtonOpensThatSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the write_settings app op as errored makes the app unable to write system
        // settings, so the ring button must send the user to that setting instead.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:write_settings",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Details details = start("babytones", 0, true);
        details.ringSetButton.performClick();
        assertEquals("Please enable permission to set ringtone", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:" + details.getPackageName(), next.getDataString());
        // A null ringtone setting shows nothing was written.
        assertEquals(null, Settings.System.getString(details.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void shareOpensAChooserWithTheCopiedFile() throws IOException {
        Details details = start("funytones", 2, true);
        details.shareButton.performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is the copied file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri comes from a FileProvider under the package name plus ".provider".
        assertEquals(details.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Ringtone/baby_sneeze.mp3"));
        assertCopied(details, "baby_sneeze");
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksAndADenialSaysSo() {
        Details details = start("smssound", 2, false);
        details.smsSetButton.performClick();
        assertTrue(details.permissionDialog.isShowing());
        // keep_going is the dialog button that asks for storage permission; the request it makes
        // must use code 789.
        details.permissionDialog.findViewById(R.id.keep_going).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(details).getLastRequestedPermission();
        assertEquals(789, request.requestCode);
        // The denial is delivered to the screen directly, with the same code and permissions as
        // the recorded request.
        details.onRequestPermissionsResult(789, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please enable Storage permission.", ShadowToast.getTextOfLatestToast());
        // Index 2 of smssound is the drum tone, and no copy of it may exist after the denial.
        assertFalse(new File(ringtones, "drum.mp3").exists());
    }

    @Test
    public void aGrantedRequestThatCannotWriteTheCopySaysSoAndSetsNothing() throws IOException {
        Details details = start("babytones", 0, true);
        // A file, not a folder, stands where the Ringtone folder goes.
        assertTrue(ringtones.createNewFile());
        // A granted result with code 123 makes the screen copy for the ringtone. Because a file
        // blocks the folder, the copy fails, so only the failure toast appears and the setting
        // stays null.
        details.onRequestPermissionsResult(123, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Failed to save ringtone.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Settings.System.getString(details.getContentResolver(), Settings.System.RINGTONE));
    }

    private RateActivity rate() {
        // RateActivity opens without any intent extras.
        return Robolectric.buildActivity(RateActivity.class).setup().get();
    }

    @Test
    public void rateFiveStarsOpenTheStorePage() {
        RateActivity rate = rate();
        // Five stars open the store page for this package and close the screen.
        rate.ratingBar.setRating(5);
        rate.rate_button.performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + rate.getPackageName(), store.getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateThreeStarsThankAndClose() {
        RateActivity rate = rate();
        // Three stars only thank the user with a toast and close the screen.
        rate.ratingBar.setRating(3);
        rate.rate_button.performClick();
        assertEquals(rate.getString(R.string.toast_rate_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateNoStarsAskForARating() {
        RateActivity rate = rate();
        // With no stars set, the button asks for a rating and the screen stays open.
        rate.rate_button.performClick();
        assertEquals(rate.getString(R.string.toast_rate_select_rate), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
    }
}
