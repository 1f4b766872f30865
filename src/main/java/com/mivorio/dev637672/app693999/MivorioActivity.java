/*
 * Shared base of the app's screens. onCreate applies the theme from getActivityTheme, then calls
 * the subclass's setContentLayout. Subclasses then call setupActivity, which reads
 * getActivityTitle and isRootActivity. Options items go to OptionsMenuHandler first, and
 * refreshAds reloads every banner that AdBannerLoader still tracks.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the screen's theme, sets its layout, and with setupActivity() its
 * title and Up arrow.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells from a screen's ad mode whether a banner shows; "none" shows none.
     */
    public static final class AdHelper {
        public final boolean check(Activity activity, String adMode) {
            // A null mode means no banner, the same as "none".
            return adMode != null && !"none".equals(adMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created in super.onCreate.
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass's own onCreate code finds its layout already in
        // place.
        setContentLayout();
    }

    /**
     * Sets the title, and shows Up on every screen but the root.
     */
    protected void setupActivity() {
        setTitle(getActivityTitle());
        // Null when the theme gives no action bar; then only the title is set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract boolean hasAdsEnabled();

    protected boolean isRootActivity() {
        return false;
    }

    protected int getActivityTheme() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected String getActivityType() {
        // The simple class name, e.g. "HomeActivity"; getContentType falls back to it.
        return getClass().getSimpleName();
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected String getContentType() {
        return getActivityType();
    }

    /**
     * Screens with a banner reload it after this.
     */
    public void refreshAds() {
        // Reloads the banners of every screen, not just this one, because the list in
        // AdBannerLoader is static.
        AdBannerLoader.update();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the shared handler does not take fall through to the AppCompat default.
        return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
