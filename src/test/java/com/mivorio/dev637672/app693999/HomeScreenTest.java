/*
 * Robolectric tests of the screens as a user meets them: the home list, the share and Up menu
 * items, the absent banners, the viewer's theme and the column count on a wide screen. Each test
 * starts fresh activities with start, which runs them to resumed and idles the main looper before
 * anything is asserted.
 */
package com.mivorio.dev637672.app693999;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static <T extends android.app.Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsEachScreenByTitleWithoutUpAndATapOpensIt() {
        HomeActivity home = start(HomeActivity.class);
        // The root screen shows no Up arrow, as isRootActivity requires.
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView list = home.findViewById(R.id.recycler);
        // Every class in the array must be laid out as a row, so all of them are attached at the
        // test screen's size.
        assertEquals(home.getResources().getStringArray(R.array.activity_000_classes).length, list.getChildCount());
        View entry = list.getChildAt(0);
        // Gallery111536 comes first, shown by its title resource rather than its class name.
        assertEquals("Photo Index", ((TextView) entry.findViewById(android.R.id.text1)).getText().toString());

        entry.performClick();
        // Robolectric records the started intent without running it, so the test can read which
        // class it names.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery111536.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void shareTheAppStartsAChooserForATextNamingTheApp() {
        HomeActivity home = start(HomeActivity.class);
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(home.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(home.getString(R.string.app_name)));
        // The store link is checked by the package id it contains.
        assertTrue(text, text.contains("id=" + home.getPackageName()));
    }

    @Test
    public void upOnTheGridReturnsToTheHomeScreen() {
        Gallery111536 grid = start(Gallery111536.class);
        assertTrue((grid.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Photo Index", grid.getTitle().toString());

        // android.R.id.home is the item id that the Up arrow sends to onOptionsItemSelected.
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(grid).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        // Up also finishes the grid screen itself.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void noScreenShowsABanner() {
        // The ad layout must exist on all three screens, so an empty one means no banner was
        // added, not that the view is missing.
        LinearLayout homeAds = start(HomeActivity.class).findViewById(R.id.contentAdLayout);
        LinearLayout gridAds = start(Gallery111536.class).findViewById(R.id.contentAdLayout);
        LinearLayout viewerAds = start(Gallery111536_Content.class).findViewById(R.id.contentAdLayout);
        for (LinearLayout ads : new LinearLayout[]{homeAds, gridAds, viewerAds}) {
            assertNotNull(ads);
            assertEquals(0, ads.getChildCount());
        }
    }

    @Test
    public void theViewerRunsWithAPinnedTheme() {
        HomeActivity home = start(HomeActivity.class);
        Gallery111536_Content viewer = start(Gallery111536_Content.class);
        // getActivityTheme is checked on both screens, and callGetThemeResId confirms that the
        // pinned theme was really applied to the viewer.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, home.getActivityTheme());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getActivityTheme());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(viewer).callGetThemeResId());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    public void onAWideScreenTheListTakesAsManyColumnsAsFitTheIdealWidth() {
        RecyclerView list = start(HomeActivity.class).findViewById(R.id.recycler);
        // The qualifiers give a smallest width of 768dp, and the list is expected to use 3 columns
        // there.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Attached again at the same width, the list works from the requested minimum once more.
        ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        parent.addView(list, 0);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
