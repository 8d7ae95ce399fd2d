/*
 * Exercises the cart screens over the cartdb table that CartDBHandler opens, checking both what
 * each row shows and what is stored. Every test starts from the two lines the @Before method puts
 * in, Tomato at 45.00 times 2 and Onion at 30.00 times 1, so the line totals are ₹90 and ₹30 and
 * the cart total is ₹120. Quantity changes are checked on screen and by querying cartdb directly,
 * and the last tests follow checkout and the order history, which read the same lines.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The cart with its quantities and totals, checkout, and the order history. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTest {

    @Before
    public void twoItems() {
        putInCart("Tomato", "45.00", "3001", "2");
        putInCart("Onion", "30.00", "3002", "1");
    }

    /**
     * Reads the quantity of the first row with that name; with no such row getString throws, and
     * with two rows of one name only the first is seen, which is why the duplicate-name test
     * queries by id instead.
     */
    private String storedQty(String name) {
        Cursor c = CartDBHandler.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT pqty FROM cartdb WHERE pname = ?", new String[] { name });
        c.moveToFirst();
        String qty = c.getString(0);
        c.close();
        return qty;
    }

    private Cart open() {
        return Robolectric.buildActivity(Cart.class).setup().get();
    }

    @Test
    public void listsItemsWithLineTotalsAndChangesQuantities() {
        Cart cart = open();
        ListView list = (ListView) cart.findViewById(R.id.List);
        assertEquals(2, list.getAdapter().getCount());
        // The count shows the number of lines, two, not the three items in them.
        assertEquals("2", text(cart.findViewById(android.R.id.content), R.id.cart_count));
        View tomato = row(list, 0);
        assertEquals("Tomato", text(tomato, R.id.product_name));
        assertEquals("\u20B990", text(tomato, R.id.single_price));
        assertEquals("\u20B9120", text(cart.findViewById(android.R.id.content), R.id.cart_tot_bal));

        View onion = row(list, 1);
        // Onion goes from 1 to 2, so its line becomes 2 × 30 = 60 and the total 90 + 60 = 150, and
        // the new quantity is written to cartdb at once.
        onion.findViewById(R.id.qtyplus).performClick();
        assertEquals("2", text(onion, R.id.product_qty));
        assertEquals("\u20B960", text(onion, R.id.single_price));
        assertEquals("\u20B9150", text(cart.findViewById(android.R.id.content), R.id.cart_tot_bal));
        assertEquals("2", storedQty("Onion"));

        // Minus stops at 1.
        tomato.findViewById(R.id.qtyminus).performClick();
        // The first minus takes Tomato from 2 to 1 and the second leaves it there, giving a total
        // of 45 + 60 = 105.
        tomato.findViewById(R.id.qtyminus).performClick();
        assertEquals("1", text(tomato, R.id.product_qty));
        assertEquals("1", storedQty("Tomato"));
        assertEquals("\u20B9105", text(cart.findViewById(android.R.id.content), R.id.cart_tot_bal));
    }

    @Test
    public void deleteAsksThenRemovesAndEmptyCartOffersShopping() {
        Cart cart = open();
        ListView list = (ListView) cart.findViewById(R.id.List);
        // Only the dialog's positive button removes the line; idling the main looper lets the list
        // and totals refresh.
        row(list, 0).findViewById(R.id.cart_item_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete ?", org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Onion", text(row(list, 0), R.id.product_name));
        assertEquals("\u20B930", text(cart.findViewById(android.R.id.content), R.id.cart_tot_bal));
        assertEquals("1", text(cart.findViewById(android.R.id.content), R.id.cart_count));

        // Deleting the last line by a long press shows the empty cart.
        ActivityController<Cart> last = Robolectric.buildActivity(Cart.class).setup();
        // A second Cart opens on the one remaining line, so removing that line tests the switch to
        // the empty state while the screen is showing.
        ListView one = (ListView) last.get().findViewById(R.id.List);
        // The long-press listener is called directly for the first row and leads to the same
        // confirm dialog.
        one.getOnItemLongClickListener().onItemLongClick(one, row(one, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, last.get().findViewById(R.id.start_shop).getVisibility());
        assertEquals(View.GONE, last.get().findViewById(R.id.checkout).getVisibility());

        // With the table emptied before creation, the Cart shows the empty state from the start,
        // and start_shop leads to UserCategoriesActivity.
        CartDBHandler.getInstance(app).getWritableDatabase().delete("cartdb", null, null);
        Cart empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.start_shop).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.checkout).getVisibility());
        empty.findViewById(R.id.start_shop).performClick();
        assertTrue(starts(nextStarted(empty), UserCategoriesActivity.class));
    }

    @Test
    public void lineOfTheSameNameChangesAloneOnBothCartScreens() {
        // A second Tomato at 80 makes three lines totalling 90 + 30 + 80 = 200; the first Tomato
        // has id 1 and this one id 3.
        putInCart("Tomato", "80", "3005", "1");
        Cart cart = open();
        ListView list = (ListView) cart.findViewById(R.id.List);
        assertEquals("\u20B9200", text(cart.findViewById(android.R.id.content), R.id.cart_tot_bal));
        row(list, 0).findViewById(R.id.qtyplus).performClick();
        // Only id 1 changed, from 2 to 3, so quantity changes follow the row id, not the shared
        // name.
        assertEquals("3", qtyOfRow("1"));
        assertEquals("1", qtyOfRow("3"));

        NewCheckOut checkOut = Robolectric.buildActivity(NewCheckOut.class).setup().get();
        ListView lines = (ListView) checkOut.findViewById(R.id.newList);
        // NewCheckOut lists the same lines; plus on its third row raises id 3 from 1 to 2 and
        // leaves id 1 at 3.
        row(lines, 2).findViewById(R.id.qtyplus).performClick();
        assertEquals("3", qtyOfRow("1"));
        assertEquals("2", qtyOfRow("3"));
        // Deleting the Onion row leaves two lines: 3 × 45 + 2 × 80 = 135 + 160 = 295.
        row(lines, 1).findViewById(R.id.cart_item_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows("cartdb"));
        assertEquals("\u20B9295", text(checkOut.findViewById(android.R.id.content), R.id.newcart_tot_bal));
    }

    private String qtyOfRow(String id) {
        return android.database.DatabaseUtils.stringForQuery(CartDBHandler.getInstance(app).getReadableDatabase(),
                "SELECT pqty FROM cartdb WHERE id = ?", new String[] { id });
    }

    @Test
    public void checkoutGoesToAddressesWhenSignedInElseToSignIn() {
        Cart cart = open();
        cart.findViewById(R.id.checkout).performClick();
        // Signed out, checkout opens SignIn with "one" set to "3", the value that sends a sign-in
        // back to Cart.
        Intent signIn = nextStarted(cart);
        assertTrue(starts(signIn, SignIn.class));
        assertEquals("3", signIn.getStringExtra("one"));

        signIn();
        // A new Cart opened after signIn sends checkout to CheckOutChecking instead.
        Cart signedIn = open();
        signedIn.findViewById(R.id.checkout).performClick();
        assertTrue(starts(nextStarted(signedIn), CheckOutChecking.class));
    }

    @Test
    public void orderHistoryListsTheCartLinesWithTotals() {
        // Menu item 2 shows MyOrderHistory in frame_container; idling the main looper lets the
        // fragment transaction run before the fragment is looked up.
        chooseLocality();
        SlidingMenuActivity menu = Robolectric.buildActivity(SlidingMenuActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf((ListView) menu.findViewById(R.id.list_slidermenu)).performItemClick(2);
        ShadowLooper.idleMainLooper();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof MyOrderHistory);
        ListView lines = (ListView) shown.getView().findViewById(R.id.listview);
        // The history lists both cart lines with the same line totals as the cart, ₹90 and ₹30.
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Tomato", text(row(lines, 0), R.id.product_name));
        assertEquals("\u20B990", text(row(lines, 0), R.id.single_price));
        assertEquals("\u20B930", text(row(lines, 1), R.id.single_price));
    }
}
