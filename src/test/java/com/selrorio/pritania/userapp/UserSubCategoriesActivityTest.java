/*
 * Tests that UserSubCategoriesActivity shows the seller's sub-category pages and their product
 * rows, and that those rows still load after a disconnect or a recreate. They also check that
 * tapping products adds each one to the cart table once. Each test builds a fresh activity only
 * after insideFreshMart has set the shared static Constants and the merchant session. firstPage
 * then waits until the pager holds both pages before any view is read.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritania.animated.TransitionViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A shop's sub-categories and products, and adding them to the cart. */
@RunWith(RobolectricTestRunner.class)
public class UserSubCategoriesActivityTest extends ShopTest {

    /**
     * Runs before every test, so the static Constants hold these ids again even if an earlier test
     * changed them; they must be set before open(), which creates the activity at once.
     */
    @Before
    public void insideFreshMart() {
        chooseLocality();
        Constants.SELLER_TYPE = "1";
        Constants.CATEGORY_ID = "65";
        Constants.MANUFACTURER_ID = "11";
        new SessionManagerMerchant(app).createLoginSession("Fresh Mart", "11");
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist when this
     * returns.
     */
    private UserSubCategoriesActivity open() {
        return Robolectric.buildActivity(UserSubCategoriesActivity.class).setup().get();
    }

    /**
     * Returns only after the adapter exists and counts two pages; the title checks pin the order:
     * VEGETABLES at 0, FRUITS at 1.
     */
    private static View firstPage(UserSubCategoriesActivity activity) throws Exception {
        TransitionViewPager pager = (TransitionViewPager) activity.findViewById(R.id.subpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("VEGETABLES", pager.getAdapter().getPageTitle(0));
        assertEquals("FRUITS", pager.getAdapter().getPageTitle(1));
        return pager.findViewFromObject(0);
    }

    @Test
    public void showsSubCategoriesAndTheirProductsThenReadsThemFromTheCache() throws Exception {
        UserSubCategoriesActivity activity = open();
        assertEquals("Fresh Mart", text(activity.findViewById(android.R.id.content), R.id.header_seller_name));
        ListView products = (ListView) firstPage(activity).findViewById(R.id.products_listview);
        // Products arrive after the page exists, so the list is waited on until it holds two rows
        // before any row is read.
        waitForList(products, 2);
        View tomato = row(products, 0);
        assertEquals("Tomato", text(tomato, R.id.product_name));
        assertEquals("45", text(tomato, R.id.product_price));
        // The weight shows as two views, the amount ("1") and the unit ("kg").
        assertEquals("1", text(tomato, R.id.user_weight2));
        assertEquals("kg", text(tomato, R.id.user_weight3));
        ImageView image = (ImageView) tomato.findViewById(R.id.product_image);
        // Passes once the image view has been given a bitmap.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        TransitionViewPager pager = (TransitionViewPager) activity.findViewById(R.id.subpager);
        // The second page is taken from the pager by position 1.
        ListView fruits = (ListView) pager.findViewFromObject(1).findViewById(R.id.products_listview);
        waitForList(fruits, 1);
        assertEquals("40", text(row(fruits, 0), R.id.product_price));

        disconnect();
        // With the connection gone, a new activity still lists both vegetables, and Onion is row
        // 1, so the rows and their order come from the stored copy.
        ListView cached = (ListView) firstPage(open()).findViewById(R.id.products_listview);
        waitForList(cached, 2);
        assertEquals("Onion", text(row(cached, 1), R.id.product_name));

        // Turned, the system makes the pages again through their empty constructor.
        ActivityController<UserSubCategoriesActivity> turned = Robolectric.buildActivity(UserSubCategoriesActivity.class).setup();
        // Waits for the pages before recreate(), so the rebuilt activity starts from loaded pages.
        firstPage(turned.get());
        turned.recreate();
        // The first fragment of the recreated activity must fill its own list again.
        ListView again = (ListView) turned.get().getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.products_listview);
        waitForList(again, 2);
    }

    @Test
    public void tappingProductsAddsThemToTheCartOnce() throws Exception {
        View page = firstPage(open());
        ListView products = (ListView) page.findViewById(R.id.products_listview);
        waitForList(products, 2);

        row(products, 0).performClick();
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(page, R.id.mycart));
        // A second tap on the same product only shows a toast; the table still holds one row.
        row(products, 0).performClick();
        assertEquals("Already Added to Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("cartdb"));

        // The row's add button adds as a tap on the row does.
        row(products, 1).findViewById(R.id.addcart).performClick();
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(page, R.id.mycart));
        assertEquals(2, rows("cartdb"));

        // Emptied elsewhere, the cart takes the same product again.
        CartDBHandler.getInstance(app).getWritableDatabase().delete("cartdb", null, null);
        // After the rows are deleted straight from the table, the same product is accepted again,
        // so the duplicate check follows the table.
        row(products, 0).performClick();
        assertEquals("Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("cartdb"));

        page.findViewById(R.id.products_image_cart).performClick();
        assertTrue(starts(nextStarted((Activity) page.getContext()), Cart.class));
    }
}
