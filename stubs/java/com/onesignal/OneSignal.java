// Stand-in for the OneSignal push SDK: there is no push service here; initialisation only logs
// the app id.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    public static void initWithContext(Context context, String appId) {
        // Only logs, where the OneSignal SDK starts itself and sets up push for the app id.
        Log.i("OneSignal", "initWithContext " + appId);
    }
}
