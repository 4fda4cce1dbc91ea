package com.Free.Music.Ringtones.Download;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;

import server.ContentServer;

/**
 * The host's part that a phone would play, for tests and the start: the content server that
 * stands in for the app's own (stubs/server), and the media facts of every data source that
 * Robolectric's MediaPlayer needs.
 */
public final class Host {
    private Host() {
    }

    public static void up() {
        ContentServer.start(Paths.get("stubs/data"), Paths.get("target/stub-server.p12"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }
}
