/*
 * Pages through a list of local image files in a ViewPager, inflating one preview_slider view per
 * page and loading the file into it with Picasso. Pages are added to and removed from the pager
 * directly, and the view itself serves as the page key.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Free.Music.Ringtones.Download.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * ViewPager adapter that shows downloaded files full size, one page per File in files.
 */
class DownloadedPreviewAdapter extends PagerAdapter {

    private Context context;
    ArrayList<File> files;

    public DownloadedPreviewAdapter(Context context, ArrayList<File> feedItemList) {
        this.context = context;
        files = feedItemList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so that nothing is attached yet; addView below attaches it to
        // the pager.
        View view = layoutInflater.inflate(R.layout.preview_slider, null);

        ImageView wallpaper = view.findViewById(R.id.wallpaper);
        ProgressBar progress = view.findViewById(R.id.progress);

        Picasso.with(context).load(files.get(position)).into(wallpaper, new Callback() {
            @Override
            public void onSuccess() {
                // The spinner is hidden only on success; on error it stays visible while the toast
                // shows.
                progress.setVisibility(View.GONE);
            }


            @Override
            public void onError() {
                Toast.makeText(context, "Failed to load wallpaper", Toast.LENGTH_SHORT).show();
            }
        });

        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself.
        return view == object;
    }


}
