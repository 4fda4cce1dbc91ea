// Stand-in for the Google Mobile Ads SDK (AdMob): the error of a failed load. Every load here
// fails with code 3, "no fill": the request was fine but no ad was there to serve.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
