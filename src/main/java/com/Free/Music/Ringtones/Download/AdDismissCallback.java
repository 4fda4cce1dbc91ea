package com.Free.Music.Ringtones.Download;

/**
 * Callback invoked when a full-screen ad is dismissed.
 */
public interface AdDismissCallback {
    void onAdDismissed();
}
