/*
 * Drives the sign-up, OTP, sign-in and PIN-recovery screens through Robolectric against the
 * `server` from ShopTest, checking the dialogs, toasts, started intents and stored state each step
 * leaves behind. Every screen is opened with an "one" extra that a successful sign-in uses to pick
 * its next screen: "3" leads to Cart, "4" to ReferAndEarn and "5" to SlidingMenuActivity. Outcomes
 * that depend on the server are awaited through waitFor, while local form checks are asserted
 * straight after the click. Several tests call registerCustomer first, so sign-in and PIN recovery
 * have an account to work on.
 */
package com.selrorio.pritania.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Sign up, its OTP, sign in, and a forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTest {

    /**
     * Sets the given value as the "one" extra and runs setup, so the lifecycle has reached resume
     * and the views exist before the caller types into them.
     */
    private static <T extends Activity> T open(Class<T> screen, String one) {
        Intent intent = new Intent().putExtra("one", one);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A lambda cannot assign a local variable, so the one-element array carries out the intent
     * from the check that made the condition true.
     */
    private static Intent waitForStart(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * Both parts must hold, a dialog has been shown and its text is the expected one, so a dialog
     * with other text does not end the wait.
     */
    private static void waitForDialog(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text.equals(dialogText()));
    }

    /**
     * Returns the screen after the click so callers can either read a dialog shown at once or wait
     * for the intent it starts.
     */
    private SignIn signInWith(String one, String mobile, String pin) {
        SignIn signIn = open(SignIn.class, one);
        type(signIn, R.id.signin_mobile, mobile);
        type(signIn, R.id.sign_password, pin);
        signIn.findViewById(R.id.signin_submit).performClick();
        return signIn;
    }

    @Test
    public void signUpChecksFieldsPostsAndOpensOtpCheck() throws Exception {
        // Each click runs the local checks in order: an empty form gives the fields message, and
        // with only a five-digit mobile typed the mobile message comes first even though the other
        // fields are still empty.
        SignUp signUp = open(SignUp.class, "3");
        signUp.findViewById(R.id.s1_submit).performClick();
        assertEquals("Please fill in all the fields", dialogText());
        type(signUp, R.id.s1_mobile, "98765");
        signUp.findViewById(R.id.s1_submit).performClick();
        assertEquals("Please Enter Mobile Number", dialogText());

        type(signUp, R.id.s1_mobile, MOBILE);
        type(signUp, R.id.s1_email, "asha@example.com");
        type(signUp, R.id.firstname, "Asha");
        type(signUp, R.id.lastname, "Rao");
        type(signUp, R.id.s1_password, PIN);
        // Confirm PIN "4321" differs from PIN and pincode "5000" has four digits, so the next two
        // clicks show the PIN mismatch first, then the pincode rule once the PINs match.
        type(signUp, R.id.s1_confirmpassword, "4321");
        type(signUp, R.id.signup_doorno, "Flat 4");
        type(signUp, R.id.signup_address1, "MG Road");
        type(signUp, R.id.city, "Hyderabad");
        type(signUp, R.id.signup_pincode, "5000");
        signUp.findViewById(R.id.s1_submit).performClick();
        assertEquals("Conform Pin Not Matched", dialogText());
        type(signUp, R.id.s1_confirmpassword, PIN);
        signUp.findViewById(R.id.s1_submit).performClick();
        assertEquals("Please Enter 6-Digit Pincode", dialogText());

        type(signUp, R.id.signup_pincode, "500081");
        signUp.findViewById(R.id.s1_submit).performClick();
        // A valid form is posted; success starts OTPCheck with the same "one" value, keeps the
        // number in Constants.USER_MOBILENO and leaves the server holding an OTP for it.
        Intent otp = waitForStart(signUp);
        assertTrue(starts(otp, OTPCheck.class));
        assertEquals("3", otp.getStringExtra("one"));
        assertEquals(MOBILE, Constants.USER_MOBILENO);
        assertNotNull(server.otpFor(MOBILE));
        // The address is also kept locally as one row whose add1 column holds the door number and
        // whose code column holds the pincode.
        Cursor saved = new SQLController(app).open().readData();
        assertEquals(1, saved.getCount());
        assertEquals("Flat 4", saved.getString(saved.getColumnIndex("add1")));
        assertEquals("500081", saved.getString(saved.getColumnIndex("code")));

        // The same number again is refused with the server's reason.
        SignUp again = open(SignUp.class, "3");
        // Filler "x" in the other fields is enough to pass the local checks, so the refusal text
        // comes from the server.
        for (int id : new int[] { R.id.s1_email, R.id.firstname, R.id.lastname, R.id.signup_doorno, R.id.signup_address1, R.id.city }) {
            type(again, id, "x");
        }
        type(again, R.id.s1_mobile, MOBILE);
        type(again, R.id.s1_password, PIN);
        type(again, R.id.s1_confirmpassword, PIN);
        type(again, R.id.signup_pincode, "500081");
        again.findViewById(R.id.s1_submit).performClick();
        waitForDialog("This mobile number is already registered");
    }

    /** The sign-up form as a customer fills it in. */
    private static void fillSignUp(Activity signUp) {
        type(signUp, R.id.s1_mobile, MOBILE);
        type(signUp, R.id.s1_email, "asha@example.com");
        type(signUp, R.id.firstname, "Asha");
        type(signUp, R.id.lastname, "Rao");
        type(signUp, R.id.s1_password, PIN);
        type(signUp, R.id.s1_confirmpassword, PIN);
        type(signUp, R.id.signup_doorno, "Flat 4");
        type(signUp, R.id.signup_address1, "MG Road");
        type(signUp, R.id.city, "Hyderabad");
        type(signUp, R.id.signup_pincode, "500081");
    }

    @Test
    public void signUpAndSignInOpenedOfflineWorkAfterRetry() throws Exception {
        // The network info is kept so it can be put back once both screens have been created
        // offline.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        disconnect();
        // Both screens are set up while disconnected, so each starts in its retry state.
        ActivityController<SignUp> signUp = Robolectric.buildActivity(SignUp.class, new Intent().putExtra("one", "3")).setup();
        ActivityController<SignIn> signIn = Robolectric.buildActivity(SignIn.class, new Intent().putExtra("one", "3")).setup();
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // With the network back, tapping the retry view and idling the main looper brings the form
        // up before it is filled.
        signUp.get().findViewById(R.id.signup_tap).performClick();
        ShadowLooper.idleMainLooper();
        fillSignUp(signUp.get());
        signUp.get().findViewById(R.id.s1_submit).performClick();
        assertTrue(starts(waitForStart(signUp.get()), OTPCheck.class));
        // The OTP is verified straight on the server so the account can sign in below.
        post("OtpVerification", "mobile", MOBILE, "otp", server.otpFor(MOBILE));

        signIn.get().findViewById(R.id.signin_tap).performClick();
        ShadowLooper.idleMainLooper();
        type(signIn.get(), R.id.signin_mobile, MOBILE);
        type(signIn.get(), R.id.sign_password, PIN);
        signIn.get().findViewById(R.id.signin_submit).performClick();
        assertTrue(starts(waitForStart(signIn.get()), Cart.class));
    }

    @Test
    public void requestsWithoutAnAnswerSayTryAgain() throws Exception {
        // With the server stopped no request gets an answer: sign-up shows a dialog with empty
        // text, the OTP check reports a mismatch, and the PIN screens show their retry toasts.
        server.stop();
        SignUp signUp = open(SignUp.class, "3");
        fillSignUp(signUp);
        signUp.findViewById(R.id.s1_submit).performClick();
        waitForDialog("");

        // OTPCheck takes the number from Constants.USER_MOBILENO, which no sign-up in this test
        // has set.
        Constants.USER_MOBILENO = MOBILE;
        OTPCheck check = open(OTPCheck.class, "3");
        type(check, R.id.s2_otpcode, "123456");
        check.findViewById(R.id.otp_submit).performClick();
        waitForDialog("OTP does not match");

        ForgetPIN forget = open(ForgetPIN.class, "5");
        type(forget, R.id.edit_forget, MOBILE);
        forget.findViewById(R.id.proceed).performClick();
        waitFor(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));

        ConformPin newPin = open(ConformPin.class, "5");
        type(newPin, R.id.update_pin, "5678");
        newPin.findViewById(R.id.button1).performClick();
        waitFor(() -> "Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otpCheckVerifiesTheSentCode() throws Exception {
        // The account is created straight on the server, without the sign-up screen.
        post("signup", "mobile", MOBILE, "password", PIN, "email", "a@b.c", "firstname", "Asha", "lastname", "Rao",
                "address_1", "Flat 4", "address_2", "MG Road", "city", "Hyderabad", "postcode", "500081");
        Constants.USER_MOBILENO = MOBILE;
        OTPCheck check = open(OTPCheck.class, "3");
        // The number field is filled from Constants.USER_MOBILENO when the screen opens.
        assertEquals(MOBILE, ((EditText) check.findViewById(R.id.s2_edit_userid)).getText().toString());
        String sent = server.otpFor(MOBILE);
        // The wrong code always differs from the sent one: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(check, R.id.s2_otpcode, sent.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.otp_submit).performClick();
        waitForDialog("OTP does not match");

        type(check, R.id.s2_otpcode, sent);
        check.findViewById(R.id.otp_submit).performClick();
        // The right code opens SignIn and forwards the "one" value.
        Intent signIn = waitForStart(check);
        assertTrue(starts(signIn, SignIn.class));
        assertEquals("3", signIn.getStringExtra("one"));
    }

    @Test
    public void signInKeepsTheSessionAndGoesBackWhereItCameFrom() throws Exception {
        registerCustomer();
        // A five-digit number is refused at once with a dialog and nothing starts, so no wait is
        // needed.
        SignIn shortNumber = signInWith("3", "98765", PIN);
        assertEquals("Please enter mobile number", dialogText());
        assertNull(nextStarted(shortNumber));

        // A wrong PIN is refused by the server and leaves no mobile in the session.
        signInWith("3", MOBILE, "9999");
        waitForDialog("Invalid Mobile Number or Password");
        assertNull(new SessionManager(app).getUserDetails().get("mobile"));

        // A good sign-in keeps the user's details in SessionManager and, with "one" set to "3",
        // opens Cart.
        Intent cart = waitForStart(signInWith("3", MOBILE, PIN));
        assertTrue(starts(cart, Cart.class));
        HashMap<String, String> user = new SessionManager(app).getUserDetails();
        assertEquals(MOBILE, user.get("mobile"));
        assertEquals("101", user.get("userid"));
        assertEquals("Asha", user.get("firstname"));

        // The same account signed in with "4" and "5" shows where the other values lead.
        assertTrue(starts(waitForStart(signInWith("4", MOBILE, PIN)), ReferAndEarn.class));
        assertTrue(starts(waitForStart(signInWith("5", MOBILE, PIN)), SlidingMenuActivity.class));
    }

    @Test
    public void cartOpenedBySignInGoesBackToTheShop() throws Exception {
        registerCustomer();
        Intent opened = waitForStart(signInWith("3", MOBILE, PIN));
        // Cart is built from the exact intent sign-in started, so it sees the extras sign-in put
        // there; its qtyminus view then starts UserSubCategoriesActivity without any wait.
        Cart cart = Robolectric.buildActivity(Cart.class, opened).setup().get();
        cart.findViewById(R.id.qtyminus).performClick();
        assertTrue(starts(nextStarted(cart), UserSubCategoriesActivity.class));
    }

    @Test
    public void forgottenPinIsReplacedThroughAnOtp() throws Exception {
        registerCustomer();
        ForgetPIN forget = open(ForgetPIN.class, "5");
        // A number with no account is refused with the server's dialog.
        type(forget, R.id.edit_forget, "0000000000");
        forget.findViewById(R.id.proceed).performClick();
        waitForDialog("This mobile number is not registered");

        type(forget, R.id.edit_forget, MOBILE);
        forget.findViewById(R.id.proceed).performClick();
        // A registered number starts ForgetOTP.
        assertTrue(starts(waitForStart(forget), ForgetOTP.class));

        // A fresh ForgetOTP shows the number entered on ForgetPIN, and the server's OTP for that
        // number opens ConformPin.
        ForgetOTP otp = open(ForgetOTP.class, "5");
        assertEquals(MOBILE, ((EditText) otp.findViewById(R.id.forget_usernumber)).getText().toString());
        type(otp, R.id.forgetotp, server.otpFor(MOBILE));
        otp.findViewById(R.id.forgetotp_submit).performClick();
        assertTrue(starts(waitForStart(otp), ConformPin.class));
        ForgetOTP resend = open(ForgetOTP.class, "5");
        // Resend needs no server answer: the click itself starts ForgetPIN again.
        resend.findViewById(R.id.forgetotp_resend).performClick();
        assertTrue(starts(nextStarted(resend), ForgetPIN.class));

        ConformPin newPin = open(ConformPin.class, "5");
        // The new PIN "5678" is accepted and SlidingMenuActivity opens, as it does for "one" set
        // to "5".
        type(newPin, R.id.update_pin, "5678");
        newPin.findViewById(R.id.button1).performClick();
        assertTrue(starts(waitForStart(newPin), SlidingMenuActivity.class));

        // The old PIN is now refused and only the new one signs in.
        signInWith("5", MOBILE, PIN);
        waitForDialog("Invalid Mobile Number or Password");
        assertTrue(starts(waitForStart(signInWith("5", MOBILE, "5678")), SlidingMenuActivity.class));
    }
}
