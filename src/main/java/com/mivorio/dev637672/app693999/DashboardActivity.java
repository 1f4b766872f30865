/*
 * Abstract base for dashboard screens. On create it hides the up button on the home screen;
 * otherwise it finds this class's position among the names from getActivityClasses. It shows an ad
 * banner when the subclass allows and always refreshes the ad loader. The options menu gains an
 * always-visible share action, and other items go to OptionsMenuHandler. The other lifecycle
 * overrides only call super.
 */
package com.mivorio.dev637672.app693999;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Position of this activity in getActivityClasses(); stays -1 on the home screen or when
     * the class is not listed.
     */
    int currentIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isHomeScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (currentIndex == -1) {
            String[] names = getActivityClasses();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            boolean found = false;
            for (int i = 0, namesLength = names.length; i < namesLength; i++) {
                String className = names[i];
                // Entries are relative to the package name: with package p, the entry "Foo"
                // matches class p.Foo, and a subpackage class needs "sub.Foo".
                if (name.equals(prefix + className)) {
                    currentIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                currentIndex = -1;
            }
        }

        if (shouldShowAds()) {
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdBannerLoader.showBanner(this, adLayout);
        }

        // Runs whether or not a banner was shown.
        AdBannerLoader.update();
    }

    protected abstract boolean isHomeScreen();

    protected abstract boolean shouldShowAds();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the drawables from the view, so the view no longer holds the images after the
        // activity ends.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* OPTIONS MENU METHODS */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after the inflated XML items, with its own icon and always shown in the
        // action bar.
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        }
        // Non-share items go to OptionsMenuHandler first; super handles them only when it returns
        // false.
        return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
