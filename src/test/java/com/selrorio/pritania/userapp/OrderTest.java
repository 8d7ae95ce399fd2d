/*
 * Tests the checkout path: CheckOutChecking sends a signed-out user to SignIn or lists saved
 * delivery addresses, AddAddress validates and saves one, and choosing an address copies it into
 * Constants before ConfirmOrder opens. ConfirmOrder reads the cart table, the address and
 * SELLER_TYPE from Constants to show items, delivery charge and total, then posts the order. On
 * success it copies the cart into orders and order_itmedetails, empties the cart and finishes; on
 * refusal or network failure it keeps everything. Each test sets Constants itself, since
 * ConfirmOrder reads them when it is built.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses, confirming and placing an order, and the order placed. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTest {

    /**
     * Fills the address fields of Constants as choosing a saved address would, so ConfirmOrder can
     * be built without going through CheckOutChecking.
     */
    private void deliverTo() {
        Constants.ADDRESS_LINE1 = "Flat 4";
        Constants.ADDRESS_LINE2 = "MG Road";
        Constants.CITY = "Madhapur";
        Constants.POSTAL_CODE = "500081";
        Constants.MOBILE_NO = MOBILE;
    }

    /**
     * A new ConfirmOrder is built on each call, so it reads the cart and Constants as they stand
     * at that moment.
     */
    private ConfirmOrder confirm() {
        return Robolectric.buildActivity(ConfirmOrder.class).setup().get();
    }

    @Test
    public void addressesAreAddedListedDeletedAndChosen() throws Exception {
        // CheckOutChecking is first opened signed out, which sends the user to SignIn instead of
        // listing addresses.
        chooseLocality();
        CheckOutChecking signedOut = Robolectric.buildActivity(CheckOutChecking.class).setup().get();
        assertTrue(starts(nextStarted(signedOut), SignIn.class));
        signIn();
        CheckOutChecking list = Robolectric.buildActivity(CheckOutChecking.class).setup().get();
        // With no saved address the hint text shows and the list is hidden.
        assertEquals("Please Add delivery Address By Clicking Plus Button", text(list.findViewById(android.R.id.content), R.id.address_text));
        assertEquals(View.GONE, list.findViewById(R.id.memberList_id).getVisibility());
        list.findViewById(R.id.addmem_bt_id).performClick();
        assertTrue(starts(nextStarted(list), AddAddress.class));

        // AddAddress comes up with pin and phone already filled from the chosen locality and the
        // session, leaving the address lines empty.
        AddAddress add = Robolectric.buildActivity(AddAddress.class).setup().get();
        assertEquals("500081", ((EditText) add.findViewById(R.id.pin)).getText().toString());
        assertEquals(MOBILE, ((EditText) add.findViewById(R.id.phone)).getText().toString());
        // Submitting checks the address lines in order and stops at the first empty one with a
        // dialog; once both are filled it returns to CheckOutChecking and finishes itself.
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Address-1", dialogText());
        ((EditText) add.findViewById(R.id.address1)).setText("Flat 4");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Address-2", dialogText());
        ((EditText) add.findViewById(R.id.address2)).setText("MG Road");
        add.findViewById(R.id.submit).performClick();
        assertTrue(starts(nextStarted(add), CheckOutChecking.class));
        assertTrue(add.isFinishing());

        CheckOutChecking saved = Robolectric.buildActivity(CheckOutChecking.class).setup().get();
        ListView addresses = (ListView) saved.findViewById(R.id.memberList_id);
        assertEquals(1, addresses.getAdapter().getCount());
        // Lets the list lay out its rows before one is clicked.
        ShadowLooper.idleMainLooper();
        // Clicking a saved address opens a dialog whose proceed button copies that address into
        // Constants and starts ConfirmOrder.
        shadowOf(addresses).performItemClick(0);
        Dialog choice = ShadowDialog.getLatestDialog();
        click(choice, R.id.address_proced);
        assertTrue(starts(nextStarted(saved), ConfirmOrder.class));
        assertEquals("Flat 4", Constants.ADDRESS_LINE1);
        assertEquals("MG Road", Constants.ADDRESS_LINE2);
        assertEquals("Madhapur", Constants.CITY);
        assertEquals("500081", Constants.POSTAL_CODE);
        assertEquals(MOBILE, Constants.MOBILE_NO);

        // The same dialog's delete button removes the row from the address table, and the list
        // screen falls back to its hint text.
        shadowOf(addresses).performItemClick(0);
        click(ShadowDialog.getLatestDialog(), R.id.address_delete);
        assertEquals(0, new SQLController(app).open().readData().getCount());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.address_text).getVisibility());
    }

    @Test
    public void deliveryChargeFollowsTheTotalForDeliveriesOnly() {
        deliverTo();
        Constants.SELLER_TYPE = "1";
        // item price, quantity -> delivery charge, total
        String[][] bands = { { "100.00", "1", "\u20B925", "\u20B9125" }, { "150.00", "1", "\u20B930", "\u20B9180" },
                { "250.00", "2", "\u20B935", "\u20B9535" }, { "501.00", "1", "\u20B950", "\u20B9551" } };
        // Each band empties the cart first, so the total is that one line alone: 100 gives ₹25,
        // 150 gives ₹30, 250 times 2 makes 500 and gives ₹35, and 501 gives ₹50, each added to the
        // item total.
        for (String[] band : bands) {
            CartDBHandler.getInstance(app).getWritableDatabase().delete("cartdb", null, null);
            putInCart("Cake", band[0], "3004", band[1]);
            View screen = confirm().findViewById(android.R.id.content);
            assertEquals(band[2], text(screen, R.id.delivery2));
            assertEquals(band[3], text(screen, R.id.confirm_totbal));
        }

        // The cart still holds the last band's 501.00 line; with seller type 2 no delivery charge
        // is shown and the total is the item price alone, ₹501.
        Constants.SELLER_TYPE = "2";
        View services = confirm().findViewById(android.R.id.content);
        assertEquals("\u20B9501", text(services, R.id.confirm_totbal));
        assertEquals(View.GONE, services.findViewById(R.id.delivery2).getVisibility());
    }

    @Test
    public void confirmingAnEmptyCartOffersNoOrder() {
        // Nothing is put in the cart here, so ConfirmOrder hides both its list and its order
        // button.
        deliverTo();
        View screen = confirm().findViewById(android.R.id.content);
        assertEquals(View.GONE, screen.findViewById(R.id.confirm_order).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.confirmlistview).getVisibility());
    }

    @Test
    public void confirmingPlacesTheOrderKeepsItAndEmptiesTheCart() throws Exception {
        // A clock at a quarter past three in the afternoon, whatever the machine's time.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // Worked example: at 10:00 UTC this gives 600 minutes, so the offset is 915 minus 600
        // minutes, +5:15, and local time reads 15:15; the offset is negative when UTC is already
        // past that time.
        int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((15 * 60 + 15 - minutes) * 60000, "afternoon"));
        signIn();
        deliverTo();
        // Seller type 1 makes this a delivery order, so a delivery charge is added.
        Constants.SELLER_TYPE = "1";
        putInCart("Tomato", "45.00", "3001", "2");
        putInCart("Onion", "30.00", "3002", "1");
        ConfirmOrder confirm = confirm();
        View screen = confirm.findViewById(android.R.id.content);
        assertEquals("Flat 4", text(screen, R.id.status_address1));
        assertEquals(MOBILE, text(screen, R.id.status_mobile));
        ListView items = (ListView) confirm.findViewById(R.id.confirmlistview);
        assertEquals(2, items.getAdapter().getCount());
        // The first line is 45.00 times 2; the two lines make 120, and with the delivery charge
        // the total reads ₹150.
        assertEquals("\u20B990", text(row(items, 0), R.id.totalprice));
        assertEquals("\u20B9150", text(screen, R.id.confirm_totbal));

        confirm.findViewById(R.id.confirm_order).performClick();
        // Placing the order runs in the background; the wait ends once ConfirmOrder starts another
        // screen or the cart table empties.
        waitFor(() -> nextStarted(confirm) != null || rows("cartdb") == 0);
        assertEquals("Order Placed Sucessfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("cartdb"));
        assertEquals(1, rows("orders"));
        // One order row is written locally, with one item row for each cart line.
        assertEquals(2, rows("order_itmedetails"));
        android.database.Cursor order = CartDBHandler.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT order_num, order_values, order_type, user_id, order_date FROM orders", null);
        // The default zone is put back before the checks below, so a failing check there does not
        // leave later tests in the shifted zone.
        java.util.TimeZone.setDefault(zone);
        order.moveToFirst();
        assertEquals("1001", order.getString(0));
        // order_values keeps the item total of 120 without the delivery charge, and user_id is the
        // signed-in customer 101.
        assertEquals("120", order.getString(1));
        assertEquals("1", order.getString(2));
        assertEquals("101", order.getString(3));
        // order_date begins with a ten-character date, so characters 10 to 13 are the space and
        // the hour, which the clock above fixed at 15.
        assertEquals(" 15:", order.getString(4).substring(10, 14));
        order.close();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void refusedOrderKeepsTheCartAndNoOrder() throws Exception {
        deliverTo();
        Constants.SELLER_TYPE = "1";
        putInCart("Tomato", "45.00", "3001", "1");
        // Signed in here only: the server knows no such customer and refuses the order.
        new SessionManager(app).createLoginSession("9000000000", "7", "", "", "", "", "", "", "");
        ConfirmOrder confirm = confirm();
        confirm.findViewById(R.id.confirm_order).performClick();
        // The server refuses this customer, so the toast shows while the cart keeps its row, no
        // local order is written and no screen starts.
        waitFor(() -> "Order Not Posted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("cartdb"));
        assertEquals(0, rows("orders"));
        assertNull(nextStarted(confirm));

        // Clears the first toast so the wait below can only be met by the second attempt.
        ShadowToast.reset();
        // With the server stopped the request itself fails, and the same toast and kept cart
        // follow.
        server.stop();
        confirm.findViewById(R.id.confirm_order).performClick();
        waitFor(() -> "Order Not Posted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("cartdb"));
    }

    @Test
    public void orderPlacedTellsWhenAndLeadsOn() {
        // The delivery time message follows SELLER_TYPE: type 1 promises 60 minutes, type 2 shows
        // nothing.
        Constants.SELLER_TYPE = "1";
        OrderPlaced placed = Robolectric.buildActivity(OrderPlaced.class).setup().get();
        assertEquals("Your order will be deliver in 60 minutes", text(placed.findViewById(android.R.id.content), R.id.mycart_label2));
        // Continue shopping opens the categories; the other button opens the order list.
        placed.findViewById(R.id.continueShopping).performClick();
        assertTrue(starts(nextStarted(placed), UserCategoriesActivity.class));
        placed.findViewById(R.id.checkout).performClick();
        assertTrue(starts(nextStarted(placed), MyOrderStatus.class));

        Constants.SELLER_TYPE = "2";
        OrderPlaced service = Robolectric.buildActivity(OrderPlaced.class).setup().get();
        assertEquals("", text(service.findViewById(android.R.id.content), R.id.mycart_label2));
    }
}
