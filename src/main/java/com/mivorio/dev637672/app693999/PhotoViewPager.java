/*
 * A plain ViewPager subclass that adds no behaviour; the two-argument constructor is the one
 * layout inflation calls.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager, named in R.layout.photo_main.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
