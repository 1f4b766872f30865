/*
 * Tests the content provider that serves asset photos under PROVIDER + FOLDER, reached through the
 * app's ContentResolver as another app would reach it. Its metadata query, MIME type and file
 * descriptors must all match the asset's bytes. A missing file must fail with the app's own
 * message. The file also checks that an AudioItem survives a round trip through a Parcel.
 */
package com.mivorio.dev637672.app693999;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static com.mivorio.dev637672.app693999.PhotoGridTest.FOLDER;
import static com.mivorio.dev637672.app693999.PhotoGridTest.PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails, so every descriptor is
        // released.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void anotherAppReadsTheSharedPhotos() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String photo : new String[]{"photo1.jpg", "photo2.jpg"}) {
            Uri uri = Uri.parse(PROVIDER + FOLDER + photo);
            // The asset, read directly, is the reference that each of the provider's answers is
            // compared with.
            byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + photo));

            // The cursor must give the file's name, its byte size and its MIME type in the
            // OpenableColumns layout that a receiving app reads.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                assertNotNull(cursor);
                cursor.moveToFirst();
                assertEquals(photo, cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
                assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            }
            assertEquals("image/jpeg", resolver.getType(uri));
            AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
            assertArrayEquals(asset, read(afd.createInputStream()));
            AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            assertArrayEquals(asset, read(typed.createInputStream()));
        }
    }

    @Test
    public void aMissingPhotoIsNotFound() {
        Uri uri = Uri.parse(PROVIDER + FOLDER + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The expected message is unable_to_open_file formatted with the full uri.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }

    @Test
    public void anAudioItemRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // An empty parcel yields an item, and writing that item adds nothing: dataSize stays 0, so
        // the item carries no fields.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(0, parcel.dataSize());
        parcel.recycle();
    }
}
