/*
 * Answers device questions for the app's screens: whether a wallpaper can be set, judged by the
 * application's WallpaperManager, and how to share the app, through a chooser intent built from
 * its string resources.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/**
 * What this device allows the app to do, and the app's own share intent.
 */
public final class DeviceCheck {

    private DeviceCheck() {
    }

    /**
     * True when this device has no wallpaper, or its user may not change it.
     */
    public static boolean isWallpaperDisabled() {
        // Uses the application's context, so MivorioApplication.onCreate must have run first.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (manager == null) {
            return true;
        }
        // From API 24 the user may be barred from setting a wallpaper; API 23 only tells whether
        // wallpapers exist; lower levels offer neither check, so the answer there is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !manager.isWallpaperSupported();
        }
        return false;
    }

    /**
     * A chooser for a text that names the app and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        String storePage = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, storePage));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
