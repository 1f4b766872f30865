/*
 * Reads two layout facts from resources: whether the smallest screen width qualifies for adaptive
 * columns, and the ideal_grid_width dimension.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;

/**
 * Screen facts for grid layouts.
 */
public final class ScreenSizeUtils {

    private ScreenSizeUtils() {
    }

    /**
     * Columns adapt to the width on screens at least 600dp wide on their shortest side.
     */
    public static boolean useAdaptiveColumns(Context context) {
        // Example: a phone 360dp wide does not qualify; a 1024 by 768dp screen, with 768dp as its
        // smallest side, does.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The width, in pixels, that the requested columns would ideally fill together.
     */
    public static int getIdealGridWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.ideal_grid_width);
    }
}
