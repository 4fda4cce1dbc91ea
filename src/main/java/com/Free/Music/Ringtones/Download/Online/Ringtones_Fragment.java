/*
 * Shows ringtone categories and downloads a whole category to local storage. When the device is
 * online, the fragment asks a Retrofit service for the category list; an error status or a failed
 * request falls back to reading the `Online_Ringtones` node in Firebase Realtime Database one
 * category at a time. When offline, it lists the folders already saved under the download
 * directory. A tap on a category's download button may first show an interstitial ad, depending on
 * a remote config flag, and then runs an AsyncTask that saves each tone under
 * `path_downloaded/<category>/<tone>`. Progress is reported in a dialog that `downloadDialog` must
 * build before any download starts. The fragment and both adapters share `path_downloaded` and the
 * static lists.
 */
package com.Free.Music.Ringtones.Download.Online;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Free.Music.Ringtones.Download.AdUtils;
import com.Free.Music.Ringtones.Download.AppOpenManager;
import com.Free.Music.Ringtones.Download.R;
import com.Free.Music.Ringtones.Download.Splash_Ad_Code;
import com.Free.Music.Ringtones.Download.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The fragment registers itself as a reward listener, but its `onUserEarnedReward` callback does
 * nothing. The two adapters are inner classes, so they read and write this fragment's fields
 * directly. Those fields include `path_downloaded`, `openDialog`, `adUntil`, `ringtones_ad` and
 * `firebaseAnalytics`.
 */
public class Ringtones_Fragment extends Fragment implements OnUserEarnedRewardListener {

    /**
     * Counts the category keys found by the database fallback. `onFailure` resets it to zero, and
     * `addList` compares it with the number of categories collected so far.
     */
    public int count = 0;
    /**
     * Holds the categories the list is built from. It is replaced by the Retrofit response body,
     * or filled one entry at a time by `addList` when the database fallback is used. Because it is
     * static, each new fragment view replaces the previous contents.
     */
    public static List<Data_Model> Ringtones_Cat;
    /**
     * After a load completes, this refers to the same list object as `Ringtones_Cat`, not to a
     * copy.
     */
    public static List<Data_Model> Ringtones_Download;
    RecyclerView recyclerView;
    public static Categories_Adapter adapter;
    public static DatabaseReference root_db;
    public ProgressDialog progress_ad;
    /**
     * Stays "yes" unless remote config supplies the `FR_Wallpapers_AD` value. Any value equal to
     * "yes", ignoring case, puts an interstitial ad in front of both downloading a category and
     * opening it.
     */
    String ringtones_ad = "yes";
    private ProgressBar loadingPB;
    public static Offline_Adapter offline_adapter;
    /**
     * Collects the tones of the one category `addList` is currently reading. It is replaced by a
     * fresh list after each category, so every `Data_Model` keeps its own tone list.
     */
    ArrayList<Ringtone> userList;
    ImageView offline_image;
    public static boolean check_ad = true;
    /**
     * A reward dialog built in `onCreateView` and never cancelable. Its close button dismisses it
     * and reports a failed download; its keep-going view only dismisses it.
     */
    Dialog dialog_reward;
    ImageView offline_Ad_dialog;
    LinearLayout keep_going;
    Button close_dia;
    /**
     * The ad helper whose `interstitial` field the click handlers show. A null field means no
     * interstitial is ready yet.
     */
    AdUtils adUntil;
    /**
     * The native ad placeholder inside `openDialog`. It is found in `downloadDialog` and filled by
     * `showAdMobNativeAdvanced_dialog`.
     */
    FrameLayout frameLayout;
    /**
     * The most recently loaded native ad. Each newly loaded ad destroys the previous one before
     * replacing it.
     */
    private NativeAd nativeAd;
    Dialog openDialog;
    /**
     * Root folder for downloaded categories, with each category stored as a subfolder named after
     * it. Several places recompute it with the same rule. From API 29 on, it is the app-specific
     * external files directory plus "/Download". Below that, it is a path built from the external
     * storage root and the package name.
     */
    String path_downloaded;
    /**
     * Horizontal progress bar and percent label inside `openDialog`. `onProgressUpdate` writes to
     * them, so `downloadDialog` must have run first.
     */
    ProgressBar pbHorizontal;
    TextView tvProgressHorizontal;
    /**
     * An analytics bundle shared by all the ad callbacks. They put the same key into it each time,
     * so the bundle does not grow.
     */
    Bundle bundle;
    FirebaseAnalytics firebaseAnalytics;

    public Ringtones_Fragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment without any arguments, since it reads no arguments.
     */
    public static Ringtones_Fragment newInstance() {
        Ringtones_Fragment fragment = new Ringtones_Fragment();

        return fragment;
    }

    /**
     * Builds the download progress dialog but does not show it. It has to run before any
     * `DownloadAllTonesFromInternet` task starts, because that task's `onPreExecute` shows
     * `openDialog` and its `onProgressUpdate` writes to `pbHorizontal` and `tvProgressHorizontal`.
     * The dialog cannot be cancelled by touch or back, so only `onPostExecute` dismisses it.
     */
    public void downloadDialog() {
        openDialog = new Dialog(getActivity());
        openDialog.setContentView(R.layout.loading_dilog);

        openDialog.setCanceledOnTouchOutside(false);
        openDialog.setCancelable(false);

        // A transparent window background means only the layout's own drawing is visible around
        // the progress content.
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Window window = openDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        // These views are looked up once here and kept in fields, which the download task and the
        // dialog ad loader use later.
        pbHorizontal = (ProgressBar) openDialog.findViewById(R.id.pb_horizontal);
        tvProgressHorizontal = (TextView) openDialog.findViewById(R.id.tv_progress_horizontal);

        frameLayout = (FrameLayout) openDialog.findViewById(R.id.fl_adplaceholder);
        offline_Ad_dialog = (ImageView) openDialog.findViewById(R.id.offline_Ad_dialog);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the list, creates the helpers, and then picks either the online path or the offline
     * folder list. The reward dialog is built last. The progress dialog is built before either
     * path, so a download can never start without it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.activity_main_new, container, false);

        loadingPB = root.findViewById(R.id.idLoadingPB);
        root_db = FirebaseDatabase.getInstance().getReference();
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        offline_image = (ImageView) root.findViewById(R.id.offline_image);
        progress_ad = new ProgressDialog(getActivity());

        adUntil = new AdUtils(getActivity());

        bundle = new Bundle();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());


        // A one-column vertical grid, which behaves as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));


        // The static lists are recreated every time the view is created, so a new view never shows
        // categories collected by an earlier one.
        Ringtones_Cat = new ArrayList<>();
        Ringtones_Download = new ArrayList<>();
        userList = new ArrayList<>();

        // Runs before any adapter exists, so `openDialog` and its views are ready for the first
        // download.
        downloadDialog();

        // `getRingtones` is asynchronous. The loading bar stays visible and the list stays hidden
        // until a response or the database fallback fills the list.
        if (Utils.isConnectingToInternet(getActivity())) {
            getRingtones();

        }
        else {
            // Offline mode computes the download root the same way the adapters do, so it looks in
            // the same folder they save to.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                path_downloaded = String.valueOf(getActivity().getExternalFilesDir(null)) + "/Download";
            else
                path_downloaded = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getApplicationContext().getPackageName() + "/Download";

            File f = new File(path_downloaded);
            // `isDirectory` is checked first because `listFiles` returns null for a path that is
            // not a directory. For example, a download folder holding "Love" and "Funny" gives two
            // rows. A missing or empty folder leaves the loading bar showing and the list hidden.
            if (f.isDirectory() && f.listFiles().length > 0) {

                // Throws a `NullPointerException` here if the listing fails, before the array
                // below is filled.
                Objects.requireNonNull(f.list());
                // The allocated array is immediately replaced by a second listing, so the adapter
                // receives that listing's entries in whatever order the file system returns them.
                String[] folderNames = new String[f.list().length];
                folderNames = f.list();


                offline_adapter = new Offline_Adapter(getActivity(), folderNames);
                recyclerView.setAdapter(offline_adapter);

                loadingPB.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // This message appears in offline mode whether or not any saved folders were found.
            Toast.makeText(getActivity(), "Please connect WIFI/Mobile data", Toast.LENGTH_SHORT).show();

        }

        // Remote config is read only when the splash code has created it; otherwise the default
        // "yes" stays in effect.
        if (Splash_Ad_Code.mFirebaseRemoteConfig != null)
            ringtones_ad = Splash_Ad_Code.mFirebaseRemoteConfig.getString("FR_Wallpapers_AD");


        // The dialog is not cancelable, so only its two buttons close it.
        dialog_reward = new Dialog(getActivity());
        dialog_reward.setCancelable(false);
        // Android requires `requestFeature` to be called before `setContentView`, so this order
        // must stay.
        dialog_reward.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_reward.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_reward.setContentView(R.layout.reward_dialog);

        keep_going = dialog_reward.findViewById(R.id.keep_going);
        close_dia = (Button) dialog_reward.findViewById(R.id.close_dialog);
        // Closing the dialog is treated as giving up, so a failure message follows the dismissal.
        close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
                Toast.makeText(getActivity(), "Failed to download the Ringtones.", Toast.LENGTH_SHORT).show();
            }
        });

        // Keep-going only closes the dialog and starts nothing.
        keep_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reward.dismiss();
            }
        });

        return root;
    }

    /**
     * Checks the write-storage permission. Unlike the adapters' copies, it has no API 33 shortcut
     * and reports the raw grant status.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to request code 123, the code the download button uses when it asks for
        // storage permission, and only when a result array is present. The granted message asks
        // the user to tap download again, because the original tap did not start a download.
        if (requestCode == 123 && grantResults.length > 0) {
            //If permission is granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(getActivity(), "Download now.", Toast.LENGTH_SHORT).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(getActivity(), "Permission is mandatory.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows one row per category, each with a download button and a tappable card. The field
     * `position_new` is overwritten by every bind and click. The field `position_value` holds the
     * category being downloaded, and both `downloadFile` and the task read it. The field
     * `urls_to_dwn` holds that category's tone URLs.
     */
    public class Categories_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        List<Data_Model> modal;
        int position_new;
        Activity activity;
        String[] urls_to_dwn;
        int progressValue = 0;
        /**
         * There is one index for the whole adapter, so `downloadFile` and the download task always
         * read whichever category was chosen last.
         */
        int position_value = 0;

        public Categories_Adapter(Context context, List<Data_Model> modal, Activity activity) {
            this.context = context;
            this.modal = modal;
            this.activity = activity;

            // Recomputes the shared download root. On API 29 and above, when the fragment is not
            // attached, it takes the files directory from `Category_Activity.context` instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (getActivity() != null)
                    path_downloaded = String.valueOf(getActivity().getExternalFilesDir(null)) + "/Download";
                else
                    path_downloaded = String.valueOf(Category_Activity.context.getExternalFilesDir(null)) + "/Download";
            } else
                path_downloaded = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Download";
        }

        /**
         * Returns true on API 33 and above whatever the check returned. Below API 33, it returns
         * the grant status of the write-storage permission.
         */
        final boolean isReadStorageAllowed() {
            int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);

            // Treated as allowed from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                return true;

            return result == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Compares canonical paths, which resolve ".." segments and symbolic links. For example,
         * with base `/x/Download`, a category name of "../y" resolves outside the base and returns
         * false. Matching on the base plus a separator keeps `/x/Download2` from counting as
         * inside. If canonicalization throws, the method returns false, so nothing is written.
         */
        private boolean isInsideDownloadFolder(File file) {
            try {
                String base = new File(path_downloaded).getCanonicalPath();
                String target = file.getCanonicalPath();
                return target.equals(base) || target.startsWith(base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Binds the native ad's assets to the child views by id. Missing optional assets are
         * hidden: body and call to action become INVISIBLE and keep their space, while a missing
         * icon becomes GONE and collapses.
         */
        private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Registers the ad only after every asset view has been assigned and filled.
            adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getMediaContent().getVideoController();

            // The video callback only calls through to the superclass when playback ends.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }

        /**
         * Downloads one tone, where `position` is the tone's index within category
         * `position_value`. If the stream cannot be opened, the tone is skipped and nothing is
         * written. An existing file, or a target outside the download root, is also left
         * untouched, so running the download again only fetches tones that are missing. A read or
         * write error deletes the partly written file. The input stream is always closed in the
         * outer finally block.
         */
        public void downloadFile(String fileURL, int position) {
            URL url = null;
            OutputStream output = null;
            try {
                url = new URL(fileURL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            InputStream is = null;
            try {
                is = url.openStream();
            } catch (IOException e) {
                e.printStackTrace();
                // Skipping a tone leaves the category folder one file short, so the task's
                // completion check later reports a failure.
                return;
            }

            try {
                // Only the root is created here; the task creates the category folder before its
                // loop.
                File folder = new File(path_downloaded);
                if (!folder.exists())
                    folder.mkdirs();

                try {
                    // `mkdir` returns false when the folder already exists, which is always the
                    // case right after `mkdirs` succeeds. These lines only print a message and
                    // change nothing.
                    if (folder.mkdir()) System.out.println("Directory created");
                    else System.out.println("Directory is not created");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The file name comes from the category name and the tone name. For example, tone
                // 3 of category "Love" is saved as `<root>/Love/<toneName of tone 3>`.
                File file = new File(path_downloaded + "/" + modal.get(position_value).getCatName() + "/" + modal.get(position_value).getRingtones().get(position).getToneName());
                // A file that already exists counts as downloaded and is not fetched again.
                if (isInsideDownloadFolder(file) && !file.exists()) {
                    try {
                        output = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Copies the stream in 1 KB chunks until `read` returns -1. A read of zero
                    // bytes writes nothing and simply loops again.
                    byte data[] = new byte[1024];
                    int count;
                    try {
                        while ((count = is.read(data, 0, 1024)) >= 0) {
                            try {
                                output.write(data, 0, count);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Rethrows the error so the catch block below deletes the partial
                                // file.
                                throw e;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial file keeps the folder's file count below the tone
                        // count, which is what marks the category as incomplete.
                        file.delete();
                    } finally {

                        // The output stream is closed on both the success path and the error path.
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } finally {
                // Closes the network stream even when the file was skipped or the write failed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * All rows use one layout, so there is a single view type.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return modal.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Holds the last holder that was bound. The click handlers use the `holder` captured for
         * their own row instead.
         */
        ViewHolder currentHolder;

        /**
         * Shows a category's name, its tone count and the right icon, and wires up both click
         * handlers. A category counts as complete when its folder holds exactly as many entries as
         * it has tones. For example, 12 tones with 12 files shows the done icon, while 11 files
         * shows the download icon.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            position_new = position;

            currentHolder = (ViewHolder) holder;

            // Resets progress because recycled holders may still show an earlier download's
            // progress.
            currentHolder.circularProgressBar.setProgress(0);

            // The font is loaded from assets on every bind.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Mukta_Regular.ttf");
            currentHolder.cat_name.setTypeface(typeface);
            currentHolder.cat_name.setText(modal.get(position_new).getCatName());

            File f = new File(path_downloaded + "/" + modal.get(position_new).getCatName());
            // The `isDirectory` check comes first so that `listFiles` is only called on a real
            // directory and does not return null.
            if (f.isDirectory() && f.listFiles().length == modal.get(position_new).getRingtones().size())
                currentHolder.download_btn.setImageResource(R.drawable.done_2);
            else
                currentHolder.download_btn.setImageResource(R.drawable.download_online);

            currentHolder.size.setTypeface(typeface);
            currentHolder.size.setText("No of Ringtones: " + modal.get(position_new).getRingtones().size());

            // The download click first checks permission. A complete category opens its folder
            // directly. Otherwise the click collects the tone URLs and passes through the optional
            // ad gate before starting the download task.
            currentHolder.download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This local bundle hides the shared `bundle` field only inside this handler;
                    // the ad callbacks below still use the field.
                    Bundle bundle = new Bundle();
                    bundle.putString("Ring_Fragment", "Ring_Fragment");
                    firebaseAnalytics.logEvent("First_download_btn", bundle);

                    // Restores the index from this row's captured `position`, because other binds
                    // may have changed `position_new` in the meantime.
                    position_new = position;

                    // Without permission, the tap only requests it with code 123 and downloads
                    // nothing. The user has to tap again after granting it.
                    if (isReadStorageAllowed()) {

                        File f = new File(path_downloaded + "/" + modal.get(position_new).getCatName());
                        if (f.isDirectory() && f.listFiles().length == modal.get(position_new).getRingtones().size()) {

                            Intent intent = new Intent(context, Detail_List_Activity.class);
                            intent.putExtra("directory", path_downloaded + "/" + modal.get(position_new).getCatName());
                            context.startActivity(intent);

                        } else {
                            // Fixes the category for this download before the task starts, because
                            // `downloadFile` and `onPostExecute` read `position_value`.
                            position_value = position_new;

                            // Each index `s` in the array matches tone index `s`, which
                            // `downloadFile` receives to name the file. For example,
                            // `urls_to_dwn[3]` is saved under the name of tone 3.
                            urls_to_dwn = new String[modal.get(position_value).getRingtones().size()];
                            for (int s = 0; s < urls_to_dwn.length; s++)
                                urls_to_dwn[s] = modal.get(position_value).getRingtones().get(s).getTonePath();

                            // When ads are on, the download starts only after the interstitial
                            // closes or fails to show, so the progress dialog never appears under
                            // the ad.
                            if (ringtones_ad.equalsIgnoreCase("yes")) {

                                // The callbacks are attached before `show()` so that they are in
                                // place for every outcome of this ad.
                                if (adUntil.interstitial != null) {

                                    adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.

                                            System.gc();

                                            // `AppOpenManager.appopen_AD` is set to false when the
                                            // interstitial records an impression and back to true
                                            // here when it is dismissed.
                                            AppOpenManager.appopen_AD = true;
                                            // The used interstitial is cleared so the next tap
                                            // takes the loading path.
                                            adUntil.interstitial = null;

                                            // `adcounter` is set to 0 when the ad was shown and to
                                            // 1 when the ad failed or none was ready.
                                            Detail_List_Activity.adcounter = 0;

                                            // The task reports progress to this row's own button
                                            // and progress bar, taken from the holder captured at
                                            // bind time.
                                            new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                            Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.

                                            adUntil.interstitial = null;
                                            Detail_List_Activity.adcounter = 1;

                                            new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                            Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onAdImpression() {
                                            // Called when an impression is recorded for an ad.
                                            super.onAdImpression();
                                            AppOpenManager.appopen_AD = false;
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();

                                            // Logs the download impression event with the shared
                                            // bundle.
                                            bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                            firebaseAnalytics.logEvent("Home_down_full_imp", bundle);
                                        }

                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();

                                            bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                            firebaseAnalytics.logEvent("Home_down_full_clk", bundle);
                                        }
                                    });

                                    // Shows the ad over the fragment's host activity.
                                    adUntil.interstitial.show(getActivity());
                                } else {


                                    // No ad is ready, so the code requests a new one, shows a
                                    // spinner, and checks exactly once after 5800 ms. If an ad
                                    // arrived within that window, it is shown; otherwise the
                                    // download starts at once with `adcounter` set to 1.
                                    adUntil.loadAd_newAd();

                                    // The spinner cannot be cancelled, so the user waits out the
                                    // full delay.
                                    final ProgressDialog dialog_ad = new ProgressDialog(context);
                                    dialog_ad.setCancelable(false);
                                    dialog_ad.setMessage("Loading ...");
                                    dialog_ad.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    dialog_ad.show();


                                    // The `Handler` belongs to the looper of the thread handling
                                    // the click, which is the main thread, so `run()` can touch
                                    // views.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The activity may be gone by the time the delay ends.
                                            // In that case `run()` returns without dismissing
                                            // anything or starting a download.
                                            if (getActivity() == null || getActivity().isDestroyed())
                                                return;

                                            if (dialog_ad != null && dialog_ad.isShowing())
                                                dialog_ad.dismiss();

                                            // The same callbacks as in the ready-ad branch,
                                            // attached to the ad that finished loading during the
                                            // wait.
                                            if (adUntil.interstitial != null) {
                                                adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                    @Override
                                                    public void onAdDismissedFullScreenContent() {
                                                        // Called when fullscreen content is dismissed.

                                                        System.gc();


                                                        AppOpenManager.appopen_AD = true;
                                                        adUntil.interstitial = null;
                                                        Detail_List_Activity.adcounter = 0;


                                                        new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                                        Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                        // Called when fullscreen content failed to show.

                                                        adUntil.interstitial = null;
                                                        Detail_List_Activity.adcounter = 1;

                                                        new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                                        Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onAdImpression() {
                                                        // Called when an impression is recorded for an ad.
                                                        super.onAdImpression();
                                                        AppOpenManager.appopen_AD = false;
                                                    }

                                                    @Override
                                                    public void onAdShowedFullScreenContent() {
                                                        super.onAdShowedFullScreenContent();

                                                        bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                                        firebaseAnalytics.logEvent("Home_down_full_imp", bundle);
                                                    }

                                                    @Override
                                                    public void onAdClicked() {
                                                        super.onAdClicked();

                                                        bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                                        firebaseAnalytics.logEvent("Home_down_full_clk", bundle);
                                                    }
                                                });

                                                adUntil.interstitial.show(getActivity());
                                            } else {
                                                // No ad loaded within the delay, so the download
                                                // starts directly.
                                                Detail_List_Activity.adcounter = 1;

                                                new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                                Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, 5800);

                                }

                            } else {
                                // With ads disabled, the download starts immediately and
                                // `adcounter` is set to 0.
                                Detail_List_Activity.adcounter = 0;

                                new DownloadAllTonesFromInternet(((ViewHolder) holder).download_btn, ((ViewHolder) holder).circularProgressBar).execute(urls_to_dwn);
                                Toast.makeText(context, "Download started.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        //And finally ask for the permission
                        ActivityCompat.requestPermissions(activity, new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                    }
                }
            });

            // A card tap on a complete category opens its folder and passes the index. Otherwise
            // the same ad gate leads to `Online_Activity` with only the category index. The
            // analytics events here use the "Home_list" names instead of "Home_down".
            currentHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("Ring_Fragment", "Ring_Fragment");
                    firebaseAnalytics.logEvent("Ringtone_list_clk", bundle);

                    // Restores this row's index for the same reason as in the download handler.
                    position_new = position;

                    File f = new File(path_downloaded + "/" + modal.get(position_new).getCatName());
                    if (f.isDirectory() && f.listFiles().length == modal.get(position_new).getRingtones().size()) {
                        Intent intent = new Intent(context, Detail_List_Activity.class);
                        intent.putExtra("directory", path_downloaded + "/" + modal.get(position_new).getCatName());
                        intent.putExtra("position", position_new);
                        context.startActivity(intent);
                    } else {
                        if (ringtones_ad.equalsIgnoreCase("yes")) {

                            // `Online_Activity` opens only after the ad is dismissed or fails to
                            // show.
                            if (adUntil.interstitial != null) {

                                adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.

                                        System.gc();

                                        AppOpenManager.appopen_AD = true;
                                        adUntil.interstitial = null;

                                        Intent intent = new Intent(context, Online_Activity.class);
                                        intent.putExtra("position", position_new);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                        // A failure to show clears the ad and still opens the
                                        // category.
                                        adUntil.interstitial = null;

                                        Intent intent = new Intent(context, Online_Activity.class);
                                        intent.putExtra("position", position_new);
                                        context.startActivity(intent);

                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        super.onAdImpression();
                                        AppOpenManager.appopen_AD = false;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent();

                                        bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                        firebaseAnalytics.logEvent("Home_list_full_imp", bundle);
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();

                                        bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                        firebaseAnalytics.logEvent("Home_list_full_clk", bundle);
                                    }

                                });

                                adUntil.interstitial.show(getActivity());
                            } else {


                                // Uses the same 5800 ms wait as the download path, then shows an
                                // ad if one loaded, or otherwise opens the category directly.
                                adUntil.loadAd_newAd();

                                final ProgressDialog progressBar = new ProgressDialog(context);
                                progressBar.setCancelable(false);
                                progressBar.setMessage("Loading ...");
                                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                progressBar.show();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The activity check comes before dismissing the spinner,
                                        // so a destroyed activity is never touched.
                                        if (getActivity() == null || getActivity().isDestroyed())
                                            return;

                                        if (progressBar != null && progressBar.isShowing())
                                            progressBar.dismiss();

                                        if (adUntil.interstitial != null) {

                                            adUntil.interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.

                                                    System.gc();

                                                    AppOpenManager.appopen_AD = true;
                                                    adUntil.interstitial = null;

                                                    Intent intent = new Intent(context, Online_Activity.class);
                                                    intent.putExtra("position", position_new);
                                                    context.startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {

                                                    adUntil.interstitial = null;

                                                    Intent intent = new Intent(context, Online_Activity.class);
                                                    intent.putExtra("position", position_new);
                                                    context.startActivity(intent);

                                                }

                                                @Override
                                                public void onAdImpression() {
                                                    // Called when an impression is recorded for an ad.
                                                    super.onAdImpression();
                                                    AppOpenManager.appopen_AD = false;
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    super.onAdShowedFullScreenContent();

                                                    bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                                    firebaseAnalytics.logEvent("Home_list_full_imp", bundle);
                                                }

                                                @Override
                                                public void onAdClicked() {
                                                    super.onAdClicked();

                                                    bundle.putString("Ringtone_Fragment", "Ringtone_Fragment");
                                                    firebaseAnalytics.logEvent("Home_list_full_clk", bundle);
                                                }

                                            });

                                            adUntil.interstitial.show(getActivity());
                                        } else {
                                            // No ad arrived in time, so the category opens without
                                            // one.
                                            Intent intent = new Intent(context, Online_Activity.class);
                                            intent.putExtra("position", position_new);
                                            context.startActivity(intent);
                                        }
                                    }
                                }, 5800);

                            }
                        } else {
                            // With ads disabled, the category opens immediately.
                            Intent intent = new Intent(context, Online_Activity.class);
                            intent.putExtra("position", position_new);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }

        /**
         * Both row views come from the shared `list_items` layout, which is looked up by id once
         * per holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView cat_name, size;
            public RelativeLayout card;
            public ImageView download_btn;
            public ProgressBar circularProgressBar, LoadingPB;


            public ViewHolder(View item) {
                super(item);
                cat_name = item.findViewById(R.id.cat_name);
                card = item.findViewById(R.id.card);
                size = item.findViewById(R.id.size);
                circularProgressBar = item.findViewById(R.id.progressBar);
                download_btn = item.findViewById(R.id.download_btn);
                LoadingPB = item.findViewById(R.id.idLoadingPB);
            }
        }

        /**
         * Downloads the given URLs one after another into the category `position_value`.
         * `onPreExecute` hides the row's button and shows its bar and the dialog. Progress values
         * are percentages. The Bitmap result is always null; `onPostExecute` judges success by
         * counting the files in the folder instead.
         */
        class DownloadAllTonesFromInternet extends AsyncTask<String, Integer, Bitmap> {
            ImageView imageView;
            private final ProgressBar mProgressbar;


            DownloadAllTonesFromInternet(ImageView imageView, ProgressBar mProgressbar) {
                this.imageView = imageView;
                this.mProgressbar = mProgressbar;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hiding the button keeps the user from starting the same row's download again
                // while it runs.
                imageView.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);

                // Relies on `downloadDialog` having built `openDialog` in `onCreateView`.
                openDialog.show();
            }

            @Override
            protected Bitmap doInBackground(String... imageURL) {
                Bitmap bitmap = null;

                int count = imageURL.length;
                // Computes one tone's share of the whole. For example, 4 tones gives 25. With no
                // URLs, the float division produces infinity before the cast.
                progressValue = (int) ((1f / count) * 100f);
                try {
                    // With no URLs, nothing is fetched, and `onPostExecute` decides the result
                    // from whatever the folder already holds.
                    if (count > 0) {
                        File folder = new File(path_downloaded + "/" + modal.get(position_value).getCatName());
                        // The category folder is created only when it resolves inside the download
                        // root.
                        if (isInsideDownloadFolder(folder) && !folder.exists())
                            folder.mkdirs();

                        for (int i = 0; i < count; i++) {

                            downloadFile(imageURL[i], i);
                            // Cancellation is checked only between files, so the file in progress
                            // finishes before the task stops.
                            if (isCancelled()) {
                                return null;
                            }
                            // The progress value is the percent of files handled so far. For 3
                            // tones, the updates are 33, 66 and 100, because the cast drops the
                            // fraction.
                            publishProgress((int) ((i + 1) / ((float) count) * 100));
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop early, and `onPostExecute` still runs and
                    // reports a shortfall.
                    e.printStackTrace();
                }

                return bitmap;
            }

            /**
             * `onPostExecute` already runs on the UI thread. Routing through `runOnUiThread`
             * requires `context` to be a `Category_Activity`; any other context fails the cast.
             */
            @Override
            protected void onPostExecute(Bitmap result) {


                ((Category_Activity) context).runOnUiThread(new Runnable() {
                    public void run() {

                        if (openDialog.isShowing())
                            openDialog.dismiss();

                        // The row's bar is hidden in both outcomes, and the button comes back in
                        // either case.
                        mProgressbar.setVisibility(View.GONE);
                        // A tone that failed leaves the category short, as the list counts it.
                        File f = new File(path_downloaded + "/" + modal.get(position_value).getCatName());
                        if (!(f.isDirectory() && f.listFiles().length == modal.get(position_value).getRingtones().size())) {
                            imageView.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Failed to download the Ringtones.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success shows the done icon and opens the saved folder in
                        // `Detail_List_Activity`.
                        imageView.setImageResource(R.drawable.done_2);
                        imageView.setVisibility(View.VISIBLE);

                        Intent intent = new Intent(context, Detail_List_Activity.class);
                        intent.putExtra("directory", path_downloaded + "/" + modal.get(position_value).getCatName());
                        context.startActivity(intent);

                        Toast.makeText(context, "Downloaded successfully.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            /**
             * Runs on the UI thread for each `publishProgress` call and updates both the dialog
             * and the row. For example, a value of 66 shows as "66 %".
             */
            @Override
            protected void onProgressUpdate(Integer... values) {

                pbHorizontal.setProgress(values[0]);
                tvProgressHorizontal.setText(values[0] + " %");

                mProgressbar.setProgress(values[0]);
                // The animator targets the bar's progress property, starting from the value
                // `setProgress` has just set.
                ObjectAnimator animation = ObjectAnimator.ofInt(mProgressbar, "progress", values[0]);
                animation.start();
            }
        }

    }

    /**
     * Lists the category folders found on disk while offline, one row per folder name. Both taps
     * open the folder in `Detail_List_Activity`.
     */
    public class Offline_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        int position_new;
        Activity activity;
        String arr[];

        /**
         * Recomputes the shared download root from the context that was passed in, so the row
         * paths match the folder that was listed.
         */
        public Offline_Adapter(Context context, String[] arr) {
            this.context = context;
            this.arr = arr;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                path_downloaded = String.valueOf(this.context.getExternalFilesDir(null)) + "/Download";
            else
                path_downloaded = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationContext().getPackageName() + "/Download";
        }

        /**
         * Returns true on API 33 and above whatever the check returned. Below API 33, it returns
         * the grant status of the write-storage permission.
         */
        private boolean isReadStorageAllowed() {
            int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);

            // Treated as allowed from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                return true;

            return result == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // One row for each folder name passed in.
            return arr.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items, parent, false);
            return new Offline_Adapter.ViewHolder(view);
        }

        ViewHolder currentHolder;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Stores the bound index; the click handlers restore it from their captured `position`
            // before using it.
            position_new = position;

            currentHolder = (ViewHolder) holder;

            currentHolder.circularProgressBar.setProgress(0);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Mukta_Regular.ttf");
            currentHolder.cat_name.setTypeface(typeface);
            currentHolder.cat_name.setText(arr[position_new]);

            // Builds the row's folder path under the download root.
            File f = new File(path_downloaded + "/" + arr[position_new]);
            try {
                // `list()` returns null when the path is not a readable directory. In that case
                // the bind stops after the name, so the row gets no icon, no count and no click
                // listeners.
                if (f.list() == null) {
                    return;
                }
            } catch (Exception e) {
            }
            // The count shown is the number of entries actually on disk, not a count taken from
            // the server.
            if (f.isDirectory() && f.listFiles().length > 0) {
                currentHolder.download_btn.setImageResource(R.drawable.done_2);
                currentHolder.size.setTypeface(typeface);
                currentHolder.size.setText("No of Ringtones: " + f.listFiles().length);
            } else
                currentHolder.download_btn.setImageResource(R.drawable.download_online);

            // The download button opens the folder only when storage access is allowed; otherwise
            // the tap does nothing.
            currentHolder.download_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    position_new = position;

                    if (isReadStorageAllowed()) {
                        Intent intent = new Intent(context, Detail_List_Activity.class);
                        intent.putExtra("directory", path_downloaded + "/" + arr[position_new]);
                        context.startActivity(intent);
                    }
                }
            });

            // The card opens the folder without checking permission.
            currentHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    position_new = position;

                    Intent intent = new Intent(context, Detail_List_Activity.class);
                    intent.putExtra("directory", path_downloaded + "/" + arr[position_new]);
                    context.startActivity(intent);
                }
            });


        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView cat_name, size;
            public RelativeLayout card;
            public ImageView download_btn;
            public ProgressBar circularProgressBar, LoadingPB;


            public ViewHolder(View item) {
                super(item);
                cat_name = item.findViewById(R.id.cat_name);
                card = item.findViewById(R.id.card);
                size = item.findViewById(R.id.size);
                circularProgressBar = item.findViewById(R.id.progressBar);
                download_btn = item.findViewById(R.id.download_btn);
                LoadingPB = item.findViewById(R.id.idLoadingPB);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the category list with Retrofit and the Gson converter through
     * `RetrofitAPI.getRingtones`. The call is enqueued, and Retrofit on Android delivers the
     * callbacks on the main thread, so they can update views directly. Error statuses are routed
     * to `onFailure`, which means every unsuccessful outcome ends in the database fallback.
     */
    private void getRingtones() {

        String BASE_URL = "https://ringtones.example/ringtoneapp-0.0.5/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);

        Call<List<Data_Model>> call = retrofitAPI.getRingtones();

        call.enqueue(new Callback<List<Data_Model>>() {
            @Override
            public void onResponse(Call<List<Data_Model>> call, Response<List<Data_Model>> response) {

                // On success the loader is hidden and the list shown even when the body is null. A
                // null body leaves the list empty with no message, while an empty body shows a
                // failure message.
                if (response.isSuccessful()) {
                    loadingPB.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Both static fields end up pointing at the one list returned by the response.
                    Ringtones_Cat = response.body();
                    Ringtones_Download = response.body();

                    if (Ringtones_Cat != null) {
                        if (Ringtones_Cat.size() > 0) {
                            adapter = new Categories_Adapter(getActivity(), Ringtones_Cat, getActivity());
                            recyclerView.setAdapter(adapter);
                        } else
                            Toast.makeText(getActivity(), "Failed to load data.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error status falls back to the database as a failed request does.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<List<Data_Model>> call, Throwable t) {

                // The count is reset before the database keys are counted, so an earlier attempt
                // does not inflate the total.
                count = 0;
                Bundle bundle = new Bundle();
                bundle.putString("Ring_Fragment", "Ring_Fragment");
                firebaseAnalytics.logEvent("Firebase_Hit", bundle);

                // Fall back to the ringtones stored in Firebase
                root_db.child("Online_Ringtones").addListenerForSingleValueEvent(new ValueEventListener() {
                    // Each child key of `Online_Ringtones` is one category. `addList` is called
                    // for every key and issues its own read for that category.
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot datasnapshot : snapshot.getChildren()) {
                            String key = datasnapshot.getKey();

                            // All keys are counted in this loop before any `addList` result can
                            // arrive on the main thread, so `count` holds the full total by the
                            // time `addList` compares against it.
                            count++;
                            addList(key);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Reports a cancelled or denied read; the loading bar stays visible.
                        Toast.makeText(getActivity(), "Fail to get the data..", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

    /**
     * Reads one category's tones from the database and appends them to `Ringtones_Cat` as a single
     * `Data_Model`. Categories are added in the order their reads complete, not in key order. When
     * the list size reaches `count`, the adapter is built once. If any read ends in `onCancelled`,
     * the size never reaches `count` and the list is not shown.
     */
    public void addList(String key) {

        root_db.child("Online_Ringtones").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The fragment may have been detached while the read was pending. Stopping here
                // avoids touching views and `getActivity()` after detachment.
                if (!isAdded()) {
                    return;
                }
                for (DataSnapshot datasnapshot : snapshot.getChildren()) {
                    Ringtone ringtone = datasnapshot.getValue(Ringtone.class);
                    // Copies the four fields into a new `Ringtone` for each child of the category.
                    userList.add(new Ringtone(ringtone.getToneId(), ringtone.getToneName(), ringtone.getCatName(), ringtone.getTonePath()));
                }
                // Wraps the collected tones under the category key.
                Ringtones_Cat.add(new Data_Model(key, userList));
                // A fresh list keeps the next category's tones out of the `Data_Model` that was
                // just added.
                userList = new ArrayList<>();

                // count is the number of categories the database holds.
                if (Ringtones_Cat.size() == count) {
                    // This block runs only once, when the last outstanding category arrives. For
                    // example, with 5 keys the adapter is built when the fifth result comes in.
                    loadingPB.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    // Points at the same list object rather than a copy.
                    Ringtones_Download = Ringtones_Cat;

                    if (Ringtones_Cat.size() > 0) {
                        // Recomputes the download root from the attached activity before the
                        // adapter starts checking folders.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            path_downloaded = String.valueOf(getActivity().getExternalFilesDir(null)) + "/Download";
                        else
                            path_downloaded = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Download";

                        adapter = new Categories_Adapter(getContext(), Ringtones_Cat, getActivity());
                        recyclerView.setAdapter(adapter);

                    }
                }

            }

            // A cancelled category read does nothing, so the count is never reached.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
    }

    /**
     * Loads a native ad into the `fl_adplaceholder` inside the given view and then hides
     * `offline_image`. It returns at once when the fragment is not attached. A failed load leaves
     * both the placeholder and the offline image as they were.
     */
    public void show_admob_NativeAD(View view) {

        FragmentActivity activity = getActivity();

        if (!isAdded() || activity == null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_main));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Destroys the previous native ad before replacing it, whether it was
                        // loaded here or by the dialog loader, since both share the field.
                        if (Ringtones_Fragment.this.nativeAd != null) {
                            Ringtones_Fragment.this.nativeAd.destroy();
                        }
                        Ringtones_Fragment.this.nativeAd = nativeAd;


                        FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                        // Inflating with a null parent means the frame layout assigns layout
                        // params when the view is added.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_latest, null);
                        populateNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        offline_image.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);

                    }

                });
        // Video in native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    // Load failures are ignored, so nothing on screen changes.
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }
                                })
                        .build();


        // Starts the load; the listener above runs only if an ad arrives.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    public void showAdMobNativeAdvanced_dialog() {
        /*
         * The constructor for Builder takes the current context, as well as the ID of the
         * native ad unit to load.
         */
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getResources().getString(R.string.admob_native_main));

        // Fills the placeholder inside the download dialog, which relies on `downloadDialog`
        // having set `frameLayout` and `offline_Ad_dialog`. Unlike `show_admob_NativeAD`, it does
        // not check whether the fragment is attached.
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (Ringtones_Fragment.this.nativeAd != null) {
                            Ringtones_Fragment.this.nativeAd.destroy();
                        }
                        Ringtones_Fragment.this.nativeAd = nativeAd;
                        // Uses the dialog's own ad layout rather than the one used in the
                        // fragment's view.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install_cust, null);
                        populateNativeAdView(nativeAd, adView);
                        // Old content is removed so that only one ad view sits in the placeholder.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        // The dialog's offline image is hidden only once an ad has arrived.
                        offline_Ad_dialog.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);

                    }

                });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }
                                })
                        .build();


        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Fills a native ad view for the two fragment-level loaders above, whose listeners resolve to
     * this method. It assigns each asset view by id, fills the headline and media, hides optional
     * assets that are missing, and registers the ad last.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));


        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Media content is set on every ad, including ads whose media is not video.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout, so the surrounding views do not
            // shift.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }


        // A missing icon is set to GONE, so its space collapses, unlike the body and call to
        // action.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Registration comes after every asset view has been assigned, so the ad is tied to the
        // filled views.
        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Attaches callbacks only for ads that contain video; the callback itself only calls
        // through to the superclass.
        if (vc.hasVideoContent()) {

            // The VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }


}
