/*
 * Robolectric tests for the photo grid activity Gallery111536. They cover the thumbnails shown in
 * its three RecyclerView cells, the ThumbnailLoader cache, tapping a cell to open the viewer, and
 * the long-press share and wallpaper items, including the permission request and rationale paths.
 * Thumbnails arrive asynchronously, so tests poll with idleUntil rather than idling the main
 * looper once. PhotoViewerTest reuses the constants, idleUntil, assertClose and
 * assertWallpaperExported.
 */
package com.mivorio.dev637672.app693999;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real decoded pixels, which the colour checks below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGridTest {

    /**
     * Share URIs are expected to be this provider prefix followed by FOLDER and the file name.
     * FOLDER alone is also the asset path used to read the original photo bytes.
     */
    static final String PROVIDER = "content://com.mivorio.dev637672.app693999.provider.FileAssetProvider/";
    static final String FOLDER = "Gallery111536/gallery_693999_637672_111536/";

    /**
     * setup() runs create, start and resume. The idle then runs posted work so the RecyclerView
     * has laid out its cells before cell() looks them up.
     */
    private Gallery111536 startGrid() {
        Gallery111536 grid = Robolectric.buildActivity(Gallery111536.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    /**
     * Polls at most 100 times with 20 ms sleeps, about two seconds in all, idling the main looper
     * each round so results posted from background work get delivered. On timeout it returns
     * quietly and leaves the next assertion to fail.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws a NullPointerException unless startGrid has already idled the layout.
     */
    private View cell(Gallery111536 grid, int position) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachCellShowsItsThumbnail() throws Exception {
        Gallery111536 grid = startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // Expected centre colours of the three photos, in adapter order.
        int[] colours = {Color.rgb(0xd3, 0x2f, 0x2f), Color.rgb(0x38, 0x8e, 0x3c), Color.rgb(0x19, 0x76, 0xd2)};
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = cell(grid, i).findViewById(R.id.thumbnail);
            idleUntil(() -> thumbnail.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // JPEG decoding shifts colours slightly, so the centre pixel is compared with a
            // tolerance rather than exactly.
            assertClose(colours[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            assertNull(thumbnail.getTag());
        }
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha. For example, expected
     * 0x388e3c against actual 0x3a8c3e differs by 2+2+2=6 and passes, while a total of 40 or more
     * fails.
     */
    static void assertClose(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), diff < 40);
    }

    @Test
    public void theLoaderCachesAndATaskLeavesARecycledViewAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(50, 50));
        String path = FOLDER + "photo3.jpg";
        // A tag that differs from the path stands for a view recycled to another image. The
        // finished task is expected to leave it without a drawable.
        view.setTag("another image");
        ThumbnailLoader loader = ThumbnailLoader.getInstance(app);
        ThumbnailLoadTask task = new ThumbnailLoadTask(view, path);
        // The first call starts the task and returns null. Once the task has finished, a second
        // call for the same path is expected to return the cached drawable, scaled below 600
        // pixels wide.
        BitmapDrawable first = loader.loadThumbnail(path, task);
        idleUntil(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertNull(view.getDrawable());
        BitmapDrawable cached = loader.loadThumbnail(path, new ThumbnailLoadTask(view, path));
        assertNull(first);
        assertNotNull(cached);
        assertTrue(cached.getBitmap().getWidth() < 600);
    }

    @Test
    public void tappingTheSecondOpensTheViewerOnIt() {
        Gallery111536 grid = startGrid();
        cell(grid, 1).performClick();
        // The click is expected to start the viewer with the tapped position as the index_position
        // extra.
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery111536_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareGivesThatPhotosProviderUri() {
        Gallery111536 grid = startGrid();
        // The context item made with 3 on cell 1 is treated as share and must give the second
        // photo's provider URI.
        grid.onContextItemSelected(ContextMenus.item(cell(grid, 1), 3));
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // The share arrives as a chooser, with the actual send intent wrapped in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + FOLDER + "photo2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressSetAsWallpaperWithPermissionExportsAndOffersSetAs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission before the activity starts lets the wallpaper item run straight
        // away, without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery111536 grid = startGrid();
        grid.onContextItemSelected(ContextMenus.item(cell(grid, 1), 1));
        assertWallpaperExported(grid, "photo2.jpg");
    }

    /**
     * The exported file must equal the asset byte for byte. The next started activity must be a
     * chooser wrapping ATTACH_DATA with a media content URI. Because it consumes that started
     * activity, callers must not read started activities first.
     */
    static void assertWallpaperExported(android.app.Activity activity, String photo) throws Exception {
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GTR wallpaper/wallpaper.jpg");
        try (InputStream asset = activity.getAssets().open(FOLDER + photo)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(exported.toPath()));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/"));
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheGrantFinishesTheJob() throws Exception {
        Gallery111536 grid = startGrid();
        grid.onContextItemSelected(ContextMenus.item(cell(grid, 1), 1));
        // Robolectric records the permission request and also starts the system request activity,
        // which is checked next.
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Simulates the user granting the permission by feeding the recorded request code back,
        // after which the deferred export must complete.
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWallpaperExported(grid, "photo2.jpg");
    }

    @Test
    public void aRationaleComesFirstWhereAndroidAsksForOne() {
        Application app = RuntimeEnvironment.getApplication();
        // With a rationale required, the item is expected to show a dialog and request nothing
        // until its positive button is pressed. The request then carries code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery111536 grid = startGrid();
        grid.onContextItemSelected(ContextMenus.item(cell(grid, 0), 1));
        assertNull(shadowOf(grid).getLastRequestedPermission());

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }
}
