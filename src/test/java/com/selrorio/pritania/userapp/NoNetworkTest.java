/*
 * Opens each screen that fetches data while disconnected and checks that it reports no internet
 * instead of sending requests. The local open resets ShadowDialog so the dialog found afterwards
 * is one this screen showed, and assertNoInternetDialog checks that dialog and dismisses it. The
 * server's request count, taken before any screen opens, must be unchanged at the end, after a
 * pause for late background work.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** With no network, each screen that fetches says so instead of fetching. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest extends ShopTest {

    /**
     * After the reset getLatestDialog returns null unless this screen shows a dialog, so a dialog
     * from an earlier screen cannot pass for its own.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        ShadowDialog.reset();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The no-internet dialog is showing: its OK button closes it. */
    private static void assertNoInternetDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The no-internet layout has no textView2 view, which tells it apart from dialogs whose
        // layout does; logout_yes is its OK button.
        assertNull(dialog.findViewById(R.id.textView2));
        click(dialog, R.id.logout_yes);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void screensThatFetchShowTheirNoInternetDialogOrRetryView() throws Exception {
        signIn();
        // The count is taken after sign-in, so chooseLocality and every screen below must add no
        // request.
        int before = server.requests();
        chooseLocality();
        disconnect();

        open(GetLocalities.class);
        assertNoInternetDialog();
        open(SlidingMenuActivity.class); // the home banner
        assertNoInternetDialog();
        Constants.STATUS_ORDER_ID = "1001";
        for (Class<? extends Activity> screen : new Class[] { Coupons.class, UserOrderStatus.class, OTPCheck.class, ForgetPIN.class }) {
            open(screen);
            assertNoInternetDialog();
        }

        Constants.SELLER_TYPE = "1";
        UserCategoriesActivity categories = open(UserCategoriesActivity.class);
        waitFor(() -> categories.findViewById(R.id.btn_usercat_tap).getVisibility() == View.VISIBLE);
        assertEquals("No Internet connection.", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the subcategories wait needs a new toast, not the one the
        // categories screen already showed with the same text.
        ShadowToast.reset();
        Constants.CATEGORY_ID = "65";
        Constants.MANUFACTURER_ID = "11";
        open(UserSubCategoriesActivity.class);
        waitFor(() -> "No Internet connection.".equals(ShadowToast.getTextOfLatestToast()));

        SignIn signIn = open(SignIn.class);
        // Sign-in and sign-up show their retry views and hide their forms instead of a dialog.
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.signin_tap).getVisibility());
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.scrollview).getVisibility());
        SignUp signUp = open(SignUp.class);
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.signup_tap).getVisibility());
        assertEquals(View.INVISIBLE, signUp.findViewById(R.id.signup_page).getVisibility());

        // With one line in the cart, confirming the order shows the dialog.
        putInCart("Tomato", "45.00", "3001", "1");
        ConfirmOrder confirm = open(ConfirmOrder.class);
        confirm.findViewById(R.id.confirm_order).performClick();
        assertNoInternetDialog();
        ReferAndEarn refer = open(ReferAndEarn.class);
        ((EditText) refer.findViewById(R.id.refer_mobile)).setText("9123456789");
        refer.findViewById(R.id.refer_submit).performClick();
        assertNoInternetDialog();

        // The pause and the looper idle give any late background work the chance to reach the
        // server before the counts are compared.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.requests());
    }
}
