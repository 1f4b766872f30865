/*
 * Asks the package manager, through the application instance, whether any app handles the "Set as"
 * intent or the set-wallpaper intent, and starts the set-wallpaper one.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The device's ways of setting a wallpaper, asked of its package manager.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when some app takes an image through "Set as" (ACTION_ATTACH_DATA).
     */
    public static boolean useChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return answers(intent);
    }

    public static boolean hasWallpaperPicker() {
        return answers(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        // startActivity throws ActivityNotFoundException when no app answers; hasWallpaperPicker
        // can tell this beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean answers(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // Flags 0 lists every matching activity, not only those in the default category.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
