/*
 * One place through which the app's screens start one another; start hands the intent unchanged to
 * the given activity.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen of the app from another one.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
