/*
 * Robolectric tests for the full-screen viewer Gallery111536_Content. It opens on the photo given
 * by the index_position extra and pages through the photos with a ViewPager of PhotoViewerFragment
 * pages. The tests check Glide image loading, the caption toggle across pages and after
 * recreation, sharing, and the three wallpaper routes: export with attach-data, the system picker,
 * and setting the wallpaper directly. They also check that the wallpaper item is hidden where the
 * device forbids it. Glide is reset before every test.
 */
package com.mivorio.dev637672.app693999;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.mivorio.dev637672.app693999.PhotoGridTest.FOLDER;
import static com.mivorio.dev637672.app693999.PhotoGridTest.PROVIDER;
import static com.mivorio.dev637672.app693999.PhotoGridTest.assertClose;
import static com.mivorio.dev637672.app693999.PhotoGridTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Glide is one per process; the sandbox keeps it from test to test, with jobs whose
        // results went to an earlier test's main looper. Each test starts with a new one.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // Glide's tearDown is not public, so reflection needs access granted before the static
        // call.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * The intent extra picks the starting page. The idle lets the pager attach its fragments
     * before tests read them.
     */
    private ActivityController<Gallery111536_Content> open(int index) {
        Intent intent = new Intent(app, Gallery111536_Content.class).putExtra("index_position", index);
        ActivityController<Gallery111536_Content> controller = Robolectric.buildActivity(Gallery111536_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The pager adapter's instantiateItem is used to reach the fragment for an index. getView then
     * returns that fragment's root view.
     */
    private static View page(Gallery111536_Content viewer, int index) {
        return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, index)).getView();
    }

    /**
     * Drawing into an ARGB_8888 bitmap at the drawable's intrinsic size reads a pixel from any
     * drawable type. Glide's GlideBitmapDrawable is not a BitmapDrawable, so its bitmap cannot be
     * read the way the grid test does it.
     */
    private static int centreColour(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void opensOnTheGivenPhotoAndSwipesToTheNext() throws Exception {
        Gallery111536_Content viewer = open(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green square on grey.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);
        assertClose(Color.rgb(0x38, 0x8e, 0x3c), centreColour(photo.getDrawable()));
        // GlideConfiguration asks for full colour; Glide 3 alone decodes a JPEG as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());

        // Passing false skips the smooth-scroll animation, so a single idle is enough to settle on
        // the third page.
        viewer.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery111536_Content> controller = open(1);
        Gallery111536_Content viewer = controller.get();
        // The first toggle must hide the caption on all three pages, the second shows it again,
        // and the third hides it once more. The state after recreation then shows whether the
        // hidden setting was saved.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_layout).getVisibility());
        }
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption_layout).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_layout).getVisibility());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_layout).getVisibility());
    }

    /**
     * Consumes the next started activity, so each share must be checked before another activity is
     * started.
     */
    private static void assertSharesPhoto(Gallery111536_Content viewer, String photo) {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + FOLDER + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFromTheMenuAndFromALongPress() {
        Gallery111536_Content viewer = open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto(viewer, "photo2.jpg");

        View photo = page(viewer, 1).findViewById(R.id.photo);
        // The photo must be long-clickable for its context menu to open. The item made with 3 is
        // treated as share, as in the grid.
        assertTrue(photo.isLongClickable());
        viewer.onContextItemSelected(ContextMenus.item(photo, 3));
        assertSharesPhoto(viewer, "photo2.jpg");
    }

    @Test
    public void setAsWallpaperWithPermissionExportsAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery111536_Content viewer = open(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        PhotoGridTest.assertWallpaperExported(viewer, "photo3.jpg");
    }

    @Test
    public void withNoSetAsAppThePickerOpensWhenThereIsOne() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that nothing resolves fails as on a
        // device, so attach-data finds no app here. Only ACTION_SET_WALLPAPER is made resolvable,
        // through the fake picker.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "test.picker";
        picker.activityInfo.name = "test.picker.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery111536_Content viewer = open(0).get();

        // The context item made with 1 is the wallpaper action.
        viewer.onContextItemSelected(ContextMenus.item(page(viewer, 0).findViewById(R.id.photo), 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void withNeitherTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Here neither attach-data nor the picker resolves, so the bitmap is expected to go to
        // WallpaperManager directly, with no toast yet.
        shadowOf(app).checkActivities(true);
        Gallery111536_Content viewer = open(1).get();

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertClose(Color.rgb(0x38, 0x8e, 0x3c), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
        assertNull(ShadowToast.getTextOfLatestToast());

        // The success toast is expected only when the wallpaper-changed broadcast arrives, so the
        // test sends that broadcast itself and idles to deliver it.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWallpaperItemIsLeftOutWhereTheDeviceForbidsIt() {
        // When setting the wallpaper is not allowed, both the options menu item and context group
        // 1 must be left out, while captions stay available.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery111536_Content viewer = open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
        assertFalse(ContextMenus.hasGroup(page(viewer, 0).findViewById(R.id.photo), 1));
    }
}
