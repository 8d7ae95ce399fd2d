/*
 * Tests SlidingMenuActivity, always opened with a locality stored: it shows HomeFragment in
 * frame_container with a four-item grid and a banner loaded from the server. Its drawer either
 * starts another activity or swaps the fragment in frame_container, so each drawer check reads
 * either the next started intent or the fragment now shown. A grid tap sets Constants.SELLER_TYPE
 * before opening the categories, and later screens read that value.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The home screen with its grid and banner, and the drawer that opens the other screens. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuActivityTest extends ShopTest {

    private SlidingMenuActivity open() {
        chooseLocality();
        return Robolectric.buildActivity(SlidingMenuActivity.class).setup().get();
    }

    private static Fragment shown(SlidingMenuActivity activity) {
        // The fragment now in the container shows which drawer item took effect.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void homeShowsGridAndBanner() throws Exception {
        SlidingMenuActivity activity = open();
        assertTrue(shown(activity) instanceof HomeFragment);
        GridView grid = (GridView) activity.findViewById(R.id.sliding_grid);
        assertEquals(4, grid.getAdapter().getCount());
        String[] labels = { "Home Deliveries", "Home Services", "Refer & Earn", "Coupons" };
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(grid.getAdapter().getView(i, null, grid), R.id.textView1));
        }
        ImageView banner = (ImageView) activity.findViewById(R.id.advertise_image);
        // The banner image is downloaded, so the test waits until a bitmap has been set on it.
        waitFor(() -> banner.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Home Services opens the categories of seller type 2.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("2", Constants.SELLER_TYPE);
        assertTrue(starts(nextStarted(activity), UserCategoriesActivity.class));
    }

    @Test
    public void drawerOpensTheOtherScreens() {
        SlidingMenuActivity activity = open();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView items = (ListView) activity.findViewById(R.id.list_slidermenu);
        assertFalse(drawer.isDrawerVisible(items));
        // The home button opens the drawer, and onOptionsItemSelected reports it as handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        for (int frame = 0; frame < 40; frame++) { // nothing draws here, so run the slide's frames
            // Forty steps of 20 ms run 800 ms of looper time, and computeScroll advances the
            // drawer's slide, which drawing would otherwise do.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(items));

        assertEquals(6, items.getAdapter().getCount());
        // Item 1 starts Cart with the extra "two" set to "2".
        shadowOf(items).performItemClick(1);
        Intent cart = nextStarted(activity);
        assertTrue(starts(cart, Cart.class));
        assertEquals("2", cart.getStringExtra("two"));
        shadowOf(items).performItemClick(3);
        assertTrue(starts(nextStarted(activity), MyOrderStatus.class));
        shadowOf(items).performItemClick(4);
        // Fragment swaps are committed on the looper, so it is run before the container is read.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof MyAddress);
        assertEquals("My Address", activity.getTitle().toString());
        shadowOf(items).performItemClick(5);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity) instanceof MyLogOut);
        // Item 0 swaps the home fragment back, recognised by its grid.
        shadowOf(items).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(activity).getView().findViewById(R.id.sliding_grid));
    }
}
