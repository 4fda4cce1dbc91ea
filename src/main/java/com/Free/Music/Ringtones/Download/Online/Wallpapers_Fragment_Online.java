/*
 * Shows a list of wallpaper categories fetched from a remote endpoint, plus a button that opens
 * the saved-wallpapers screen. onCreateView binds the views, sets up analytics, the ad helper and
 * a progress dialog, then starts the fetch only when a connection exists. The asynchronous
 * callback later either fills the RecyclerView with an adapter over the fetched list or shows a
 * toast. The list is kept in a static field, and callenew_ad works through AdUtils' static
 * interstitial and activity_num, so that state is shared with other screens.
 */
package com.Free.Music.Ringtones.Download.Online;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.Entity.WallCat_Adapter;
import com.Free.Music.Ringtones.Download.Entity.WallCategoryModel;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.Utils;
import com.Free.Music.Ringtones.Download.Wallpaper.Downloaded_Activity;
import com.Free.Music.Ringtones.Download.tutorial.LocaleHelper;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Wallpapers_Fragment_Online extends Fragment {

    RecyclerView recyclerView;
    /**
     * Static, so the latest fetched list outlives this fragment and is reachable from other
     * classes; every successful response replaces it, even with a null body.
     */
    public static List<WallCategoryModel> wall_cat;
    WallCat_Adapter adapter;
    private ProgressBar loadingPB;
    RelativeLayout saved_files;
    TextView saved_wall;
    private FirebaseAnalytics firebaseAnalytics;
    AdUtils adUntil;
    public ProgressDialog progress_ad;
    private InterstitialAd mInterstitialAd_low, mInterstitialAd_mid,mInterstitialAd;

    /**
     * Replaced in onCreateView by the remote-config string FR_Wallpapers_AD whenever
     * Splash_Ad_Code's remote config object exists.
     */
    String wallpapers_ad="yes";
    public Wallpapers_Fragment_Online() {
        // Required empty public constructor
    }

    // Fetch all categories from server
    private void getWallpaperCategories() {
        // A new Retrofit instance is built on each fetch; the base URL ends in a slash, which
        // Retrofit requires before it resolves relative endpoint paths.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/Wallpapers-0.1_Dev/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        Call<List<WallCategoryModel>> call = retrofitAPI.getWallCat();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so views are touched directly in them.
        call.enqueue(new Callback<List<WallCategoryModel>>() {
            @Override
            public void onResponse(Call<List<WallCategoryModel>> call, Response<List<WallCategoryModel>> response) {
                // A successful response or a failed request hides the spinner. An HTTP error
                // leaves the progress bar showing and the list hidden.
                if (response.isSuccessful()) {
                    loadingPB.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A successful response with no body stores null here, and then neither an
                    // adapter nor a toast follows.
                    wall_cat = response.body();
                    if (wall_cat != null) {
                        // An empty list gets the same toast as a network failure, while the
                        // RecyclerView is left visible with no adapter.
                        if (wall_cat.size() > 0) {
                            adapter = new WallCat_Adapter(getActivity(), wall_cat);
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(getActivity(), "Failed to load data.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<List<WallCategoryModel>> call, Throwable t) {
                // A network failure is logged, and the spinner gives way to the failure toast.
                Bundle bundle_event = new Bundle();
                bundle_event.putString("MainActivity","MainActivity");
                // Depends on firebaseAnalytics, which onCreateView assigns before it starts the
                // fetch.
                firebaseAnalytics.logEvent("Server_Failed",bundle_event);
                loadingPB.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Failed to load data.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No arguments bundle is attached; each call returns a new fragment.
     */
    public static Wallpapers_Fragment_Online newInstance() {
        Wallpapers_Fragment_Online fragment = new Wallpapers_Fragment_Online();
        return fragment;
    }

    /**
     * Shows the shared interstitial at once if one is ready; otherwise it starts a load, blocks
     * the screen with a dialog and decides again after 5800 ms.
     */
    public void callenew_ad() {
        adUntil.event_name = "wall_saved";
        if (AdUtils.interstitial != null)
            AdUtils.interstitial.show(getActivity());
        else {
            adUntil.loadAd_newAd();
            progress_ad.setMessage("Loading...");
            progress_ad.show();
            // Applied after show(), yet it still stops the back button from dismissing the dialog
            // during the wait.
            progress_ad.setCancelable(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Runs 5.8 seconds later, so it stops if the fragment was detached or the host
                    // activity was destroyed in the meantime.
                    if (getActivity() == null || getActivity().isDestroyed())
                        return;
                    if (progress_ad != null && progress_ad.isShowing())
                        progress_ad.dismiss();
                    // Only the state of AdUtils.interstitial at the 5800 ms mark decides between
                    // showing the ad and the fallback below.
                    if (AdUtils.interstitial != null) {
                        AdUtils.interstitial.show(getActivity());
                    } else {
                       // Uses whatever AdUtils.activity_num was last set to, for example 0 after
                       // the saved-files click in this fragment.
                       adUntil.callActivity(AdUtils.activity_num);
                    }

                }
            }, 5800);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_wallpapers_online, container, false);


        // Must come before getWallpaperCategories, because the failure callback logs through this
        // field.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        progress_ad = new ProgressDialog(getActivity());
        adUntil = new AdUtils(getActivity());
        adUntil.init_firebase(getActivity(), "Wall_Online");

        saved_files =  v.findViewById(R.id.saved_files);


        loadingPB = v.findViewById(R.id.idLoadingPB);
        saved_wall =  v.findViewById(R.id.saved_wall);

        recyclerView = v.findViewById(R.id.recyclerView);
        // A grid with one column, so the categories scroll as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false));

        // Check if wifi or data is connected, if not then show a toast.
        if (Utils.isConnectingToInternet(getActivity())) {
            getWallpaperCategories();
        } else {
            // When offline, no request is made and nothing retries later, so the spinner stays up
            // and the list stays empty.
            Toast.makeText(getActivity(), "Please connect WIFI/Mobile data", Toast.LENGTH_SHORT).show();
        }

        // Get the language set
        String lang = LocaleHelper.get_Language(getActivity());
        // The label is read from a context localized to the saved app language rather than from
        // the fragment's own resources, so it follows that choice even when the system locale
        // differs.
        Context context = LocaleHelper.setLocale(getActivity(), lang);
        Resources resources = context.getResources();
        saved_wall.setText(resources.getString(R.string.saved_wallpapers));

        // If remote config is not yet available, wallpapers_ad keeps its default "yes".
        if (Splash_Ad_Code.mFirebaseRemoteConfig != null) {
            // Whatever string the remote config holds replaces the default, including an empty
            // one.
            wallpapers_ad = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_Wallpapers_AD");
        }

        saved_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle_event = new Bundle();
                bundle_event.putString("MainActivity","MainActivity");
                firebaseAnalytics.logEvent("Saved_file",bundle_event);
                // Resets the shared static activity_num before opening the saved-files screen;
                // callenew_ad's fallback reads this same value.
                AdUtils.activity_num = 0;
                Intent intent = new Intent(getActivity(), Downloaded_Activity.class);
                startActivity(intent);
            }
        });

        return v;

    }



}
