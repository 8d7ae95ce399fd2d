/*
 * Drives the account screens under Robolectric, using set-up and helpers from ShopTest such as
 * signIn, chooseLocality, nextStarted, starts and waitFor. Each test builds an activity, clicks
 * its views and checks the next started intent, the dialog text shown, the stored session or the
 * page loaded. The refer test waits on answers that arrive from a background task, so its checks
 * poll instead of asserting at once.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

/** Terms and privacy, refer & earn, my address, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ShopTest {

    /**
     * Sets a locality first, builds the menu through create, start and resume, and taps drawer
     * item item. It then idles the main looper so the fragment transaction that displayView
     * commits has run before the caller looks at the frame.
     */
    private SlidingMenuActivity menuShowing(int item) {
        chooseLocality();
        SlidingMenuActivity menu = Robolectric.buildActivity(SlidingMenuActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.list_slidermenu)).performItemClick(item);
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private String asset(String name) throws Exception {
        InputStream in = app.getAssets().open(name);
        // The \A delimiter matches only at the start of the input, so next returns the whole file
        // as one token; an empty file would throw NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void termsAndPrivacyShowTheirPagesAndGoBack() throws Exception {
        // one equal to 3 marks Terms as opened from SignIn, and going back must carry the same
        // value to SignIn.
        Intent fromSignIn = new Intent().putExtra("one", "3").putExtra("terms", "1");
        Terms terms = Robolectric.buildActivity(Terms.class, fromSignIn).setup().get();
        // The page is expected as the first child of the content view, so Terms must use a WebView
        // as its whole layout.
        WebView page = (WebView) ((android.view.ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/fonts/terms.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(asset("fonts/terms.html").contains("<title>Terms and Conditions</title>"));
        terms.onBackPressed();
        Intent back = nextStarted(terms);
        assertTrue(starts(back, SignIn.class));
        assertEquals("3", back.getStringExtra("one"));

        // Privacy opened with one equal to 4 is expected to return to SignUp instead.
        Intent fromSignUp = new Intent().putExtra("one", "4").putExtra("conditions", "2");
        Privacy privacy = Robolectric.buildActivity(Privacy.class, fromSignUp).setup().get();
        page = (WebView) ((android.view.ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/fonts/conditions.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(asset("fonts/conditions.html").contains("<title>Privacy Policy</title>"));
        privacy.onBackPressed();
        assertTrue(starts(nextStarted(privacy), SignUp.class));
    }

    @Test
    public void referAndEarnNeedsSignInThenSendsTheFriendsNumber() throws Exception {
        // With no signed-in customer, ReferAndEarn finds no mobile, starts SignIn with one equal
        // to 4 and finishes.
        ReferAndEarn signedOut = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
        Intent signIn = nextStarted(signedOut);
        assertTrue(starts(signIn, SignIn.class));
        assertEquals("4", signIn.getStringExtra("one"));
        assertTrue(signedOut.isFinishing());

        signIn();
        ReferAndEarn refer = Robolectric.buildActivity(ReferAndEarn.class).setup().get();
        EditText friend = (EditText) refer.findViewById(R.id.refer_mobile);
        refer.findViewById(R.id.refer_submit).performClick();
        assertEquals("Please enter mobile number", dialogText());
        // Five digits fail the length check, which needs at least 10 characters.
        friend.setText("91234");
        refer.findViewById(R.id.refer_submit).performClick();
        assertEquals("Enter 10digit mobile number", dialogText());

        friend.setText("9123456789");
        refer.findViewById(R.id.refer_submit).performClick();
        // waitFor polls because the answer arrives through ReferFriend's background step before
        // its dialog is shown.
        waitFor(() -> dialogText().contains("has been referred"));
        // The field is cleared after every server answer, so the number is typed again; the same
        // number now gets the already-referred error text.
        friend.setText("9123456789");
        refer.findViewById(R.id.refer_submit).performClick();
        waitFor(() -> "This number has already been referred".equals(dialogText()));
        friend.setText(MOBILE);
        refer.findViewById(R.id.refer_submit).performClick();
        waitFor(() -> "This number is already a customer".equals(dialogText()));

        // Back always leads to the menu screen, whatever opened this one.
        refer.onBackPressed();
        assertTrue(starts(nextStarted(refer), SlidingMenuActivity.class));
    }

    @Test
    public void myAddressShowsTheLocalityAndChangesIt() throws Exception {
        SlidingMenuActivity menu = menuShowing(4);
        Fragment address = menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The address view is expected to show the locality name and pincode joined by a comma.
        assertEquals("Madhapur, 500081", text(address.getView(), R.id.address_location));
        address.getView().findViewById(R.id.address_change).performClick();
        // Change must clear the locality choice and open GetLocalities, the same outcome as
        // SessionManagerLocation.logoutUser.
        assertFalse(new SessionManagerLocation(app).isLocationAdded());
        assertTrue(starts(nextStarted(menu), GetLocalities.class));

        // The edit icon on a seller page does the same.
        chooseLocality();
        // Constants.SELLER_TYPE is static, so it is set here before the seller screen is built.
        Constants.SELLER_TYPE = "1";
        UserCategoriesActivity sellers = Robolectric.buildActivity(UserCategoriesActivity.class).setup().get();
        // The first fragment and its view may not exist right after setup, so the test polls until
        // both do.
        waitFor(() -> sellers.getSupportFragmentManager().getFragments().size() > 0
                && sellers.getSupportFragmentManager().getFragments().get(0).getView() != null);
        sellers.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.user_location).performClick();
        assertFalse(new SessionManagerLocation(app).isLocationAdded());
        assertTrue(starts(nextStarted(sellers), GetLocalities.class));
    }

    @Test
    public void logoutAsksThenEndsTheSession() {
        signIn();
        SlidingMenuActivity menu = menuShowing(5);
        Dialog ask = ShadowDialog.getLatestDialog();
        // No must keep the session and return to the menu screen.
        ask.findViewById(R.id.logout_logout_no).performClick();
        assertTrue(starts(nextStarted(menu), SlidingMenuActivity.class));
        assertEquals(MOBILE, new SessionManager(app).getUserDetails().get("mobile"));

        // The same dialog is clicked again for Yes, which must clear the session, show a toast and
        // open SignIn with one equal to 5, the extra that SessionManager.logoutUser sends.
        ask.findViewById(R.id.logout_logout_yes).performClick();
        assertNull(new SessionManager(app).getUserDetails().get("mobile"));
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        Intent signIn = nextStarted(menu);
        assertTrue(starts(signIn, SignIn.class));
        assertEquals("5", signIn.getStringExtra("one"));
    }
}
