/*
 * Single-method callback; the index is the thumbnail's position in the grid.
 */
package com.mivorio.dev637672.app693999;

/**
 * Told when a thumbnail in the photo grid is tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int index);
}
