/*
 * Shows a sign-in form for mobile number and PIN, checks the input, and posts it with a request
 * key to a login endpoint on a background task. onCreate branches on connectivity. Online, it
 * wires all listeners and derives the request key from the secret and the formatted creation time.
 * Offline, it hides the form and shows a retry button that recreates the activity once a network
 * is present. The "one" extra, kept in TrueTest, decides where back and a successful sign-in lead.
 * USERSignIn writes the parsed reply into the activity's fields, and onPostExecute reads them to
 * store the session or show an error.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignIn extends Activity implements OnClickListener {
	Button home_re, SignIn_2;
	ImageView simage, signin_back, image1, image2;
	TextView ForgotPin, Privacy, Terms, SignUp, lsignin, conditions,
			conditions3;
	/**
	 * Every sign-in attempt is a POST to this endpoint carrying key, request_time, mobile and
	 * password.
	 */
	private static final String LOGIN_URL = "https://shop.example/admin/index.php?route=feed/api/login";
	View view1;
	JSONParser jsonParser = new JSONParser();
	ScrollView scrollview;

	JSONObject responseObj;
	ProgressDialog dialog;
	/**
	 * MOBILE and PIN are filled by onClick, and Success and ErrorMsg by USERSignIn's background
	 * step. onPostExecute branches on Success, where null means no usable reply.
	 */
	String Success, MOBILE, PIN, ErrorMsg;
	/**
	 * Profile values copied from the reply's data object and passed to
	 * SessionManager.createLoginSession on success.
	 */
	String userid, gmail, fname, lname, Address1, Address2, city, pincode;

	/**
	 * formattedDate is set once in onCreate and MD5Hash is derived from it, so the two stay
	 * matched for every request this activity instance makes.
	 */
	String HashPassword, formattedDate;
	StringBuffer MD5Hash;
	String RequestTime = null, SecretKey = "SECRET_KEY_PLACEHOLDER",
			NewSecretKey = null;
	SessionManager session;
	Typeface face;
	JSONArray jsonarray;
	ArrayList<String> mylist = new ArrayList<String>();
	ArrayList<String> CategoryId = new ArrayList<String>();
	EditText MobileNumber, Pin;
	LinearLayout layout1, termsandconditions;

	ArrayList<String> getlist;
	ArrayList<ManufaturePojo> tempgetlist;

	/**
	 * Passed as the flags argument of Base64.encodeToString in convertToHex; 0 selects the default
	 * encoding.
	 */
	public static int NO_OPTIONS = 0;
	/**
	 * TrueTest holds the "one" extra; its start value "" matches none of the "3", "4", "5"
	 * branches, so back and success then add no navigation of their own.
	 */
	String TrueTest = "", CodeTest;
	SimpleDateFormat sdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pritania_signin);

		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		simage = (ImageView) findViewById(R.id.signin_imageView);
		home_re = (Button) findViewById(R.id.signin_tap);
		lsignin = (TextView) findViewById(R.id.checkout_add_label);
		image1 = (ImageView) findViewById(R.id.image1);
		image2 = (ImageView) findViewById(R.id.image2);
		view1 = findViewById(R.id.view1);
		termsandconditions = (LinearLayout) findViewById(R.id.termsandconditions);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		Terms = (TextView) findViewById(R.id.signin_conditions2);
		Privacy = (TextView) findViewById(R.id.signin_conditions4);
		SignUp = (TextView) findViewById(R.id.signup);
		ForgotPin = (TextView) findViewById(R.id.forget_pass);
		SignIn_2 = (Button) findViewById(R.id.signin_submit);
		MobileNumber = (EditText) findViewById(R.id.signin_mobile);
		Pin = (EditText) findViewById(R.id.sign_password);
		conditions = (TextView) findViewById(R.id.conditions);
		conditions3 = (TextView) findViewById(R.id.conditions3);

		Terms.setTypeface(face);
		Privacy.setTypeface(face);
		SignUp.setTypeface(face);
		ForgotPin.setTypeface(face);
		SignIn_2.setTypeface(face);
		MobileNumber.setTypeface(face);
		Pin.setTypeface(face);
		home_re.setTypeface(face);
		conditions.setTypeface(face);
		conditions3.setTypeface(face);

		signin_back = (ImageView) findViewById(R.id.signin_back);

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// Only this branch creates session and sets the submit listener, so the offline branch
		// keeps the form hidden until recreate() runs onCreate again.
		if (networkInfo != null && networkInfo.isConnected()) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				// Values "3", "4" and "5" choose Cart or SlidingMenuActivity as the back target
				// and, after sign-in, the next screen.
				TrueTest = extras.getString("one");

			}
			signin_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// For "5" the menu opens but this screen is not finished, unlike the "4" and
					// "3" branches.
					if (TrueTest.equalsIgnoreCase("5")) {
						Intent i1 = new Intent(SignIn.this,
								SlidingMenuActivity.class);
						startActivity(i1);
					} else if (TrueTest.equalsIgnoreCase("4")) {
						Intent ref = new Intent(SignIn.this,
								SlidingMenuActivity.class);
						startActivity(ref);
						finish();

					} else if (TrueTest.equalsIgnoreCase("3")) {
						Intent ref = new Intent(SignIn.this, Cart.class);
						startActivity(ref);
						SignIn.this.finish();

					}
				}
			});

			session = new SessionManager(getApplicationContext());
			// here is an onclicklistener =========================
			SignIn_2.setOnClickListener(this);

			// The timestamp is taken when the screen is created, not at submit time; it is sent as
			// request_time and is also appended after a hyphen to the secret before hashing.
			Date date = new Date();
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formattedDate = sdf.format(date);

			// request key is the MD5 of "<secret>-<request time>"
			NewSecretKey = SecretKey + "-" + formattedDate;

			// Fills MD5Hash, which doInBackground sends as the key; the click handler set above
			// cannot run before onCreate returns, so the hash always exists first.
			computeMD5Hash(NewSecretKey);

			Terms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent is = new Intent(SignIn.this, Terms.class);
					is.putExtra("one", TrueTest);
					is.putExtra("terms", "1");
					startActivity(is);
				}
			});

			Privacy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent is = new Intent(SignIn.this, Privacy.class);
					is.putExtra("one", TrueTest);
					is.putExtra("conditions", "1");
					startActivity(is);
				}
			});
			SignUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i1 = new Intent(SignIn.this, SignUp.class);
					i1.putExtra("one", TrueTest);
					startActivity(i1);

				}
			});

			ForgotPin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i1 = new Intent(SignIn.this, ForgetPIN.class);
					i1.putExtra("one", TrueTest);
					startActivity(i1);

				}
			});

			// Online, the no-network image and retry button stay hidden.
			simage.setVisibility(View.INVISIBLE);
			home_re.setVisibility(View.INVISIBLE);

		} else {
			// Offline, only the no-network image and retry button are shown, and every form view
			// is hidden.
			simage.setVisibility(View.VISIBLE);
			home_re.setVisibility(View.VISIBLE);
			signin_back.setVisibility(View.INVISIBLE);
			lsignin.setVisibility(View.INVISIBLE);
			SignUp.setVisibility(View.INVISIBLE);
			image1.setVisibility(View.INVISIBLE);
			image2.setVisibility(View.INVISIBLE);
			MobileNumber.setVisibility(View.INVISIBLE);
			Pin.setVisibility(View.INVISIBLE);
			SignIn_2.setVisibility(View.INVISIBLE);
			ForgotPin.setVisibility(View.INVISIBLE);
			view1.setVisibility(View.INVISIBLE);
			termsandconditions.setVisibility(View.INVISIBLE);
			layout1.setVisibility(View.INVISIBLE);
			scrollview.setVisibility(View.INVISIBLE);

			home_re.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Connectivity is read again at tap time, since it may have changed after
					// onCreate.
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {

						simage.setVisibility(View.INVISIBLE);
						home_re.setVisibility(View.INVISIBLE);
						signin_back.setVisibility(View.VISIBLE);
						lsignin.setVisibility(View.VISIBLE);
						SignUp.setVisibility(View.VISIBLE);
						image1.setVisibility(View.VISIBLE);
						image2.setVisibility(View.VISIBLE);
						MobileNumber.setVisibility(View.VISIBLE);
						Pin.setVisibility(View.VISIBLE);
						SignIn_2.setVisibility(View.VISIBLE);
						ForgotPin.setVisibility(View.VISIBLE);

						view1.setVisibility(View.VISIBLE);
						termsandconditions.setVisibility(View.VISIBLE);
						layout1.setVisibility(View.VISIBLE);
						scrollview.setVisibility(View.VISIBLE);
						// onCreate runs again online and sets up what the offline start skipped.
						recreate();
					} else {

						simage.setVisibility(View.VISIBLE);
						home_re.setVisibility(View.VISIBLE);
						signin_back.setVisibility(View.INVISIBLE);
						lsignin.setVisibility(View.INVISIBLE);
						SignUp.setVisibility(View.INVISIBLE);
						image1.setVisibility(View.INVISIBLE);
						image2.setVisibility(View.INVISIBLE);
						MobileNumber.setVisibility(View.INVISIBLE);
						Pin.setVisibility(View.INVISIBLE);
						SignIn_2.setVisibility(View.INVISIBLE);
						ForgotPin.setVisibility(View.INVISIBLE);
						view1.setVisibility(View.INVISIBLE);
						termsandconditions.setVisibility(View.INVISIBLE);
						layout1.setVisibility(View.INVISIBLE);
						scrollview.setVisibility(View.INVISIBLE);
					}

				}
			});

		}
	}

	/**
	 * Returns the Base64 text of the whole array, encoded with NO_OPTIONS as flags; the
	 * StringBuffer only wraps that one string.
	 */
	private static String convertToHex(byte[] data) throws IOException {
		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Digests the string's bytes, in the platform default charset, with MD5 and stores the 16
	 * bytes in MD5Hash as 32 lowercase hex characters, replacing any earlier value. If MD5 were
	 * unavailable, MD5Hash would keep its previous value, which is null on first use.
	 */
	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF maps a negative byte into 0–255; for example, byte -1 becomes
				// 255 and then "ff" instead of "ffffffff".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit values so each byte takes exactly two characters; for example,
				// 10 gives "a" and becomes "0a".
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		MOBILE = MobileNumber.getText().toString();
		PIN = Pin.getText().toString();
		if (MOBILE.length() == 0 && PIN.length() == 0) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// This branch shows the layout's default text; the later branches replace textView2
			// with a specific message.
			dialog.setContentView(R.layout.advanced_dialog);

			Button ok = (Button) dialog.findViewById(R.id.logout_yes);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);

			// Returning true consumes every key, including back, so the OK button is the only way
			// to close this dialog; the other dialogs use the same pattern.
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
		} else if (MOBILE.length() < 10) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
			textView2.setText("Please enter mobile number");
			Button ok = (Button) dialog.findViewById(R.id.logout_yes);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
		} else if (PIN.length() < 4) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
			textView2.setText("Please enter 4 digits pin number");
			Button ok = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
		} else {
			// Connectivity is checked again at submit time, because the network may have dropped
			// after onCreate.
			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				// A new task is made for each attempt, since an AsyncTask instance can be executed
				// only once.
				new USERSignIn().execute();
			} else {
				final Dialog internet = new Dialog(this);

				internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				internet.setContentView(R.layout.internet_advance_layout);
				internet.show();
				internet.setCanceledOnTouchOutside(false);
				Button ok = (Button) internet.findViewById(R.id.logout_yes);

				internet.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {
						return true;
					}
				});

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						internet.dismiss();
					}
				});
			}

		}

	}

	/**
	 * super.onBackPressed() finishes this activity first; the next screen is then chosen by
	 * TrueTest, and any other value just closes the screen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (TrueTest.equalsIgnoreCase("5")) {
			Intent i1 = new Intent(SignIn.this, SlidingMenuActivity.class);
			i1.putExtra("one", TrueTest);
			startActivity(i1);

			finish();
		} else if (TrueTest.equalsIgnoreCase("4")) {
			Intent i1 = new Intent(SignIn.this, SlidingMenuActivity.class);
			i1.putExtra("one", TrueTest);
			startActivity(i1);

			finish();
		} else if (TrueTest.equalsIgnoreCase("3")) {
			Intent ref = new Intent(SignIn.this, Cart.class);
			ref.putExtra("one", TrueTest);
			startActivity(ref);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (dialog != null) {
			if (dialog.isShowing())
				dialog.cancel();
		}
	}

	/**
	 * Runs the login request off the main thread, while onPreExecute and onPostExecute run on it.
	 * Results pass through activity fields, which AsyncTask makes visible to onPostExecute.
	 */
	private class USERSignIn extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so onDestroy can cancel it; overriding onBackPressed
			// without calling super keeps back from dismissing it.
			dialog = new ProgressDialog(SignIn.this) {
				@Override
				public void onBackPressed() {
					dialog.setCancelable(false);
				}
			};
			dialog.setMessage("Please Wait .... ");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		protected Void doInBackground(Void... parms) {

			try {
				// Reset so a reply from an earlier attempt cannot be mistaken for this one; if the
				// request or parsing fails, Success stays null and onPostExecute shows "Please try
				// again".
				Success = null;
				userid = null;
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();
				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				// MD5Hash and formattedDate both come from onCreate, and the key is derived from
				// that same time value.
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("mobile", MOBILE));
				datap.add(new BasicNameValuePair("password", PIN));

				// A blocking network call, which is allowed here because doInBackground runs on a
				// worker thread; a null return leaves Success null.
				responseObj = jsonParser.makeHttpRequest(LOGIN_URL, "POST",
						datap);

				if (responseObj != null) {
					Log.e("JSON Response", responseObj.toString());

					JSONObject jsonObj = new JSONObject(responseObj.toString());
					// Two reply shapes are handled: a userDetails object holding success and data,
					// or a top-level error string. Any other shape leaves Success null.
					if (jsonObj.has("userDetails")) {

						JSONObject userDetails = responseObj
								.getJSONObject("userDetails");
						// getJSONObject throws JSONException when data is absent, so that case
						// lands in the catch with Success still null.
						JSONObject userDetails1 = userDetails
								.getJSONObject("data");

						if (userDetails1 != null) {
							// Any value other than "true", in any letter case, is treated as
							// failure.
							Success = userDetails.getString("success");

							if (Success.equalsIgnoreCase("true")) {
								JSONObject data = userDetails
										.getJSONObject("data");
								// Each getString throws if its key is missing, which ends parsing
								// in the catch.
								userid = data.getString("user_id");
								gmail = data.getString("email");
								fname = data.getString("firstname");
								lname = data.getString("lastname");
								Address1 = data.getString("address_1");
								Address2 = data.getString("address_2");
								city = data.getString("city");
								pincode = data.getString("postcode");

							} else {
								JSONObject data = userDetails
										.getJSONObject("data");
								// On failure the message is read from the error entry in
								// userDetails, alongside data rather than inside it.
								ErrorMsg = userDetails.getString("error");
							}

						}
					} else if (jsonObj.has("error")) {
						// Sets a non-null failure value so that onPostExecute shows the
						// invalid-credentials dialog instead of the retry toast.
						Success = "false";
						ErrorMsg = jsonObj.getString("error");
						Log.e(" ErrorMsg", ErrorMsg);

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			// Dismissed first, so every outcome below starts with the progress dialog gone.
			dialog.dismiss();

			// There are three outcomes: null or empty Success means no usable reply, "true" means
			// signed in, and anything else, such as "false", means the credentials were rejected.
			if (Success == null || Success.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please try again",
						Toast.LENGTH_SHORT).show();
			} else if (Success.equalsIgnoreCase("true")) {

				if (userid != null) {
					// The session is saved before navigating, so the next screen can read it.
					session.createLoginSession(MOBILE, userid, gmail, fname,
							lname, Address1, Address2, city, pincode);
					// "4" opens ReferAndEarn, "5" clears the stack back to SlidingMenuActivity
					// with EXIT set, and "3" opens Cart; any other value stores the session but
					// stays on this screen.
					if (TrueTest.equalsIgnoreCase("4")) {

						Intent i1 = new Intent(SignIn.this, ReferAndEarn.class);
						i1.putExtra("one", TrueTest);
						startActivity(i1);

						SignIn.this.finish();
					} else if (TrueTest.equalsIgnoreCase("5")) {
						Intent i1 = new Intent(SignIn.this,
								SlidingMenuActivity.class);
						i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i1.putExtra("EXIT", true);
						startActivity(i1);

						SignIn.this.finish();
					} else if (TrueTest.equalsIgnoreCase("3")) {
						Intent i1 = new Intent(SignIn.this, Cart.class);
						i1.putExtra("one", TrueTest);
						startActivity(i1);

						SignIn.this.finish();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Invalid Customer ID", Toast.LENGTH_SHORT).show();
				}

			} else {

				// This local dialog shadows the ProgressDialog field and is closed only by its OK
				// button.
				final Dialog dialog = new Dialog(SignIn.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);

				TextView textView2 = (TextView) dialog
						.findViewById(R.id.textView2);
				textView2.setText("Invalid Mobile Number or Password");
				Button ok = (Button) dialog.findViewById(R.id.logout_yes);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);

				dialog.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {
						return true;
					}
				});

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
			}

		}
	}

}
