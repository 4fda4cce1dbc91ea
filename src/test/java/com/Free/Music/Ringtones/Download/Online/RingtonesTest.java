/*
 * Robolectric tests of the online ringtone flow: the Ringtones tab of Category_Activity,
 * Online_Activity for one category, downloads into the app's external Download folder,
 * Detail_List_Activity for a downloaded folder, and Single_Ring_Activity and Set_Ring_Activity for
 * one tone. Screens are built from the intents the app asks for, taken with nextStarted, so each
 * test follows the app's own hand-offs. Expected counts come from stubs/data/ringtones, the tree
 * the content server serves. waitFor advances the main looper and also sleeps real time, so
 * network threads can finish. setUp resets Host, the downloads folder and the static ad state
 * before each test.
 */
package com.Free.Music.Ringtones.Download.Online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.Host;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The ringtone screens in Robolectric against the content server, joined as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {
    /**
     * Each subfolder is a category and each file in it is one tone, matching what the server
     * lists.
     */
    static final File SERVER_TONES = new File("stubs/data/ringtones");
    Application app;
    File downloads;

    @Before
    public void setUp() {
        Host.up();
        app = RuntimeEnvironment.getApplication();
        // Download under getExternalFilesDir(null) is where the app saves categories. It is
        // emptied so that no folder from an earlier test shows as downloaded.
        downloads = new File(app.getExternalFilesDir(null), "Download");
        deleteAll(downloads);
        // Static fields outlive a test in the same JVM, so the remote config is cleared and the ad
        // counter is set back to -1.
        Splash_Ad_Code.mFirebaseRemoteConfig = null;
        Detail_List_Activity.adcounter = -1;
    }

    /** Lets the phone's time run (ad waits included) until the check holds. */
    static void waitFor(BooleanSupplier check) throws InterruptedException {
        // Each round runs 500 ms of looper time and sleeps 30 ms of real time. The assertion fails
        // the test when the check still fails after 200 rounds, so the limit is about 100 s of
        // looper time.
        for (int i = 0; !check.getAsBoolean(); i++) {
            assertTrue(i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
    }

    /** The next screen the app starts; the system's own pages (no component) are passed over. */
    Intent nextStarted(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. When a screen class is
        // given, intents with no component are taken and skipped; null accepts any intent.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && (screen == null || next[0].getComponent() != null));
        if (screen != null) {
            assertEquals(screen.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** No screen of the app was started (the system's own pages aside). */
    void assertNoScreenStarted() {
        // Drains every queued start; any start that names a component fails the test.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(null, next.getComponent());
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs whatever create and resume posted, so the screen has settled when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the adapter holds more than position rows, then lays the list out 5000 px
        // tall so that row is bound. findViewHolderForAdapterPosition returns null for a row that
        // is not laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int imageOf(View view, int id) {
        // The resource id the image's drawable was created from identifies which icon the row
        // shows.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The Ringtones tab of the main screen, as the app shows it. */
    RecyclerView ringtonesTab() {
        return ringtonesTab(start(Category_Activity.class, new Intent(app, Category_Activity.class)));
    }

    static RecyclerView ringtonesTab(Category_Activity main) {
        // The tab is found by fragment type, so its place in the pager does not matter.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Ringtones_Fragment) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no Ringtones tab");
    }

    static int serverTones(String category) {
        // The server's tone count for a category is the number of files in its folder.
        return new File(SERVER_TONES, category).list().length;
    }

    /**
     * Children are deleted first, because File.delete removes only empty folders.
     */
    static void deleteAll(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            deleteAll(inside[i]);
        }
        file.delete();
    }

    /** A category as a finished download leaves it. */
    File downloaded(String category) throws IOException {
        // Files.copy fails when the target already exists, so this relies on setUp having emptied
        // downloads.
        File folder = new File(downloads, category);
        folder.mkdirs();
        for (File tone : new File(SERVER_TONES, category).listFiles()) {
            File copy = new File(folder, tone.getName());
            Files.copy(tone.toPath(), copy.toPath());
        }
        return folder;
    }

    /** The phone reads each tone's duration from the file; here the host tells it. */
    void knowDurations(File folder) {
        for (File tone : folder.listFiles()) {
            // A 3000 ms duration here is what the list shows as 00:03.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(tone)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
    }

    @Test
    public void ringtonesTabListsServerCategories() throws Exception {
        RecyclerView list = ringtonesTab();
        View first = row(list, 0);
        assertEquals(SERVER_TONES.list().length, list.getAdapter().getItemCount());
        // For example, a category with 5 files on the server must read "No of Ringtones: 5".
        assertEquals("No of Ringtones: " + serverTones(text(first, R.id.cat_name)), text(first, R.id.size));
        assertEquals(R.drawable.download_online, imageOf(first, R.id.download_btn));
        // the catalog came over TLS, so the tone addresses it gives are https ones
        assertTrue(Ringtones_Fragment.Ringtones_Download.get(0).getRingtones().get(0).getTonePath().startsWith("https://"));
    }

    @Test
    public void withoutConnectionTheDownloadedFoldersAreListed() throws Exception {
        downloaded("Bells");
        // A null active network is what Utils.isConnectingToInternet reads as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView list = ringtonesTab();
        View bells = row(list, 0);
        assertTrue(ShadowToast.showedToast("Please connect WIFI/Mobile data"));
        // Offline, only the one downloaded folder is listed; 3 is the number of files in the
        // server's Bells folder that downloaded copied.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bells", text(bells, R.id.cat_name));
        assertEquals("No of Ringtones: 3", text(bells, R.id.size));
        // done_2 marks a category that is already downloaded, where download_online marks one that
        // is not.
        assertEquals(R.drawable.done_2, imageOf(bells, R.id.download_btn));
    }

    /** Lists the Ringtones tab with the ringtone API's requests sent through a proxy on port. */
    void databaseListsTheCategoriesWithTheRingtoneApiBehind(int port) throws Exception {
        ProxySelector system = ProxySelector.getDefault();
        // Only requests to ringtones.example go to the local proxy; every other host keeps the
        // selector saved above, which finally puts back so later tests are unaffected.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getHost().equals("ringtones.example")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)))
                        : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            RecyclerView list = ringtonesTab();
            View first = row(list, 0);
            // The full server category list must still appear even though the ringtone API behind
            // the proxy fails.
            assertEquals(SERVER_TONES.list().length, list.getAdapter().getItemCount());
            assertEquals("No of Ringtones: " + serverTones(text(first, R.id.cat_name)), text(first, R.id.size));
        } finally {
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void withTheRingtoneApiOutOfReachTheDatabaseListsTheCategories() throws Exception {
        // Port 9 on the loopback address is the unreachable case for the API.
        databaseListsTheCategoriesWithTheRingtoneApiBehind(9);
    }

    /** Reads a request's head, up to its empty line. */
    static void readHead(InputStream in) throws IOException {
        // matched counts how much of CR LF CR LF has been seen. For example, after CR LF CR a
        // stray byte resets it to 0, while a second CR resets it to 1, because that CR may begin a
        // new terminator. Reading also stops at the end of the stream.
        for (int matched = 0, b; matched < 4 && (b = in.read()) != -1; ) {
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
        }
    }

    @Test
    public void withAnErrorStatusFromTheRingtoneApiTheDatabaseListsTheCategories() throws Exception {
        // A proxy that ends the TLS tunnel itself, with the server's own certificate, and answers 500.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub-server.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // Port 0 takes a free port, with a backlog of 50, bound to loopback only.
        try (ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread api = new Thread(() -> {
                while (true) {
                    try (Socket client = proxy.accept()) {
                        readHead(client.getInputStream());
                        // Answers the tunnel request with 200, then wraps the same socket in
                        // server-side TLS to read the request sent through the tunnel.
                        client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        SSLSocket request = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), false);
                        request.setUseClientMode(false);
                        readHead(request.getInputStream());
                        // Content-Length 0 with Connection close gives the client a complete 500
                        // response and no connection to reuse.
                        request.getOutputStream().write(("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n"
                                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        request.close();
                    } catch (IOException e) {
                        // accept throws once the try-with-resources closes the server socket,
                        // which ends the thread; any other I/O failure ends it too.
                        return;
                    }
                }
            });
            // As a daemon, the thread cannot keep the JVM running after the tests.
            api.setDaemon(true);
            api.start();
            databaseListsTheCategoriesWithTheRingtoneApiBehind(proxy.getLocalPort());
        }
    }

    @Test
    public void categoryDownloadSavesAllTonesAndListsThem() throws Exception {
        RecyclerView list = ringtonesTab();
        View first = row(list, 0);
        String category = text(first, R.id.cat_name);
        // The row's download button saves the whole category, then starts Detail_List_Activity
        // with the folder path in "directory".
        first.findViewById(R.id.download_btn).performClick();
        Intent detail = nextStarted(Detail_List_Activity.class);
        File folder = new File(downloads, category);
        assertEquals(folder.getPath(), detail.getStringExtra("directory"));
        assertEquals(serverTones(category), folder.list().length);
        assertEquals(R.drawable.done_2, imageOf(first, R.id.download_btn));

        knowDurations(folder);
        Detail_List_Activity tones = start(Detail_List_Activity.class, detail);
        RecyclerView rows = tones.findViewById(R.id.recyclerView);
        View tone = row(rows, 0);
        assertEquals(serverTones(category), rows.getAdapter().getItemCount());
        assertTrue(new File(folder, text(tone, R.id.cat_name)).exists());
        // The 3000 ms duration from knowDurations is shown as 00:03.
        assertEquals("00:03", text(tone, R.id.size));
    }

    @Test
    public void aCategoryWithAToneTheServerCannotGiveIsNotShownDownloaded() throws Exception {
        RecyclerView list = ringtonesTab();
        View first = row(list, 0);
        String category = text(first, R.id.cat_name);
        // Adding ".gone" to the first tone's address in Ringtones_Cat makes it one the server
        // cannot give.
        Ringtone gone = Ringtones_Fragment.Ringtones_Cat.get(0).getRingtones().get(0);
        gone.setTonePath(gone.getTonePath() + ".gone");
        first.findViewById(R.id.download_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("Failed to download the Ringtones."));
        File folder = new File(downloads, category);
        // Every other tone is still saved, one fewer than the server count; the button stays
        // download_online and no screen opens.
        assertEquals(serverTones(category) - 1, folder.list().length);
        assertFalse(new File(folder, gone.getToneName()).exists());
        assertEquals(R.drawable.download_online, imageOf(first, R.id.download_btn));
        assertNoScreenStarted();
    }

    @Test
    public void leavingTheMainScreenDuringTheAdWaitBeforeADownloadStartsNothing() throws Exception {
        ActivityController<Category_Activity> main = Robolectric.buildActivity(Category_Activity.class,
                new Intent(app, Category_Activity.class)).setup();
        View first = row(ringtonesTab(main.get()), 0);
        first.findViewById(R.id.download_btn).performClick();
        // The screen is destroyed before the wait ends; the 7 s of looper time cover the ad wait,
        // and afterwards no folder and no started screen may exist.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNoScreenStarted();
        assertFalse(new File(downloads, text(first, R.id.cat_name)).exists());
    }

    /** Online_Activity for the first category of the Ringtones tab. */
    Online_Activity openFirstCategory() throws Exception {
        View first = row(ringtonesTab(), 0);
        // Tapping the card, not the download button, opens Online_Activity for the category.
        first.findViewById(R.id.card).performClick();
        return start(Online_Activity.class, nextStarted(Online_Activity.class));
    }

    @Test
    public void categoryScreenPreviewsAndDownloadsOneTone() throws Exception {
        Online_Activity online = openFirstCategory();
        Data_Model category = Ringtones_Fragment.Ringtones_Download.get(0);
        RecyclerView list = online.findViewById(R.id.recyclerView);
        assertEquals(category.getCatName(), ((TextView) online.findViewById(R.id.cat_text)).getText().toString());
        assertEquals(category.getRingtones().size(), list.getAdapter().getItemCount());

        // The preview button streams the tone's address; the player's data source must be exactly
        // that address, and the row's icon turns to pause.
        row(list, 0).findViewById(R.id.dummy_icon).performClick();
        waitFor(() -> {
            MediaPlayer player = ReflectionHelpers.getField(online, "mediaPlayer");
            return player != null && player.isPlaying();
        });
        MediaPlayer player = ReflectionHelpers.getField(online, "mediaPlayer");
        assertEquals(DataSource.toDataSource(category.getRingtones().get(0).getTonePath()), shadowOf(player).getDataSource());
        assertEquals(R.drawable.pause_1_online, imageOf(row(list, 0), R.id.dummy_icon));

        // A single download saves only that tone, with the size the server file has, and opens
        // Single_Ring_Activity with the file path in "ringtypeval".
        row(list, 1).findViewById(R.id.download_btn).performClick();
        Intent single = nextStarted(Single_Ring_Activity.class);
        File tone = new File(downloads, category.getCatName() + "/" + category.getRingtones().get(1).getToneName());
        assertEquals(tone.getPath(), single.getStringExtra("ringtypeval"));
        assertEquals(new File(SERVER_TONES, category.getCatName() + "/" + tone.getName()).length(), tone.length());
        assertEquals(1, tone.getParentFile().list().length);
    }

    @Test
    public void categoryScreenDownloadsTheWholeCategory() throws Exception {
        Online_Activity online = openFirstCategory();
        Data_Model category = Ringtones_Fragment.Ringtones_Download.get(0);
        online.findViewById(R.id.download).performClick();
        Intent detail = nextStarted(Detail_List_Activity.class);
        File folder = new File(downloads, category.getCatName());
        assertEquals(folder.getPath(), detail.getStringExtra("directory"));
        assertEquals(category.getRingtones().size(), folder.list().length);
        // After a whole-category download, Online_Activity finishes itself.
        assertTrue(online.isFinishing());
    }

    @Test
    public void aToneTheServerCannotGiveLeavesNoFileAloneOrInTheWholeCategory() throws Exception {
        Online_Activity online = openFirstCategory();
        Data_Model category = Ringtones_Fragment.Ringtones_Download.get(0);
        Ringtone gone = category.getRingtones().get(1);
        gone.setTonePath(gone.getTonePath() + ".gone");
        File folder = new File(downloads, category.getCatName());
        row(online.findViewById(R.id.recyclerView), 1).findViewById(R.id.download_btn).performClick();
        // A dismissed dialog signals that the failed download has ended.
        waitFor(() -> shadowOf(online.single_Dialog).hasBeenDismissed());
        assertFalse(new File(folder, gone.getToneName()).exists());

        online.findViewById(R.id.download).performClick();
        waitFor(() -> shadowOf(online.openDialog).hasBeenDismissed());
        // The whole-category download keeps every tone but the one that failed, starts nothing and
        // leaves the screen open.
        assertEquals(category.getRingtones().size() - 1, folder.list().length);
        assertFalse(new File(folder, gone.getToneName()).exists());
        assertNoScreenStarted();
        assertFalse(online.isFinishing());
    }

    @Test
    public void aTonePlayedBeforeLeavingTheScreenPlaysAgainOnReturn() throws Exception {
        row(ringtonesTab(), 0).findViewById(R.id.card).performClick();
        ActivityController<Online_Activity> screen = Robolectric.buildActivity(Online_Activity.class,
                nextStarted(Online_Activity.class)).setup();
        Online_Activity online = screen.get();
        RecyclerView list = online.findViewById(R.id.recyclerView);
        BooleanSupplier playing = () -> {
            MediaPlayer player = ReflectionHelpers.getField(online, "mediaPlayer");
            return player != null && player.isPlaying();
        };
        row(list, 0).findViewById(R.id.dummy_icon).performClick();
        waitFor(playing);
        // This lifecycle sequence is what leaving the screen and returning does to the activity.
        screen.pause().stop().restart().start().resume();
        row(list, 0).findViewById(R.id.dummy_icon).performClick();
        waitFor(playing);
        // the player that plays holds the tone (Robolectric lets a player without one start)
        MediaPlayer player = ReflectionHelpers.getField(online, "mediaPlayer");
        String tone = Ringtones_Fragment.Ringtones_Download.get(0).getRingtones().get(0).getTonePath();
        assertEquals(DataSource.toDataSource(tone), shadowOf(player).getDataSource());
    }

    @Test
    public void leavingTheCategoryScreenDuringTheAdWaitBeforeDownloadingAllStartsNothing() throws Exception {
        row(ringtonesTab(), 0).findViewById(R.id.card).performClick();
        ActivityController<Online_Activity> screen = Robolectric.buildActivity(Online_Activity.class,
                nextStarted(Online_Activity.class)).setup();
        screen.get().findViewById(R.id.download).performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The real sleep and a further idle give any background work time to write before the
        // folder is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(downloads, Ringtones_Fragment.Ringtones_Download.get(0).getCatName()).exists());
        assertNoScreenStarted();
    }

    @Test
    public void downloadedListPlaysPausesAndOpensTheTone() throws Exception {
        File folder = downloaded("Nature");
        Detail_List_Activity tones = start(Detail_List_Activity.class,
                new Intent(app, Detail_List_Activity.class).putExtra("directory", folder.getPath()));
        RecyclerView list = tones.findViewById(R.id.recyclerView);
        // In the downloaded list the row's download_btn is the play and pause control, playing the
        // file at the same index of listnew.
        row(list, 0).findViewById(R.id.download_btn).performClick();
        MediaPlayer player = ReflectionHelpers.getField(tones, "mediaPlayer");
        waitFor(player::isPlaying);
        assertEquals(DataSource.toDataSource(Detail_List_Activity.listnew.get(0).getPath()), shadowOf(player).getDataSource());
        assertEquals(R.drawable.pause_1_online, imageOf(row(list, 0), R.id.download_btn));
        row(list, 0).findViewById(R.id.download_btn).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_1_online, imageOf(row(list, 0), R.id.download_btn));

        row(list, 1).findViewById(R.id.card).performClick();
        Intent set = nextStarted(Set_Ring_Activity.class);
        // Set_Ring_Activity receives the row index in "position_newValue" and the folder path in
        // "ringtypeval".
        assertEquals(1, set.getIntExtra("position_newValue", -1));
        assertEquals(folder.getPath(), set.getStringExtra("ringtypeval"));
        Set_Ring_Activity screen = start(Set_Ring_Activity.class, set);
        assertEquals(Detail_List_Activity.listnew.get(1).getName(), text(screen.getWindow().getDecorView(), R.id.tonename));
    }

    @Test
    public void rateDialogAnswersTheRating() throws Exception {
        // The remote config is fetched and activated before the screen opens, which is the state
        // in which the rate dialog shows.
        Splash_Ad_Code.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Task<Boolean> fetch = Splash_Ad_Code.mFirebaseRemoteConfig.fetchAndActivate();
        waitFor(fetch::isComplete);
        Intent open = new Intent(app, Detail_List_Activity.class).putExtra("directory", downloaded("Funny").getPath());
        start(Detail_List_Activity.class, open);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        RatingBar stars = rate.findViewById(R.id.ratingBar);
        rate.findViewById(R.id.rate_button).performClick();
        // With no stars the dialog asks for a rating and stays open; three stars thank the user
        // and close it.
        assertEquals(app.getString(R.string.toast_rate_select_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        stars.setRating(3);
        rate.findViewById(R.id.rate_button).performClick();
        assertEquals(app.getString(R.string.toast_rate_selected), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        // A second visit shows the dialog again; five stars close it and open the store page, an
        // intent with no component, which is why nextStarted is given null.
        start(Detail_List_Activity.class, open);
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.rate_button).performClick();
        assertFalse(rate.isShowing());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()),
                nextStarted(null).getData());
    }

    /** The system setting names the media row last written for the tone, flagged for its use. */
    void assertDefault(String setting, String flag, File tone) {
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        // The last insert recorded by the shadow resolver is taken to be the tone's row.
        ContentValues row = rows.get(rows.size() - 1).getContentValues();
        assertEquals(tone.getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(flag));
        assertTrue(Settings.System.getString(app.getContentResolver(), setting)
                .startsWith(rows.get(rows.size() - 1).getUri() + "/"));
    }

    @Test
    public void singleToneScreenPlaysSetsRingtoneAndShares() throws Exception {
        File tone = new File(downloaded("Retro"), "Arcade_Coin.wav");
        Single_Ring_Activity screen = start(Single_Ring_Activity.class, new Intent(app, Single_Ring_Activity.class)
                .putExtra("position_newValue", tone.getParent()).putExtra("ringtypeval", tone.getPath()));
        assertEquals(tone.getName(), text(screen.getWindow().getDecorView(), R.id.tonename));
        screen.findViewById(R.id.play).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_1_online, imageOf(screen.getWindow().getDecorView(), R.id.play));
        screen.findViewById(R.id.play).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());

        screen.findViewById(R.id.ringset).performClick();
        assertDefault(Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, tone);
        assertTrue(ShadowToast.showedToast("Ringtone Changed successfully"));

        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // external_files is the FileProvider root for the external files folder, so the path under
        // it mirrors Download/Retro.
        assertEquals("content://" + app.getPackageName() + ".provider/external_files/Download/Retro/" + tone.getName(),
                shared.toString());
    }

    @Test
    public void downloadedToneBecomesAlarmAndNotificationTone() throws Exception {
        File folder = downloaded("Classic");
        // Detail_List_Activity is started first so that it fills listnew, which Set_Ring_Activity
        // indexes with position 1.
        start(Detail_List_Activity.class, new Intent(app, Detail_List_Activity.class).putExtra("directory", folder.getPath()));
        Set_Ring_Activity screen = start(Set_Ring_Activity.class, new Intent(app, Set_Ring_Activity.class)
                .putExtra("position_newValue", 1).putExtra("ringtypeval", folder.getPath()));
        File tone = Detail_List_Activity.listnew.get(1);
        screen.findViewById(R.id.alarmset).performClick();
        assertDefault(Settings.System.ALARM_ALERT, MediaStore.Audio.Media.IS_ALARM, tone);
        assertTrue(ShadowToast.showedToast("Alarm Tone Changed successfully"));
        screen.findViewById(R.id.smsset).performClick();
        assertDefault(Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.IS_NOTIFICATION, tone);
        assertTrue(ShadowToast.showedToast("SMS Tone Changed successfully"));
    }

    @Test
    public void withoutWriteSettingsTheSettingsPageOpensAndTheToneStays() throws Exception {
        // Marking the write-settings app op as errored makes the ring button open the settings
        // page instead of setting anything.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        File tone = new File(downloaded("Bells"), "Door_Bell.wav");
        Single_Ring_Activity screen = start(Single_Ring_Activity.class, new Intent(app, Single_Ring_Activity.class)
                .putExtra("position_newValue", tone.getParent()).putExtra("ringtypeval", tone.getPath()));
        String before = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        screen.findViewById(R.id.ringset).performClick();
        assertTrue(ShadowToast.showedToast("Please enable permission to set ringtone"));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        // The ringtone setting keeps its earlier value and no media row is inserted.
        assertEquals(before, Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }
}
