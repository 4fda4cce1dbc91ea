/*
 * Exercises the wallpaper screens end to end under Robolectric: the Wallpapers tab's categories, a
 * category's grid with locked tiles, the preview pager with set, download and share, and the
 * saved-files list and its preview. Loads and downloads finish on other threads, so waitFor polls
 * a condition while it advances the main looper and sleeps in real time, with a 20 s deadline.
 * nextStarted, shownDialogWith, grid and waitForWallpaper are all built on waitFor. Screens are
 * chained by building each activity from the Intent the previous one started. Test code reads the
 * static lists WallpapersActivity.wallpapersModels and Downloaded_Activity.listnew directly to
 * learn which names and files the screens show.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;
import com.Free.Music.Ringtones.Download.Host;
import com.Free.Music.Ringtones.Download.Online.Category_Activity;
import com.Free.Music.Ringtones.Download.Online.Wallpapers_Fragment_Online;
import com.Free.Music.Ringtones.Download.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The wallpaper screens against the content server, joined as the app joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for every tile of a category
public class WallpapersTest {

    @Before
    public void setUp() throws Exception {
        Host.up();
    }

    /**
     * Runs the main looper until done holds; downloads and loads finish on other threads, whose
     * delayed messages fall due as the clock moves on.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20000 ms of wall-clock time, so a condition that never holds fails with
        // "timed out" instead of hanging the run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the paused looper's clock 20 ms and runs every message due by then,
            // and the sleep gives worker threads real time to post results; without the idle,
            // posted results would never run, and without the sleep, the loop would spin.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Passes the ad waits a tap may start (the ad stand-ins never fill). */
    static void passAdWait() {
        // This moves the looper clock 7 s in one step and runs everything due by then, so a tap's
        // delayed follow-up (a started activity or a toast) has happened before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep what it found: getNextStartedActivity removes
        // the intent it returns, so calling it again would give the next intent or null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static Dialog shownDialogWith(int viewId) throws InterruptedException {
        // The wait needs the latest dialog to be showing and to contain viewId, so a dialog shown
        // earlier in the test is not taken for the one expected.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The Wallpapers tab of the main screen. */
    static Fragment wallpapersTab() throws InterruptedException {
        Category_Activity main = Robolectric.buildActivity(Category_Activity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Idling lets the pager attach the page for the new item before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type, not by index, because the order of the fragment manager's
        // list is not relied on here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Wallpapers_Fragment_Online) return f;
        }
        throw new AssertionError("no wallpapers tab");
    }

    /** The grid of a category, started as the category list starts it. */
    static WallpapersActivity grid(String catName) throws InterruptedException {
        Intent intent = new Intent().putExtra("cat_name", catName);
        WallpapersActivity grid = Robolectric.buildActivity(WallpapersActivity.class, intent).setup().get();
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // The wait ends only when every item has a child view; the 2400dp-tall qualifier lets all
        // tiles be laid out at once, and a shorter screen would never reach the item count and
        // would time out.
        waitFor(() -> tiles.getAdapter() != null && tiles.getChildCount() == tiles.getAdapter().getItemCount());
        return grid;
    }

    static View tile(WallpapersActivity grid, int position, int viewId) {
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        // This returns null for a position without a bound holder, so the tile must be on screen.
        return tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** The preview the grid opens for an unlocked tile. */
    static Wallpapers_Preview_Activity preview(int position) throws InterruptedException {
        // Always the Nature grid; callers pass 0 or 1, which are unlocked, because a locked tile
        // shows its lock overlay instead of opening.
        WallpapersActivity grid = grid("Nature");
        tile(grid, position, R.id.frames_imageView).performClick();
        passAdWait();
        return Robolectric.buildActivity(Wallpapers_Preview_Activity.class, nextStarted(grid)).setup().get();
    }

    static File savedFolder(Context context) {
        // The path is nested inside getExternalFilesDir(null): for package p it is <external
        // files>/Android/data/p/Download.
        return new File(context.getExternalFilesDir(null), "Android/data/" + context.getPackageName() + "/Download");
    }

    static Uri sharedStream(Activity activity) throws InterruptedException {
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, and the file travels as
        // that inner intent's EXTRA_STREAM Uri.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Waits until the wallpaper manager holds file's pixels as the wallpaper of which, and the toast says so. */
    static void waitForWallpaper(Activity activity, int which, File file) throws InterruptedException {
        WallpaperManager manager = WallpaperManager.getInstance(activity.getApplicationContext());
        // Waits for a bitmap under the given flag, then compares it pixel by pixel with the
        // decoded file; the tests that call this run in NATIVE graphics mode so that decodeFile
        // reads real pixels.
        waitFor(() -> shadowOf(manager).getBitmap(which) != null);
        assertTrue(shadowOf(manager).getBitmap(which).sameAs(BitmapFactory.decodeFile(file.getPath())));
        // The success toast is awaited separately because it may post after the bitmap is set.
        waitFor(() -> "Wallpaper Changed Successfully.".equals(latestToast()));
    }

    @Test
    public void wallpapersTabListsCategoriesAndOpensOneWithTilesTwoThreeSevenEightLocked() throws Exception {
        Fragment tab = wallpapersTab();
        RecyclerView categories = tab.requireView().findViewById(R.id.recyclerView);
        // The tab is expected to list exactly two categories.
        waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 2);
        View nature = null;
        for (int i = 0; i < 2; i++) {
            View row = categories.getChildAt(i);
            // each category's image has loaded once its spinner is gone
            waitFor(() -> row.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertNotNull(((android.widget.ImageView) row.findViewById(R.id.nature)).getDrawable());
            String name = ((android.widget.TextView) row.findViewById(R.id.catname)).getText().toString();
            // Nature is found by its label rather than by row position, because the tab's order is
            // not asserted.
            if (name.equals("Nature")) nature = row;
        }
        assertNotNull(nature);

        nature.findViewById(R.id.nature).performClick();
        Intent opened = nextStarted(tab.requireActivity());
        assertEquals(WallpapersActivity.class.getName(), opened.getComponent().getClassName());
        // The grid is built from the cat_name the category list put in its Intent, so the same
        // value travels on.
        WallpapersActivity grid = grid(opened.getStringExtra("cat_name"));
        RecyclerView tiles = grid.findViewById(R.id.recyclerView);
        assertEquals(10, tiles.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            // Positions 2, 3, 7 and 8 are locked; animation_bg is the lock overlay, so tile 2
            // expects VISIBLE and tile 4 expects GONE.
            boolean locked = i == 2 || i == 3 || i == 7 || i == 8;
            assertEquals("tile " + i, locked ? View.VISIBLE : View.GONE, tile(grid, i, R.id.animation_bg).getVisibility());
        }
    }

    @Test
    public void lockedTileOffersAnAdAndStaysLockedWithoutOne() throws Exception {
        WallpapersActivity grid = grid("Nature");
        // A tap on the lock overlay opens the dialog whose keep_going button asks for an ad.
        tile(grid, 2, R.id.animation_bg).performClick();
        Dialog premium = shownDialogWith(R.id.keep_going);
        premium.findViewById(R.id.keep_going).performClick();
        passAdWait();
        // When no ad loads, the app shows this toast and the tile stays locked.
        assertEquals("No Ads are available. Please try again.", latestToast());
        assertEquals(View.VISIBLE, tile(grid, 2, R.id.animation_bg).getVisibility());

        tile(grid, 2, R.id.animation_bg).performClick();
        // Closing the dialog instead gives a failure toast and leaves the lock in place.
        shownDialogWith(R.id.keep_going).findViewById(R.id.close_dialog).performClick();
        assertEquals("Failed to unlock wallpaper.", latestToast());
        assertEquals(View.VISIBLE, tile(grid, 2, R.id.animation_bg).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: decodeFile reads the file
    public void previewOfUnlockedTileSetsItAsHomeScreenWallpaper() throws Exception {
        Wallpapers_Preview_Activity preview = preview(1);
        // The preview pager opens on the tapped tile's page.
        assertEquals(1, preview.viewPager.getCurrentItem());
        preview.findViewById(R.id.setwall).performClick();
        shownDialogWith(R.id.homescreen).findViewById(R.id.homescreen).performClick();
        // The set action saves the image as <wall_name>.png in the saved folder before setting it.
        String name = WallpapersActivity.wallpapersModels.get(1).getWall_name();
        waitForWallpaper(preview, WallpaperManager.FLAG_SYSTEM, new File(savedFolder(preview), name + ".png"));
    }

    @Test
    public void aWallpaperTheServerCannotGiveLeavesNoFileAndIsNotSet() throws Exception {
        Wallpapers_Preview_Activity preview = preview(1);
        WallpapersEntity wall = WallpapersActivity.wallpapersModels.get(1);
        // Editing the static model after the preview is built changes the image URL that the set
        // action reads at click time, so the server has nothing at that address.
        wall.setWall_image(wall.getWall_image() + ".gone");
        WallpaperManager manager = WallpaperManager.getInstance(preview.getApplicationContext());
        for (int screen : new int[]{R.id.homescreen, R.id.lockscreen}) {
            // The toast is reset each round so that the wait sees this round's failure and not the
            // previous one.
            ShadowToast.reset();
            preview.findViewById(R.id.setwall).performClick();
            shownDialogWith(screen).findViewById(screen).performClick();
            waitFor(() -> "Failed to set wallpaper.Try again".equals(latestToast()));
        }
        // A failed fetch leaves no partial file behind, and neither the home nor the lock
        // wallpaper is set.
        assertFalse(new File(savedFolder(preview), wall.getWall_name() + ".png").exists());
        assertEquals(null, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(null, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void previewDownloadSavesPngAndOpensSavedGrid() throws Exception {
        Wallpapers_Preview_Activity preview = preview(1);
        preview.findViewById(R.id.downl).performClick();
        // Download ends by opening the saved grid, and the file is written with content by then.
        Intent opened = nextStarted(preview);
        assertEquals(Downloaded_Activity.class.getName(), opened.getComponent().getClassName());
        String name = WallpapersActivity.wallpapersModels.get(1).getWall_name();
        assertTrue(new File(savedFolder(preview), name + ".png").length() > 0);
    }

    @Test
    public void previewSharesTheWallpaperFileThroughTheChooser() throws Exception {
        Wallpapers_Preview_Activity preview = preview(0);
        preview.findViewById(R.id.share).performClick();
        Uri stream = sharedStream(preview);
        String name = WallpapersActivity.wallpapersModels.get(0).getWall_name();
        // The authority is the package name plus ".provider", the content provider the app shares
        // files through.
        assertEquals(preview.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + name + ".png"));
        // read() returns -1 at end of stream, so a value of 0 or more shows the Uri opens a
        // readable, non-empty file.
        assertTrue(preview.getContentResolver().openInputStream(stream).read() >= 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedWallpapersListTheFilesAndPreviewSetsLockScreenAndShares() throws Exception {
        Fragment tab = wallpapersTab();
        Activity main = tab.requireActivity();
        File folder = savedFolder(main);
        // Two files are copied into the saved folder before the saved screen opens, so its list
        // holds exactly two entries.
        folder.mkdirs();
        for (String name : new String[]{"Ocean_01.png", "Ocean_02.png"}) {
            Files.copy(new File("stubs/data/wallpapers/Ocean", name).toPath(), new File(folder, name).toPath());
        }
        tab.requireView().findViewById(R.id.saved_files).performClick();
        Downloaded_Activity saved = Robolectric.buildActivity(Downloaded_Activity.class, nextStarted(main)).setup().get();
        RecyclerView files = saved.findViewById(R.id.recyclerView);
        assertEquals(2, files.getAdapter().getItemCount());

        // Tapping a saved tile goes through the same ad wait before the preview starts.
        files.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frames_imageView).performClick();
        passAdWait();
        Intent opened = nextStarted(saved);
        assertEquals(Downloaded_Preview_Activity.class.getName(), opened.getComponent().getClassName());
        // The order of the static listnew decides which file sits at position 1, and its path is
        // passed as frame_URL.
        File shown = Downloaded_Activity.listnew.get(1);
        assertEquals(shown.getPath(), opened.getStringExtra("frame_URL"));
        Downloaded_Preview_Activity preview = Robolectric.buildActivity(Downloaded_Preview_Activity.class, opened).setup().get();
        assertEquals(1, preview.viewPager.getCurrentItem());

        preview.findViewById(R.id.setwall).performClick();
        // Lockscreen maps to FLAG_LOCK, and the saved file itself is compared with the result,
        // because nothing is downloaded here.
        shownDialogWith(R.id.lockscreen).findViewById(R.id.lockscreen).performClick();
        waitForWallpaper(preview, WallpaperManager.FLAG_LOCK, shown);

        preview.findViewById(R.id.share).performClick();
        // Sharing from the saved preview sends the saved file under its own name.
        assertTrue(sharedStream(preview).getPath().endsWith("/" + shown.getName()));
    }

    @Test
    public void unknownCategoryReportsFailureToLoad() throws Exception {
        Intent intent = new Intent().putExtra("cat_name", "Unknown");
        WallpapersActivity grid = Robolectric.buildActivity(WallpapersActivity.class, intent).setup().get();
        // An unknown category gives a failure toast and the grid never gets an adapter.
        waitFor(() -> "Failed to load data.".equals(latestToast()));
        assertEquals(null, ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void lockedPageOfPreviewKeepsSetAndDownloadBehindTheLock() throws Exception {
        Wallpapers_Preview_Activity preview = preview(1);
        // Page 2 is a locked tile; setCurrentItem(2, false) jumps without smooth scrolling, and
        // the wait lets the lock overlay appear.
        preview.viewPager.setCurrentItem(2, false);
        waitFor(() -> preview.findViewById(R.id.animation_bg).getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.setwall).performClick();
        // Setting the wallpaper is refused at once with a toast, with no dialog and no wait.
        assertEquals("Download the wallpaper first to set wallpaper", latestToast());
        preview.findViewById(R.id.downl).performClick();
        // Download on a locked page opens the ad dialog instead, and no file is written.
        assertTrue(shownDialogWith(R.id.keep_going).isShowing());
        String name = WallpapersActivity.wallpapersModels.get(2).getWall_name();
        assertFalse(new File(savedFolder(preview), name + ".png").exists());
    }

    @Test
    public void savedWallpapersWithNoFileSaySo() {
        Downloaded_Activity saved = Robolectric.buildActivity(Downloaded_Activity.class).setup().get();
        // With an empty saved folder, the screen shows its no_files view.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.no_files).getVisibility());
    }
}
