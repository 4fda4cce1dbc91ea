/*
 * Builds the pages of a two-tab pager: position 0 gets a new Ringtones_Fragment and every other
 * position a new Wallpapers_Fragment_Online. Page titles are read from TAB_TITLES, and the length
 * of that array is the page count.
 */
package com.Free.Music.Ringtones.Download;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.Free.Music.Ringtones.Download.Online.Ringtones_Fragment;
import com.Free.Music.Ringtones.Download.Online.Wallpapers_Fragment_Online;

/**
 * The two tabs of Category_Activity: ringtones first, then wallpapers.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TAB_TITLES = new int[]{R.string.tab_ringtones, R.string.tab_wallpapers};
    private final Context mContext;

    public TabsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return Ringtones_Fragment.newInstance();
        }
        return Wallpapers_Fragment_Online.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getCount limits positions to 0 and 1, so this index stays in range. A third tab would
        // need a title added here and a branch added in getItem, or it would show wallpapers under
        // that title.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
