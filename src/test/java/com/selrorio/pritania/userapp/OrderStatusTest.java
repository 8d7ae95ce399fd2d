/*
 * Tests three order screens against orders written straight into the app's local database by keep,
 * sometimes paired with an order the test server accepted and then moved on. MyOrderStatus lists
 * the local orders newest first or shows an empty view, and tapping a row hands the order to
 * UserOrderStatus through Constants.STATUS_ORDER_ID and STATUS_TIME. UserOrderStatus reads the
 * order and its item lines locally but gets progress from the server, so its tests set
 * STATUS_ORDER_ID before building it and wait for the status text. Coupons shows the server's
 * drawn winner or the server's message.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders, an order's status, and the coupon winner. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest extends ShopTest {

    /** An order as ConfirmOrder keeps it, after the server took it. */
    private void keep(String orderNum, String date, String type, String name, String price, String qty) {
        // Writes one row to orders and one matching row to order_itmedetails, joined by order_num;
        // address, phone and order_values are fixed, so every screen that shows them reads the
        // same values in every test.
        SQLiteDatabase db = CartDBHandler.getInstance(app).getWritableDatabase();
        ContentValues order = new ContentValues();
        order.put("order_num", orderNum);
        order.put("status", "Order placed");
        order.put("order_date", date);
        order.put("order_values", "90");
        order.put("order_address1", "Flat 4");
        order.put("order_address2", "MG Road");
        order.put("order_city", "Madhapur");
        order.put("order_pincode", "500081");
        order.put("order_phone", MOBILE);
        order.put("order_type", type);
        db.insert("orders", null, order);
        ContentValues item = new ContentValues();
        item.put("order_num", orderNum);
        item.put("product_id", "3001");
        item.put("product_name", name);
        item.put("product_price", price);
        item.put("product_quantity", qty);
        // Only one item line is written per order, always with product_id 3001, so an item list
        // built from this helper holds a single row.
        db.insert("order_itmedetails", null, item);
    }

    @Test
    public void myOrdersListsNewestFirstOrTheEmptyView() {
        // Built before any order is kept, so the list is empty and the empty view shows in its
        // place.
        MyOrderStatus none = Robolectric.buildActivity(MyOrderStatus.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.emty_text).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.order_listview).getVisibility());
        // The empty view's button leads back to the home screen.
        none.findViewById(R.id.start_shop).performClick();
        assertTrue(starts(nextStarted(none), SlidingMenuActivity.class));

        // The second order has the later date, so it must come first in the list even though it
        // was written last.
        keep("1001", "2026-12-15 9:00:00", "1", "Tomato", "45.00", "2");
        keep("1002", "2026-12-16 9:30:00", "1", "Onion", "30.00", "1");
        MyOrderStatus orders = Robolectric.buildActivity(MyOrderStatus.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.order_listview);
        assertEquals(2, list.getAdapter().getCount());
        View newest = row(list, 0);
        assertEquals("ORDER ID : 1002", text(newest, R.id.status_orderid));
        assertEquals("2026-12-16 9:30:00", text(newest, R.id.status_time));
        assertEquals("Order placed", text(newest, R.id.status_status));
        assertEquals(View.GONE, orders.findViewById(R.id.emty_text).getVisibility());

        // Tapping details stores the row's order id and date in Constants for the status screen to
        // read, then starts that screen.
        newest.findViewById(R.id.order_viewdetails).performClick();
        assertTrue(starts(nextStarted(orders), UserOrderStatus.class));
        assertEquals("1002", Constants.STATUS_ORDER_ID);
        assertEquals("2026-12-16 9:30:00", Constants.STATUS_TIME);
    }

    @Test
    public void orderStatusShowsTheOrderAndItsProgress() throws Exception {
        // Signing in registers the customer, so the server accepts the order under customer id
        // 101.
        signIn();
        JSONObject placed = post("add_order", "customer_id", "101", "mobile", MOBILE, "deliveryPhone", MOBILE,
                "productDetails", "[{\"productID\":\"3001\",\"productPrice\":\"45.00\",\"productQuantity\":\"2\"}]");
        String orderId = placed.getJSONObject("userDetails").getString("order_id");
        // The server's own order id is reused as the local order_num, so the local lookup and the
        // server progress lookup name the same order.
        keep(orderId, "2026-12-16 9:30:00", "1", "Tomato", "45.00", "2");
        // Moves the server's copy on with a picker's name and phone; the screen shows these only
        // once its fetch returns.
        server.moveOrder(orderId, "19", "Ravi", "9000000009");
        Constants.STATUS_ORDER_ID = orderId;

        UserOrderStatus status = Robolectric.buildActivity(UserOrderStatus.class).setup().get();
        View screen = status.findViewById(android.R.id.content);
        assertEquals("ORDER ID : " + orderId, text(screen, R.id.status_orderid));
        assertEquals("Flat 4", text(screen, R.id.orderstatus_address1));
        // The pincode line joins the pincode and the order phone with a comma and no space.
        assertEquals("500081," + MOBILE, text(screen, R.id.orderstatus_pincode));
        ListView items = (ListView) status.findViewById(R.id.order_items);
        assertEquals("Tomato", text(row(items, 0), R.id.ordercofirm_name));
        // Worked numbers: 45.00 times 2 gives ₹90 for the line, a ₹25 delivery charge is added,
        // and the total reads ₹115.
        assertEquals("\u20B990", text(row(items, 0), R.id.single_item_price));
        assertEquals("\u20B925", text(screen, R.id.user_delivery2));
        assertEquals("\u20B9115", text(screen, R.id.totbal));

        // The progress text arrives from the server, so the looper is run until it appears instead
        // of being read at once.
        waitFor(() -> "Your order has been Picked successfully".equals(text(screen, R.id.item_delivered)));
        assertEquals("(Picked By: Ravi, mobile: 9000000009)", text(screen, R.id.item_delivered2));
        // The picked step is marked with the order_round1 drawable, while the placed step, already
        // passed, is painted green.
        assertEquals(R.drawable.order_round1,
                shadowOf(status.findViewById(R.id.status_picked).getBackground()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(R.color.green),
                ((ColorDrawable) status.findViewById(R.id.status_placed).getBackground()).getColor());

        // The second move is seen only by a newly built screen, which fetches the progress again.
        server.moveOrder(orderId, "20", "Ravi", "9000000009");
        View delivered = Robolectric.buildActivity(UserOrderStatus.class).setup().get().findViewById(android.R.id.content);
        waitFor(() -> "Your order has been Delivered successfully".equals(text(delivered, R.id.item_delivered)));
    }

    @Test
    public void orderStatusListsAPriceWithPaise() {
        // Price 12.50 at quantity 2; the assertion pins the exact text the line shows for a price
        // with paise.
        keep("1003", "2026-12-16 9:30:00", "1", "Cake", "12.50", "2");
        Constants.STATUS_ORDER_ID = "1003";
        UserOrderStatus status = Robolectric.buildActivity(UserOrderStatus.class).setup().get();
        ListView items = (ListView) status.findViewById(R.id.order_items);
        assertEquals("\u20B924", text(row(items, 0), R.id.single_item_price));
    }

    @Test
    public void couponsShowTheWinnerOrTheServersMessage() throws Exception {
        // The winner comes from the server, so the other fields are read only after the name has
        // arrived.
        Coupons coupons = Robolectric.buildActivity(Coupons.class).setup().get();
        View screen = coupons.findViewById(android.R.id.content);
        waitFor(() -> "Ravi Kumar".equals(text(screen, R.id.label_name)));
        assertEquals("500", text(screen, R.id.label_amount));
        assertEquals("Gift voucher", text(screen, R.id.label_item));
        assertEquals("500081", text(screen, R.id.label_pincode));
        assertEquals(View.GONE, screen.findViewById(R.id.label_error).getVisibility());

        // With no draw on the server the screen shows the server's message in label_error and
        // hides the winner fields.
        server.clearCouponDraw();
        View none = Robolectric.buildActivity(Coupons.class).setup().get().findViewById(android.R.id.content);
        waitFor(() -> none.findViewById(R.id.label_error).getVisibility() == View.VISIBLE);
        assertEquals("No coupon winner has been drawn yet", text(none, R.id.label_error));
        assertEquals(View.GONE, none.findViewById(R.id.label_name).getVisibility());
    }
}
