// Stand-in for the OneSignal push SDK: there is no push service here; initialisation only keeps
// the app id and logs it.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static String appId;

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
        Log.i("OneSignal", "initWithContext " + appId);
    }
}
