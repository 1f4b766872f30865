/*
 * Content provider that serves app assets by URI path, with the path minus its leading slash used
 * as the asset name. query returns one row describing the asset; the size column is included only
 * when a descriptor reports a length. openAssetFile and openTypedAssetFile return AssetManager
 * descriptors and turn open failures into FileNotFoundException with a localized message. Every
 * asset is labelled image/jpeg. Insert, delete and update change nothing.
 */
package com.mivorio.dev637672.app693999;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every method that opens assets.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash: a path of "/img/a.jpg" becomes asset name "img/a.jpg".
        String assetName = uri.getPath().substring(1);
        long size = 0;
        if (assetName != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetName);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed here. A failed
                        // close does not affect the size already read.
                        afd.close();
                    } catch (IOException e) {
                        // Swallow.
                    }
                }
            } catch (IOException e) {
                // Swallow.
            }
        }

        String[] columns;
        // A size of 0 means the asset could not be opened as a descriptor or is empty. In that
        // case the SIZE column is left out rather than reported as 0.
        if (size == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (size == 0) {
            // Values must follow the column order above. The name and DATA fields both carry the
            // last path segment.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed type for every URI, the same as the type query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Returns null; readers get content through openAssetFile below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);

        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // The caller receives and owns the opened descriptor.
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are not used, so this behaves the same as openAssetFile.
        String assetName = uri.getPath().substring(1);

        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Formats a string resource with the URI as its argument, read through the application
     * instance.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
