/*
 * Adds, clears or refreshes banners in a screen's ad layout. load asks the activity's
 * hasAdsEnabled whether showBanner should fill the layout or the layout should be hidden. Each
 * banner shown goes into one static list, which update later walks to reload ads.
 */
package com.mivorio.dev637672.app693999;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.BannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Puts a banner into a screen's ad layout when the screen's ad mode asks for one.
 */
public final class AdBannerLoader {

    /** Banners on screen; weak, so a closed screen's banner is not kept. */
    private static final List<WeakReference<BannerView>> banners = new ArrayList<>();

    private AdBannerLoader() {
    }

    public static void load(MivorioActivity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    public static void load(MivorioActivity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        // A screen without an ad layout gets nothing done, not even the hiding.
        if (adLayout == null) {
            return;
        }
        if (activity.hasAdsEnabled()) {
            showBanner(activity, adLayout);
        } else {
            // Emptied and GONE, the layout takes no room and keeps no banner from an earlier call.
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
        // Clearing first keeps one banner per layout however often a screen calls this.
        adLayout.removeAllViews();
        BannerView banner = new BannerView(activity);
        adLayout.addView(banner);
        adLayout.setVisibility(View.VISIBLE);
        banners.add(new WeakReference<>(banner));
        banner.loadAd();
    }

    /**
     * Asks each banner still on screen for a new ad, and forgets the others.
     */
    public static void update() {
        for (Iterator<WeakReference<BannerView>> it = banners.iterator(); it.hasNext(); ) {
            BannerView banner = it.next().get();
            // With no window token the banner is no longer attached to a window, so it is dropped
            // like a cleared reference; removing through the iterator avoids a
            // ConcurrentModificationException.
            if (banner == null || banner.getWindowToken() == null) {
                it.remove();
            } else {
                banner.loadAd();
            }
        }
    }
}
