/*
 * Gives the screen tests a running ShopServer and the helpers they share: before each test it
 * starts the server on a free port and sets JSONParser.SERVER_PROPERTY to its address, and after
 * each test it clears the property and stops the server. Subclasses build activities with
 * Robolectric, write rows straight into the app's database through CartDBHandler, and register
 * customers through post, which calls the server the same way the app does. Background replies
 * reach a screen only when the main looper runs, so tests read results through waitFor.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pritania.network.BaseDB;
import com.pritania.stub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Starts the server stand-in for each test and points the app at it through the pritania.server
 * setting; helpers wait for the app's background work and read what the screens show.
 */
public abstract class ShopTest {

    /**
     * A new server is made for each test, so registered customers, orders and draws never carry
     * over between tests.
     */
    protected ShopServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer();
        // Port 0 lets the server take any free port; start returns the base address, which the app
        // then uses for every request.
        System.setProperty(JSONParser.SERVER_PROPERTY, server.start(0));
        app = RuntimeEnvironment.getApplication();
        // The app keeps these across screens for the life of its process; each test is a new process.
        CartDBHandler.mDBHandler = null;
        BaseDB.sHMData = null;
    }

    @After
    public void stopServer() {
        System.clearProperty(JSONParser.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, not looper time, because the awaited work runs on other
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever the app's background work has posted to the main thread, such as
            // results handed back to a screen.
            ShadowLooper.idleMainLooper();
            Boolean met;
            try {
                met = condition.call();
            } catch (RuntimeException e) {
                met = false;
            }
            if (Boolean.TRUE.equals(met)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The short sleep lets the app's other threads get on between checks.
            Thread.sleep(20);
        }
    }

    protected static void waitForList(final ListView list, final int count) throws Exception {
        // Waits until the list has an adapter holding exactly count rows; fewer or more keeps it
        // waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The view a list shows for that position. */
    protected static View row(ListView list, int position) {
        // Passing no convertView makes the adapter build a fresh row each time, so repeated calls
        // reflect the current data and clicks reach that row's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView; inside waitFor that only means not
        // yet.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the dialog shown last, in its textView2. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return text(dialog.getWindow().getDecorView(), R.id.textView2);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The looper is run after the click so whatever the click posted has happened before the
        // test goes on.
        ShadowLooper.idleMainLooper();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the started intent off the activity's queue, so each call returns the next start
        // in order, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected Intent nextStartedByApp() {
        return shadowOf((android.app.Application) app).getNextStartedActivity();
    }

    protected static boolean starts(Intent intent, Class<?> activity) {
        // Null-safe, so it can test the result of nextStarted directly.
        return intent != null && intent.getComponent().getClassName().equals(activity.getName());
    }

    protected void disconnect() {
        // With no active network info the app sees itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A product line in the cart, as tapping a product leaves it. */
    protected void putInCart(String name, String price, String id, String qty) {
        android.content.ContentValues item = new android.content.ContentValues();
        item.put("pname", name);
        item.put("pprice", price);
        item.put("pid", id);
        item.put("pqty", qty);
        item.put("weight", "1");
        item.put("weight_desc", "kg");
        CartDBHandler.getInstance(app).getWritableDatabase().insert("cartdb", null, item);
    }

    /** How many rows a table of the app's userdata database holds. */
    protected long rows(String table) {
        return android.database.DatabaseUtils.queryNumEntries(CartDBHandler.getInstance(app).getReadableDatabase(), table);
    }

    protected void chooseLocality() {
        // Stores Madhapur with pincode 500081 as the chosen locality in the location session;
        // AddAddress, for one, fills its pin from it.
        new SessionManagerLocation(app).setLocationAdded("5", "Madhapur", "500081", "0101");
    }

    protected static final String MOBILE = "9876543210";
    protected static final String PIN = "1234";

    /** Posts form fields to a route of the stand-in, as the app does. */
    protected JSONObject post(String route, String... fields) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Fields come in name and value pairs; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        return new JSONParser().makeHttpRequest(server.baseUrl() + "/admin/index.php?route=feed/api/" + route, "POST", params);
    }

    /** A verified customer of the stand-in, as sign-up and its OTP leave one. */
    protected void registerCustomer() {
        post("signup", "mobile", MOBILE, "password", PIN, "email", "asha@example.com", "firstname", "Asha",
                "lastname", "Rao", "address_1", "Flat 4", "address_2", "MG Road", "city", "Hyderabad", "postcode", "500081");
        // Verifies the sign-up with the OTP the server issued for that mobile, so later orders
        // from this customer are accepted.
        post("OtpVerification", "mobile", MOBILE, "otp", server.otpFor(MOBILE));
    }

    /** The customer registered and signed in. */
    protected void signIn() {
        registerCustomer();
        // The session customer id 101 is the value the order tests expect to find in
        // orders.user_id.
        new SessionManager(app).createLoginSession(MOBILE, "101", "asha@example.com", "Asha", "Rao",
                "Flat 4", "MG Road", "Hyderabad", "500081");
    }
}
