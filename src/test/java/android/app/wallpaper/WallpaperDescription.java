package android.app.wallpaper;

/**
 * Host stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 type in its
 * members, which the SDK 35 runtime lacks, so WallpaperManager can't load without it. Empty.
 */
public final class WallpaperDescription {
}
