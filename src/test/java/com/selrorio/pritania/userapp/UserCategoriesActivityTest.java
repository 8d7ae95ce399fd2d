/*
 * Tests UserCategoriesActivity with Madhapur chosen: it fetches the categories for
 * Constants.SELLER_TYPE into a TransitionViewPager, one fragment page each, and each page fetches
 * its sellers into a list. Results are kept in a cache that a later visit reads without the
 * network, while a failed fetch hides the pager and shows a retry button. Tapping a seller row
 * checks whether the shop is open and whether the cart belongs to another seller, then stores the
 * chosen seller and category in Constants and SessionManagerMerchant and starts
 * UserSubCategoriesActivity.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.pritania.animated.TransitionViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories and their sellers, fetched into the cache or read from it; entering a shop. */
@RunWith(RobolectricTestRunner.class)
public class UserCategoriesActivityTest extends ShopTest {

    @Before
    public void deliveriesInMadhapur() {
        chooseLocality();
        // Seller type 1 selects deliveries; one test switches to 2 before opening.
        Constants.SELLER_TYPE = "1";
    }

    private UserCategoriesActivity open() {
        return Robolectric.buildActivity(UserCategoriesActivity.class).setup().get();
    }

    private static TransitionViewPager pagesOf(UserCategoriesActivity activity) throws Exception {
        TransitionViewPager pager = (TransitionViewPager) activity.findViewById(R.id.pager);
        // Pages appear only after the fetch returns, and the server lists two categories for both
        // seller types used here.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return pager;
    }

    /** The sellers list of the first category's page, once it has its rows. */
    private static ListView sellersOf(UserCategoriesActivity activity, int count) throws Exception {
        // Fragment 0 is the first category's page; the second page's fragment exists only after
        // the pager moves to it.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ListView sellers = (ListView) page.findViewById(R.id.listview);
        waitForList(sellers, count);
        return sellers;
    }

    @Test
    public void fetchesCategoriesAndSellersThenReadsThemFromTheCache() throws Exception {
        UserCategoriesActivity activity = open();
        TransitionViewPager pager = pagesOf(activity);
        assertEquals("GROCERIES", pager.getAdapter().getPageTitle(0));
        assertEquals("BAKERY", pager.getAdapter().getPageTitle(1));
        ListView sellers = sellersOf(activity, 2);
        View open = row(sellers, 0);
        assertEquals("Fresh Mart", text(open, R.id.manufacturer_name));
        assertEquals("View Shop", text(open, R.id.viewshop));
        assertEquals("Shop Closed", text(row(sellers, 1), R.id.viewshop));
        // After a fetch that succeeded the retry button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_usercat_tap).getVisibility());

        // Cube-out: while the pages scroll, the leaving page turns one way and the coming one the other.
        pager.beginFakeDrag();
        // Dragging left by a quarter of the width moves towards page 1, so both pages are caught
        // mid-transition.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        assertTrue(pager.findViewFromObject(0).getRotationY() > 0);
        assertTrue(pager.findViewFromObject(1).getRotationY() < 0);
        pager.endFakeDrag();

        // A second visit needs no network: it is read from the cache.
        disconnect();
        UserCategoriesActivity again = open();
        pagesOf(again);
        assertEquals("Fresh Mart", text(row(sellersOf(again, 2), 0), R.id.manufacturer_name));
    }

    @Test
    public void categoryWithoutSellersShowsTheServersPlaceholderRow() throws Exception {
        Constants.SELLER_TYPE = "2";
        UserCategoriesActivity activity = open();
        TransitionViewPager pager = pagesOf(activity);
        // Moving to page 1 makes the pager build the second fragment, which then fetches its own
        // sellers.
        pager.setCurrentItem(1);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        ListView sellers = (ListView) pager.findViewFromObject(1).findViewById(R.id.listview);
        waitForList(sellers, 1);
        View none = row(sellers, 0);
        // The server answers with a single placeholder row, and the row hides its View Shop
        // button.
        assertEquals("Sellers not available for this category", text(none, R.id.manufacturer_name));
        assertEquals(View.GONE, none.findViewById(R.id.viewshop).getVisibility());
    }

    @Test
    public void failedFetchShowsRetry() throws Exception {
        // Port 1 on the local host refuses connections, so the fetch fails at once.
        System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:1");
        UserCategoriesActivity activity = open();
        View retry = activity.findViewById(R.id.btn_usercat_tap);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());

        // Tapping retry fetches again.
        System.setProperty(JSONParser.SERVER_PROPERTY, server.baseUrl());
        retry.performClick();
        pagesOf(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
    }

    @Test
    public void openShopEntersClosedShopDoesNot() throws Exception {
        UserCategoriesActivity activity = open();
        pagesOf(activity);
        ListView sellers = sellersOf(activity, 2);
        // A closed shop only shows a toast and starts nothing.
        row(sellers, 1).performClick();
        assertEquals("Shop Closed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(activity));

        row(sellers, 0).performClick();
        assertTrue(starts(nextStarted(activity), UserSubCategoriesActivity.class));
        // The open row stores its seller and category ids in Constants and the seller's name in
        // the merchant session.
        assertEquals("11", Constants.MANUFACTURER_ID);
        assertEquals("65", Constants.CATEGORY_ID);
        assertEquals("Fresh Mart", new SessionManagerMerchant(app).getUserDetails().get("mname"));
    }

    @Test
    public void anotherSellerWithItemsInTheCartAsksToClearIt() throws Exception {
        // The merchant session already names another seller and the cart holds one of its items.
        new SessionManagerMerchant(app).createLoginSession("Green Basket", "14");
        putInCart("Spinach", "20.00", "3005", "1");

        UserCategoriesActivity activity = open();
        pagesOf(activity);
        row(sellersOf(activity, 2), 0).performClick();
        // Instead of opening the shop, a dialog asks before the cart is cleared.
        assertEquals(null, nextStarted(activity));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("By selecting another seller, items in existing cart will be removed", dialogText());
        // Yes empties the cart table, clears the merchant session and closes the dialog.
        click(ask, R.id.single_merchant_yes);
        assertFalse(ask.isShowing());
        assertEquals(0, rows("cartdb"));
        assertEquals(null, new SessionManagerMerchant(app).getUserDetails().get("mname"));

        // With the cart empty the row opens the new shop.
        row(sellersOf(activity, 2), 0).performClick();
        assertTrue(starts(nextStarted(activity), UserSubCategoriesActivity.class));
    }
}
