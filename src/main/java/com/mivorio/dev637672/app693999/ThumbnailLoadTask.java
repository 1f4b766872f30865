/*
 * Loads one grid thumbnail. The constructor takes the view's asset manager, resources and cell
 * width on the main thread. doInBackground reads the image size, picks a power-of-two sample size,
 * decodes, and stores the result in ThumbnailLoader's cache. onPostExecute then shows it on the
 * main thread. ThumbnailLoader.loadThumbnail starts the task when the cache has no entry.
 */
package com.mivorio.dev637672.app693999;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail asset off the main thread, scaled down to about the cell's size, and shows
 * it if the ImageView still waits for that asset (its tag names it).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    private final AssetManager assets;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.assets = imageView.getContext().getAssets();
        this.resources = imageView.getResources();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Scaling needs a positive pixel width; MATCH_PARENT, WRAP_CONTENT or missing params give
        // 0 or less, and then the asset decodes at full size.
        this.size = params != null ? params.width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight; it allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Halve while both sides stay at least the cell's size.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                // Example: a 2000×1500 asset and a 300px cell. 1000×750 and 500×375 both stay at
                // or above 300, giving 4; at 8 the width of 250 falls below 300, so the image
                // decodes at 500×375.
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even if the view has since moved on to another asset, so a later bind of this
            // path finds it.
            ThumbnailLoader.getInstance(imageView.getContext()).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The tag check keeps a recycled view that is now bound to another path from showing a
        // stale image.
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
