/*
 * Offers one static connectivity check that reads the active network from ConnectivityManager. It
 * returns false when the service is missing or no network is active.
 */
package com.Free.Music.Ringtones.Download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the connectivity service reports an active network that is connected.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Any active network that reports itself connected counts, whatever its type.
            return info != null && info.isConnected();
        }
        return false;
    }
}
