/*
 * Handles the options items that all screens share. MivorioActivity calls handleOptionsItem first
 * and uses its own handling when this returns false. Every screen gets the same options menu
 * resource.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * Options items shared by every screen: Up returns to the home screen.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    public static int getMenuId(Activity activity) {
        return R.menu.dashboard_options_menu;
    }

    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Clearing the screens above the home screen makes Up go back to it, not forward.
            Intent intent = new Intent(activity, HomeActivity.class);
            // Together with CLEAR_TOP, SINGLE_TOP lets an existing home screen receive the intent
            // instead of being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            IntentLauncher.start(activity, intent);
            activity.finish();
            return true;
        }
        return false;
    }
}
