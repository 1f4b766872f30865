/*
 * Grid layout manager that can raise its column count above a requested minimum to fit the
 * RecyclerView's width. setSpanCount records the minimum in the spanCount field. Attaching applies
 * a computed count straight through super, so the field keeps the minimum. A weak reference to the
 * attached view feeds calculateSpanCount. If the view has no width yet, a one-shot global layout
 * listener redoes the calculation once layout has happened.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak, so the layout manager does not keep the view alive. It is empty until attach and again
     * after detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Requested minimum column count; the count actually applied lives in GridLayoutManager.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Through super, so the requested minimum in spanCount is kept for the next calculation.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared so that any calculation before the next attach falls back to the minimum.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * minColCount is used as a divisor below, so it must be above zero.
     */
    protected final int calculateSpanCount(int minColCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return minColCount;
        }

        //If the width is 0, then wait until it isn't zero to calculate
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
            return minColCount;
        }

        Context context = recyclerView.getContext();

        if (ScreenSizeUtils.useAdaptiveColumns(context)) {
            int recyclerWidth = recyclerView.getWidth();
            // Target width per column: the ideal grid width shared among the minimum number of
            // columns.
            int idealColWidth = ScreenSizeUtils.getIdealGridWidth(context) / minColCount;
            int bestDiff = Integer.MAX_VALUE;
            int bestColumnCount = minColCount;
            int prevDiff = Integer.MAX_VALUE;
            // Try up to nine column counts, stopping once the difference starts growing
            for (int columnCount = minColCount; columnCount <= minColCount + 8; columnCount++) {
                // Example: ideal grid width 600 and minColCount 3 give a target of 200 px. With
                // width 1000, 3 columns give 333 (diff 133), 4 give 250 (diff 50) and 5 give 200
                // (diff 0). At 6 columns, 166 has diff 34, which is larger than the previous diff,
                // so the loop stops and returns 5.
                int diff = Math.abs(recyclerWidth / (columnCount) - idealColWidth);
                if (diff < bestDiff) {
                    bestColumnCount = columnCount;
                    bestDiff = diff;
                } else if (diff > prevDiff) {
                    break;
                }
                prevDiff = diff;
            }

            return bestColumnCount;
        } else {
            return minColCount;
        }
    }

    /**
     * Waits for the first layout pass and then applies the computed span count.
     */
    protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public ColumnLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself first, so it runs only once per registration. Below Jelly Bean only
            // the older removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // The count is computed from the stored minimum and applied through super, so the
            // minimum is kept. If the width is still 0, calculateSpanCount registers a new
            // listener.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
