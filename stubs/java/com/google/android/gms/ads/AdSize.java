// Stand-in for the Google Mobile Ads SDK (AdMob): a banner size; no banner is ever shown, so it
// holds no dimensions.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * The context and width are ignored in this stub, while the SDK works out a banner height for
     * the given width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
