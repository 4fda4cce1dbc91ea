/*
 * Shows the files of Downloaded_Activity.listnew in a ViewPager, opened at the index passed in the
 * intent. Its two buttons pass the file under the current page to the static dialog and share
 * helpers of Wallpapers_Preview_Activity. The shared static list is read when the adapter is built
 * and again on every tap, so it must still hold the same files, in the same order, when a button
 * is pressed.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.R;

import java.io.File;

/**
 * Pages through the saved wallpapers of Downloaded_Activity.listnew from the tapped one. The shown
 * file is set as home or lock screen wallpaper, or shared, as Wallpapers_Preview_Activity does for
 * a downloaded one.
 */
public class Downloaded_Preview_Activity extends Activity {
    ViewPager viewPager;
    ImageView setwall, share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloaded_preview_activity);

        // The grid passes the tapped file's index in Downloaded_Activity.listnew.
        int position = getIntent().getIntExtra("position", 0);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        setwall = (ImageView) findViewById(R.id.setwall);
        share = (ImageView) findViewById(R.id.share);

        // The adapter and shownFile both index the same static list, so a pager page number is
        // also a list index.
        viewPager.setAdapter(new DownloadedPreviewAdapter(this, Downloaded_Activity.listnew));
        viewPager.setCurrentItem(position);

        setwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wallpapers_Preview_Activity.wallpaperDialog(Downloaded_Preview_Activity.this, shownFile()).show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wallpapers_Preview_Activity.shareWallpaper(Downloaded_Preview_Activity.this, shownFile());
            }
        });
    }

    /**
     * Resolves the file when the button is tapped, not at creation, so it follows any swiping the
     * user did. If the list shrank after the pager was built, get would throw here.
     */
    File shownFile() {
        return Downloaded_Activity.listnew.get(viewPager.getCurrentItem());
    }
}
