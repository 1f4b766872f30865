/*
 * Gives every cell of a RecyclerView an even margin, converted from dp to pixels once in the
 * constructor.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * The same space, given in dp, on each side of every cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacingItemDecoration(Context context, float dp) {
        // The cast truncates: 4dp at density 1.5 gives 6px, and 3dp gives 4px (4.5 cut down).
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells therefore sit twice space apart, while the list's edges get a single
        // space.
        outRect.set(space, space, space, space);
    }
}
