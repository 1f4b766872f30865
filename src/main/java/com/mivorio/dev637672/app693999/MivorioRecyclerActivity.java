/*
 * Fills setContentLayout for list screens: it inflates recycler_main and gives subclasses
 * recyclerView, laid out by a ColumnGridLayoutManager.
 */
package com.mivorio.dev637672.app693999;

/**
 * A screen whose layout is a grid of entries (a DetachingRecyclerView) above the banner layout.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected DetachingRecyclerView recyclerView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
        recyclerView = findViewById(R.id.recycler);
        // 1 is the requested column count; HomeScreenTest sees 3 columns on a 1024dp-wide screen.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
    }
}
