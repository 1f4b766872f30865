package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's wallpaper shadow names this class, which the SDK 35
 * android-all lacks; without it every use of WallpaperManager fails with NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
