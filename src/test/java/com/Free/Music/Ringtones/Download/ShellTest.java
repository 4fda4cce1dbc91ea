/*
 * Drives the app's way in under Robolectric: the language list, the tutorial it starts, and the
 * main Category_Activity with its tabs and back press. Each test builds a screen with setup(),
 * which creates, starts and resumes it. It then takes the Intent that screen started from
 * shadowOf(...).getNextStartedActivity() and builds the next screen from that Intent, so the chain
 * follows real navigation. row() and background() together read which background resource a
 * language row was bound with.
 */
package com.Free.Music.Ringtones.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.Online.Category_Activity;
import com.Free.Music.Ringtones.Download.Online.Ringtones_Fragment;
import com.Free.Music.Ringtones.Download.Online.Wallpapers_Fragment_Online;
import com.Free.Music.Ringtones.Download.tutorial.Language_select_Activity;
import com.Free.Music.Ringtones.Download.tutorial.LocaleHelper;
import com.Free.Music.Ringtones.Download.tutorial.Tutorial_Activity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The way into the app: language picker, tutorial, and the main screen's tabs and back press.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void setUp() {
        Host.up();
    }

    /** The row at position after a layout pass, which binds what changed. */
    private static View row(RecyclerView list, int position) {
        // Exact 1080x1920 px specs give the list a fixed size; without a measure and layout pass
        // after a click, rows keep their old binding and new rows have no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // only rows that fit in 1920 px (the test uses 0, 4 and 5) can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int background(View view) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so it can be
        // compared directly with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pickingTwoLanguagesMovesTheHighlightAndKeepsTheLast() {
        Language_select_Activity screen = Robolectric.buildActivity(Language_select_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Before any click, the first row carries the selected background.
        assertEquals(R.drawable.lang_sele_bg, background(row(list, 0)));

        // row() lays the list out again before each click, so the second click lands on a freshly
        // bound row.
        row(list, 4).performClick();
        row(list, 5).performClick();

        // Only one row stays highlighted: the default row 0 and the earlier pick 4 both fall back
        // to item_bg_new.
        assertEquals(R.drawable.item_bg_new, background(row(list, 0)));
        assertEquals(R.drawable.item_bg_new, background(row(list, 4)));
        assertEquals(R.drawable.lang_sele_bg, background(row(list, 5)));
        // The language stored through LocaleHelper is the one from the last click, not the first.
        assertEquals("de", LocaleHelper.get_Language(screen));
    }

    @Test
    public void doneLeadsThroughTheTutorialToTheRingtonesAndWallpapersTabs() {
        Language_select_Activity language = Robolectric.buildActivity(Language_select_Activity.class).setup().get();
        // Done is pressed with no row clicked.
        language.findViewById(R.id.done).performClick();
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(Tutorial_Activity.class.getName(), next.getComponent().getClassName());

        Tutorial_Activity tutorial = Robolectric.buildActivity(Tutorial_Activity.class, next).setup().get();
        // No native ad is cached, so its slot is hidden.
        assertEquals(View.GONE, tutorial.findViewById(R.id.fl_adplaceholder).getVisibility());
        tutorial.findViewById(R.id.start).performClick();
        // The tutorial finishes itself when it starts the main screen.
        assertTrue(tutorial.isFinishing());
        next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Category_Activity.class.getName(), next.getComponent().getClassName());

        Category_Activity main = Robolectric.buildActivity(Category_Activity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ringtones", tabs.getTabAt(0).getText().toString());
        assertEquals("Wallpapers", tabs.getTabAt(1).getText().toString());
        // The fragment manager holds the fragments in tab order.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof Ringtones_Fragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof Wallpapers_Fragment_Online);
    }

    @Test
    public void oneBackWarnsAndComingBackToTheScreenDisarmsTheExit() {
        ActivityController<Category_Activity> main = Robolectric.buildActivity(Category_Activity.class).setup();
        // A first back press only warns; the activity keeps running.
        main.get().onBackPressed();
        assertEquals("Press again to Exit the App.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());

        // The reset makes the next assertion see a new toast rather than the one from the first
        // press.
        ShadowToast.reset();
        // A pause and resume clears the first press, so the next press warns again instead of
        // exiting.
        main.pause().resume();
        main.get().onBackPressed();
        assertEquals("Press again to Exit the App.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
    }
}
