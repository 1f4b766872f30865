/*
 * One memory cache of thumbnails for the whole process, sized against the heap. A lookup that
 * misses starts the caller's ThumbnailLoadTask on the shared thread pool, and that task puts the
 * decoded drawable back here when it is done.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * One per app: keeps decoded thumbnails in memory, keyed by asset path.
 */
public final class ThumbnailLoader {

    private static ThumbnailLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ThumbnailLoader() {
        // An eighth of the heap, counted in kilobytes.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are in KB to match the limit; the floor of 1 stops bitmaps under 1 KB from
                // counting as free.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /**
     * The cached drawable for path, or null after starting task to decode it.
     */
    public BitmapDrawable loadThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable != null) {
            return drawable;
        }
        // The thread pool lets several thumbnails decode at once; an AsyncTask runs only once, so
        // each miss needs a new task.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return null;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
