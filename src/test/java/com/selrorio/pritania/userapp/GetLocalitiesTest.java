/*
 * Covers GetLocalities, the screen where a locality is picked by city or by pincode from the lists
 * the server returns. A pick is stored through SessionManagerLocation along with the server's sync
 * code for that locality, and that code is compared with the one kept from an earlier pick to
 * decide which cached rows in PritaniaDataBase to drop for that locality only. A stored locality
 * skips the screen entirely, the pincode search replaces the list, and back asks before leaving
 * the app.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.pritania.db.PritaniaDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Picking a locality by city or by pincode, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class GetLocalitiesTest extends ShopTest {

    private GetLocalities open() {
        return Robolectric.buildActivity(GetLocalities.class).setup().get();
    }

    /**
     * Counts the rows of one table that belong to the given location_id.
     */
    private static long rows(SQLiteDatabase db, String table, String locationId) {
        return android.database.DatabaseUtils.queryNumEntries(db, table, "location_id=?", new String[] { locationId });
    }

    @Test
    public void cityListsLocalitiesAndTapStoresLocalityClearingStaleSellers() throws Exception {
        // Madhapur was picked before with sync code 0001; its cached categories are now stale
        // (sellers 00 -> 01), its products are not (01 -> 01).
        SessionManagerLocation session = new SessionManagerLocation(app);
        // setLocationAdded followed by logoutUser leaves the old sync code for "5" stored while no
        // locality is current, so the screen still lists localities instead of going home.
        session.setLocationAdded("5", "Madhapur", "500081", "0001");
        session.logoutUser();
        SQLiteDatabase db = new PritaniaDataBase(app).getWritableDatabase();
        // Category rows for localities 5 and 6 and a product row for 5 let the test see which
        // cache is dropped and that another locality's rows are untouched.
        db.execSQL("INSERT INTO category_table(location_id, category_id, category_name, seller_type) VALUES ('5','65','Groceries','1'), ('6','65','Groceries','1')");
        db.execSQL("INSERT INTO product_table(location_id, category_id, manufacturer_id, seller_type, sub_category_id, product_id, product_name, product_image, price, quantity, date_available, status, weight, weight_desc)"
                + " VALUES ('5','65','11','1','201','3001','Tomato','x','45.00','1','d','1','1','kg')");

        GetLocalities activity = open();
        Spinner cities = (Spinner) activity.findViewById(R.id.get_city_spinner);
        // The spinner and the list fill in the background, so both are awaited; the first city's
        // three localities are listed without a city being picked.
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals("Hyderabad", cities.getAdapter().getItem(0));

        ListView localities = (ListView) activity.findViewById(R.id.localities_list);
        waitForList(localities, 3);
        assertEquals("Madhapur", localities.getAdapter().getItem(0));
        // Tapping the first locality stores id 5, its name and, under location_country, the
        // pincode 500081.
        shadowOf(localities).performItemClick(0);

        HashMap<String, String> stored = session.getUserDetails();
        assertTrue(session.isLocationAdded());
        assertEquals("5", stored.get("location_id"));
        assertEquals("Madhapur", stored.get("location_name"));
        assertEquals("500081", stored.get("location_country"));
        // The code goes from 0001 to 0101: the first half changed, so the categories of 5 drop to
        // 0 rows while 6 keeps its 1; the second half did not, so the product row of 5 stays.
        assertEquals("0101", session.getLocationSync("5"));
        assertEquals(0, rows(db, "category_table", "5"));
        assertEquals(1, rows(db, "category_table", "6"));
        assertEquals(1, rows(db, "product_table", "5"));
        assertTrue(starts(nextStarted(activity), SlidingMenuActivity.class));
    }

    @Test
    public void storedLocalityGoesStraightToHome() {
        chooseLocality();
        // The controller is kept so the activity can be destroyed below.
        ActivityController<GetLocalities> controller = Robolectric.buildActivity(GetLocalities.class).setup();
        GetLocalities activity = controller.get();
        // With a locality stored, creation alone starts SlidingMenuActivity and finishes the
        // screen.
        assertTrue(starts(nextStarted(activity), SlidingMenuActivity.class));
        assertTrue(activity.isFinishing());
        // After destroy no location update listener is left registered with the LocationManager.
        controller.destroy();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void searchSendsTheTypedPincodeAndListsItsLocalities() throws Exception {
        // Hitech City was picked before with sync code 0001; its cached categories are now stale.
        SessionManagerLocation session = new SessionManagerLocation(app);
        session.setLocationAdded("6", "Hitech City", "500081", "0001");
        session.logoutUser();
        SQLiteDatabase db = new PritaniaDataBase(app).getWritableDatabase();
        db.execSQL("INSERT INTO category_table(location_id, category_id, category_name, seller_type) VALUES ('6','65','Groceries','1')");
        GetLocalities activity = open();
        ListView localities = (ListView) activity.findViewById(R.id.localities_list);
        waitForList(localities, 3); // the first city's localities, listed at the start
        ((EditText) activity.findViewById(R.id.pincode)).setText("500081");
        // Submit sends the typed pincode and the list is replaced by that pincode's two
        // localities.
        activity.findViewById(R.id.s1_submit).performClick();
        waitForList(localities, 2);
        assertEquals("Hitech City", localities.getAdapter().getItem(1));

        // Picking Hitech City stores id 6 with the pincode and, as its code went from 0001 to
        // 0101, drops its cached categories.
        shadowOf(localities).performItemClick(1);
        HashMap<String, String> stored = new SessionManagerLocation(app).getUserDetails();
        assertEquals("6", stored.get("location_id"));
        assertEquals("500081", stored.get("location_country"));
        assertEquals("0101", session.getLocationSync("6"));
        assertEquals(0, rows(db, "category_table", "6"));
    }

    @Test
    public void unknownPincodeShowsNoLocalitiesDialog() throws Exception {
        GetLocalities activity = open();
        waitForList((ListView) activity.findViewById(R.id.localities_list), 3);
        EditText pincode = (EditText) activity.findViewById(R.id.pincode);
        pincode.setText("999999");
        activity.findViewById(R.id.s1_submit).performClick();
        // The wait is for a dialog that contains the address view, so a dialog without it does not
        // satisfy the check.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.address) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The pincode field is emptied when nothing matches, and the address view closes the
        // dialog.
        assertEquals("", pincode.getText().toString());
        click(dialog, R.id.address);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        GetLocalities activity = open();
        // The first back shows the dialog; its no button closes it and the activity keeps running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.back_logout_yes));
        click(dialog, R.id.back_logout_no);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The confirm button may call System.exit; the replacement SecurityManager turns that into
        // an exception carrying the status so the test JVM keeps running, and its checkPermission
        // allows everything else, including putting the previous manager back in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.back_logout_yes).performClick();
        } catch (SecurityException leaving) {
            assertEquals("exit 0", leaving.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // If the exit is reached, the exception ends the click handler there, so the finish and
        // the home intent seen below both happened before it.
        assertTrue(activity.isFinishing());
        Intent home = nextStarted(activity);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
