/*
 * up prepares the shared process state that tests and AppStart need, and must run before any
 * screen is built. Every step can be repeated: the /sdcard link is made only when it is missing or
 * points elsewhere, and the FileProvider cache is cleared on every call. The Retrofit step matters
 * only the first time retrofit2.Platform is loaded, because its static initialisation makes the
 * platform choice; it would have no effect if the class had already been initialised.
 */
package com.Free.Music.Ringtones.Download;

import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import server.ContentServer;

/**
 * The host's part that a phone would play, for tests and the start: the content server that
 * stands in for the app's own (stubs/server), the media facts of every data source that
 * Robolectric's MediaPlayer needs, and a phone's storage: external storage is
 * /storage/emulated/0, which /sdcard links to (as root), and MediaStore keeps rows as a content
 * resolver does, where Robolectric's own provider refuses to delete nothing. Retrofit answers on
 * the main thread, as on a phone: it is told the VM is the phone's while it picks its platform.
 * FileProvider forgets the storage roots of an earlier test, whose folders were others.
 */
public final class Host {
    private Host() {
    }

    public static void up() {
        // The content server serves the folder stubs/data; target/stub-server.p12 is the keystore
        // file that RingtonesTest also opens to build its TLS proxy.
        ContentServer.start(Paths.get("stubs/data"), Paths.get("target/stub-server.p12"));
        // Every data source reports a 3000 ms duration and no preparation delay, so players
        // prepare at once and Detail_List_Activity can format 3000 as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Path external = Paths.get("/storage/emulated/0");
        Path sdcard = Paths.get("/sdcard");
        try {
            Files.createDirectories(external);
            // isSameFile follows the link. An existing /sdcard that is something else is deleted
            // first; deleteIfExists fails on a folder that is not empty, and that failure is
            // rethrown unchecked.
            if (!Files.exists(sdcard) || !Files.isSameFile(sdcard, external)) {
                Files.deleteIfExists(sdcard);
                Files.createSymbolicLink(sdcard, external);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(external);
        // With no provider registered for the MediaStore authority, inserts stay with the shadow
        // resolver, which records them so tests can read them with getInsertStatements.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initialises the class while the property reads Dalvik, so its static
            // platform choice is made under that name.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally, so the rest of the run sees the real VM name even when loading
            // fails.
            System.setProperty("java.vm.name", vm);
        }
        try {
            // sCache is FileProvider's private static map of authority to path roots. Emptying it
            // makes the roots be built again from the current test's context.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
