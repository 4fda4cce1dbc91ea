/*
 * Supplies ViewPager pages for a list of wallpaper entries, one page per entry, each showing a
 * remote image loaded by Picasso while a progress bar spins. The constructor also reads four
 * per-category integer positions from the default shared preferences into static fields, so
 * whichever adapter was constructed last sets the values every reader of those fields sees.
 * instantiateItem inflates a page and adds it to the pager. destroyItem removes it.
 * isViewFromObject matches by identity because the page view itself is the key object.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;
import com.Free.Music.Ringtones.Download.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages one wallpaper per entry of wallpapers, loading each image from a remote server into a
 * full-page ImageView.
 */
class PreviewAdapter_Server extends PagerAdapter {
    private Context context;
    ArrayList<WallpapersEntity> wallpapers;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    String cat_name;
    /**
     * Loaded in the constructor from keys built from cat_name plus a suffix, with defaults 2, 3, 7
     * and 8. Being static, they are shared by all instances.
     */
    public static int first_pos;
    public static int second_pos;
    public static int third_pos;
    public static int fourth_pos;

    public PreviewAdapter_Server(Context context, ArrayList<WallpapersEntity> wallpapers, String cat_name) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.cat_name = cat_name;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Example: with cat_name "Nature" the key is "Nature_isfirst", and if that key is absent
        // first_pos becomes 2.
        first_pos = preferences.getInt(cat_name + "_isfirst", 2);
        second_pos = preferences.getInt(cat_name + "_issecond", 3);
        third_pos = preferences.getInt(cat_name + "_isthird", 7);
        fourth_pos = preferences.getInt(cat_name + "_isfourth", 8);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public int getCount() {
        // One page per list entry, so an empty list shows no pages.
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.preview_slider, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.wallpaper);
        final ProgressBar progress = itemView.findViewById(R.id.progress);

        // The URL is a fixed server prefix followed by the entry's wall_image value. On success
        // the spinner is hidden. On failure a toast is shown and the spinner stays visible.
        Picasso.with(context).load("http://media-host.example/Wallpapers-0.1_Dev/" + wallpapers.get(position).getWall_image()).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "Failed to load wallpaper", Toast.LENGTH_SHORT).show();

            }
        });
        ((ViewPager) container).addView(itemView, 0);
        // The page view doubles as the key object, so isViewFromObject's identity check and
        // destroyItem's removeView both work on it directly.
        return itemView;
    }

}
