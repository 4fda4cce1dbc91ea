/*
 * Shows a grid of wallpaper thumbnails from cat_list and sends each tap either to a preview screen
 * or, for locked slots, to a rewarded unlock dialog. Four static slot indices are read from
 * default SharedPreferences under keys prefixed by cat_name; bound items at those indices show a
 * lock overlay, and tapping them opens dialog_reward. Choosing keep_going loads a rewarded
 * interstitial (a high unit, then a mid unit if that load fails) and after five seconds shows
 * whichever one is ready. Earning the reward stores a new slot value and refreshes
 * WallpapersActivity.ret_adapter. Other taps increment WallpapersActivity.ad_counter_new and, on
 * every third tap, wait five seconds for an interstitial before opening
 * Wallpapers_Preview_Activity, with position_new carrying the tapped index through all of these
 * callbacks.
 */
package com.Free.Music.Ringtones.Download.Wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.Entity.WallpapersEntity;
import com.Free.Music.Ringtones.Download.R;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.ArrayList;

public class Cat_Ada_1NativeAD_Ret extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnUserEarnedRewardListener {

    /**
     * Locked slot indices, static and so shared by every instance; they are reloaded from
     * preferences in onCreateViewHolder and onUserEarnedReward, with defaults 2, 3, 7 and 8.
     */
    public static int first_pos, second_pos, third_pos, fourth_pos;
    Context context;
    Activity activity;
    public ArrayList<WallpapersEntity> cat_list;
    String cat_name;
    public InterstitialAd mInterstitialAd;
    /**
     * Index of the most recently bound or tapped item, overwritten by each bind and each tap; the
     * delayed preview intents and onUserEarnedReward read whatever value it holds when they run.
     */
    int position_new;
    boolean ad_check = false;
    SharedPreferences app_Preferences1;
    SharedPreferences.Editor editor2;
    /**
     * A single dialog shared by all rows, built once in the constructor; its two buttons get fresh
     * listeners on every bind.
     */
    Dialog dialog_reward;
    LinearLayout keep_going;
    Button close_dia;
    /**
     * Set by the load_Reward callbacks and cleared on dismissal; the keep_going handler checks
     * high before mid.
     */
    public RewardedInterstitialAd rewardedInterstitialAd_high;
    public RewardedInterstitialAd rewardedInterstitialAd_mid;

    public Cat_Ada_1NativeAD_Ret(final Context context, ArrayList<WallpapersEntity> cat_list, String cat_name, Activity activity) {
        this.context = context;
        this.cat_list = cat_list;
        this.cat_name = cat_name;
        this.activity = activity;
        app_Preferences1 = PreferenceManager.getDefaultSharedPreferences(context);

        dialog_reward = new Dialog(context);
        dialog_reward.setCancelable(false);
        // requestFeature must run before setContentView or Android throws, so the title bar is
        // dropped first; the transparent background means only the views of premium_dialog are
        // drawn.
        dialog_reward.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_reward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_reward.setContentView(R.layout.premium_dialog);
        keep_going = dialog_reward.findViewById(R.id.keep_going);
        close_dia = dialog_reward.findViewById(R.id.close_dialog);

    }


/////////////  Admob ads  //////////

    public void load_Ad() {
        // Loading is asynchronous: mInterstitialAd is only set when the callback arrives, so the
        // click path checks it after a fixed delay instead of waiting on the callback; a failure
        // sets it to null, which makes that path open the preview directly.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getResources().getString(R.string.admob_fullscreen_main), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("Constraints", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("Constraints", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts cat_list as held by reference, so changes the caller makes to that list change
        // the count.
        return cat_list.size();
    }

    /**
     * Caches the thumbnail view, a progress bar, and the lock animation together with the
     * container that wraps it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        ProgressBar progress;
        LottieAnimationView animation_view;
        RelativeLayout animation_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.frames_imageView);
            progress = itemView.findViewById(R.id.progress);
            animation_view = itemView.findViewById(R.id.animation_view);
            animation_bg = itemView.findViewById(R.id.animation_bg);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // A single view type, so every row is inflated from all_frames_listitem.
        return 0;
    }

    // Loads the high rewarded interstitial, falling back to the mid one if it fails.
    public void load_Reward() {
        // The result is only visible through rewardedInterstitialAd_high and
        // rewardedInterstitialAd_mid, which the keep_going Runnable reads five seconds later.
        RewardedInterstitialAd.load(context, context.getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                        rewardedInterstitialAd_high = rewardedAd;
                        rewardedInterstitialAd_high.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i("ContentValues", "onAdShowedFullScreenContent");
                                // AppOpenManager.appopen_AD is set to false while this ad is on
                                // screen and back to true when it is dismissed.
                                AppOpenManager.appopen_AD = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                Toast.makeText(context, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AppOpenManager.appopen_AD = true;
                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                // Clearing the field after dismissal means a later keep_going tap
                                // shows an ad only if the fresh load it starts finishes within the
                                // five-second wait.
                                rewardedInterstitialAd_high = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ContentValues", "onAdFailedToLoad");

                        // The mid unit is requested only after the high unit fails; if both fail,
                        // neither field is set by this call and the wait ends with the no-ads
                        // toast unless an earlier ad is still held.
                        RewardedInterstitialAd.load(context, context.getString(R.string.admob_Rew_Inters_mid),
                                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
                                        rewardedInterstitialAd_mid = rewardedAd;
                                        rewardedInterstitialAd_mid.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.i("ContentValues", "onAdShowedFullScreenContent");
                                                AppOpenManager.appopen_AD = false;
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                                Toast.makeText(context, "Failed to download the theme. Try again", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                                rewardedInterstitialAd_mid = null;
                                                AppOpenManager.appopen_AD = true;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        Log.e("ContentValues", "onAdFailedToLoad");

                                    }
                                });
                    }
                });
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Records the bound index; the click listeners below set it again because binds of other
        // rows may overwrite it before a tap.
        position_new = position;
        final ViewHolder holder1 = (ViewHolder) holder;
        // The holder is kept out of the recycled pool, so each row keeps the overlay state and
        // listeners set here.
        holder1.setIsRecyclable(false);

        // The thumbnail path is appended to a fixed base; loading with the application context
        // ties the request to the application rather than to the activity.
        Glide.with(context.getApplicationContext()).load("http://media-host.example/Wallpapers-0.1_Dev/" + cat_list.get(position_new).getWall_thumb()).into(holder1.imageView);

        // The overlay is shown only when the index equals one of the four slots; after a reward at
        // index 2 stores 1111 for the first slot, index 2 binds with the overlay GONE.
        if (position_new == first_pos || position_new == second_pos || position_new == third_pos || position_new == fourth_pos) {
            holder1.animation_bg.setVisibility(View.VISIBLE);

        } else {
            holder1.animation_bg.setVisibility(View.GONE);

        }

        holder1.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_new = position;

                if (position_new == first_pos || position_new == second_pos || position_new == third_pos || position_new == fourth_pos) {
                    dialog_reward.show();

                } else {
                    // The counter is a static on WallpapersActivity, so it counts taps across
                    // adapters; taps 3, 6 and 9 go through the ad path, while taps 1, 2, 4 and 5
                    // open the preview at once.
                    WallpapersActivity.ad_counter_new++;
                    if (WallpapersActivity.ad_counter_new % 3 == 0) {
                        load_Ad();
                        // The spinner cannot be cancelled and blocks input for the fixed 5000 ms
                        // while the interstitial loads.
                        final ProgressDialog progressBar = new ProgressDialog(context);
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Ad Loading ...");
                        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressBar.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The cast requires context to be an Activity; nothing runs if
                                // that activity has been destroyed during the wait.
                                if (!((Activity) context).isDestroyed()) {

                                    if (progressBar.isShowing())
                                        progressBar.dismiss();


                                    if (mInterstitialAd != null) {

                                        // Dismissal and show failure both open the same preview,
                                        // so the user reaches it whether or not the ad is shown.
                                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                mInterstitialAd = null;
                                                AppOpenManager.appopen_AD = true;
                                                Log.d("TAG", "The ad was dismissed.");

                                                Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                                                // The preview receives the full image field of the
                                                // tapped item, the category name and its index.
                                                intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                                                intent.putExtra("cat_name", cat_name);
                                                intent.putExtra("position", position_new);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                Log.d("TAG", "The ad failed to show.");
                                                Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                                                intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                                                intent.putExtra("cat_name", cat_name);
                                                intent.putExtra("position", position_new);
                                                context.startActivity(intent);


                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                Log.d("TAG", "The ad was shown.");


                                            }

                                            @Override
                                            public void onAdImpression() {
                                                super.onAdImpression();
                                                // appopen_AD is set to false on impression and set
                                                // back to true in onAdDismissedFullScreenContent.
                                                AppOpenManager.appopen_AD = false;
                                            }
                                        });


                                        mInterstitialAd.show(activity);


                                    } else {
                                        Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                                        intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                                        intent.putExtra("cat_name", cat_name);
                                        intent.putExtra("position", position_new);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }, 5000);


                    } else {
                        Intent intent = new Intent(context, Wallpapers_Preview_Activity.class);
                        intent.putExtra("frame_URL", cat_list.get(position_new).getWall_image());
                        intent.putExtra("cat_name", cat_name);
                        intent.putExtra("position", position_new);
                        context.startActivity(intent);

                    }
                }

            }
        });

        // The overlay views open the dialog directly, without repeating the slot check made for
        // the thumbnail.
        holder1.animation_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_new = position;
                dialog_reward.show();
            }
        });

        holder1.animation_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_new = position;
                dialog_reward.show();
            }
        });

        // These listeners are replaced on every bind because the dialog is shared; their bodies
        // use no value from the row, so the last one assigned acts the same as any other.
        close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
                Toast.makeText(context, "Failed to unlock wallpaper.", Toast.LENGTH_SHORT).show();
            }
        });

        keep_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
                // The ad load is only started here; the Runnable below checks the two fields once
                // the five seconds have passed.
                load_Reward();
                final ProgressDialog progressBar = new ProgressDialog(context);
                progressBar.setCancelable(false);
                progressBar.setMessage("Ad Loading ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is finishing, the Runnable returns without dismissing
                        // the spinner or showing anything.
                        if (!((Activity) context).isFinishing()) {
                            if (progressBar.isShowing())
                                progressBar.dismiss();
                        } else {
                            return;
                        }

                        // Both reward callbacks go to onUserEarnedReward, which unlocks whatever
                        // index position_new holds at that moment.
                        if (rewardedInterstitialAd_high != null) {
                            rewardedInterstitialAd_high.show(activity, rewardItem -> {
                                // Handle the reward.
                                onUserEarnedReward(rewardItem);
                            });
                        } else if (rewardedInterstitialAd_mid != null) {
                            rewardedInterstitialAd_mid.show(activity, rewardItem -> {
                                // Handle the reward.
                                onUserEarnedReward(rewardItem);
                            });
                        } else {
                            Toast.makeText(context, "No Ads are available. Please try again.", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, 5000);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Slots are read each time a holder is created; the defaults 2, 3, 7 and 8 apply until a
        // reward writes a value for that category.
        first_pos = app_Preferences1.getInt(cat_name + "_isfirst", 2);
        second_pos = app_Preferences1.getInt(cat_name + "_issecond", 3);
        third_pos = app_Preferences1.getInt(cat_name + "_isthird", 7);
        fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth", 8);


        // The view is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.all_frames_listitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

        // Maps the tapped index to its slot by the fixed numbers 2, 3, 7 and 8, not by the current
        // slot values; any other index writes nothing but still reloads and refreshes.
        if (position_new == 2) {
            editor2 = app_Preferences1.edit();
            // commit writes synchronously before returning, so the reads below see the new value;
            // with a reward at index 7, 3333 is stored under cat_name + "_isthird", third_pos
            // becomes 3333 and item 7 loses its overlay.
            editor2.putInt(cat_name + "_isfirst", 1111).commit();
        } else if (position_new == 3) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_issecond", 2222).commit();
        } else if (position_new == 7) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isthird", 3333).commit();
        } else if (position_new == 8) {
            editor2 = app_Preferences1.edit();
            editor2.putInt(cat_name + "_isfourth", 4444).commit();
        }


        first_pos = app_Preferences1.getInt(cat_name + "_isfirst", 2);
        second_pos = app_Preferences1.getInt(cat_name + "_issecond", 3);
        third_pos = app_Preferences1.getInt(cat_name + "_isthird", 7);
        fourth_pos = app_Preferences1.getInt(cat_name + "_isfourth", 8);
        // Refreshes the adapter held in the static WallpapersActivity.ret_adapter, not this
        // instance, so this list redraws only when that field refers to it.
        WallpapersActivity.ret_adapter.notifyDataSetChanged();

    }

}
