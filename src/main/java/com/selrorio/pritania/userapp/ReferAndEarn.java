/*
 * Requires a stored mobile number; without one it hands over to SignIn and closes. On creation it
 * fixes a request time and an MD5 hex key computed from SecretKey and that time. Each valid submit
 * runs ReferFriend, which posts the key, the time, the customer's mobile and the friend's number
 * to REFER_URL off the main thread. The answer text, or a retry prompt, is shown in a dialog that
 * only its own button closes. Back always returns to SlidingMenuActivity.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritania.network.ServiceUrls;
import com.pritania.utils.NetworkUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends a friend's mobile number to the server for the signed-in customer and shows the answer.
 */
public class ReferAndEarn extends Activity implements View.OnClickListener {

	private static final String REFER_URL = ServiceUrls.URL_BASE + "refer_friend";

	EditText refer_mobile;
	Button refer_submit;
	ImageView referal_back;
	TextView referal_add_label, refer_textheading;
	/**
	 * Answer is written by the background step and read in onPostExecute; null there means no
	 * usable answer arrived.
	 */
	String MobileNumber, REFER_MOBILE, Answer, formattedDate;
	String SecretKey = "YOUR_SECRET_KEY";
	StringBuffer MD5Hash;
	/**
	 * Holds the progress dialog of the running ReferFriend; showMessage builds its own local
	 * Dialog instead.
	 */
	ProgressDialog dialog;
	JSONParser jsonParser = new JSONParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first on both the
		// redirect and the normal path.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MobileNumber = new SessionManager(getApplicationContext()).getUserDetails().get("mobile");
		if (MobileNumber == null) {
			// Signing in brings the customer back here.
			Intent i1 = new Intent(this, SignIn.class);
			i1.putExtra("one", "4");
			startActivity(i1);
			finish();
			return;
		}
		setContentView(R.layout.referandearn);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		referal_back = (ImageView) findViewById(R.id.referal_back);
		referal_add_label = (TextView) findViewById(R.id.referal_add_label);
		refer_textheading = (TextView) findViewById(R.id.refer_textheading);
		refer_mobile = (EditText) findViewById(R.id.refer_mobile);
		refer_submit = (Button) findViewById(R.id.refer_submit);
		referal_add_label.setTypeface(face);
		refer_textheading.setTypeface(face);
		refer_mobile.setTypeface(face);
		refer_submit.setTypeface(face);
		refer_submit.setOnClickListener(this);
		referal_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The time and key are made once per screen, so every submit from this screen sends the
		// same request_time and key.
		formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		computeMD5Hash(SecretKey + "-" + formattedDate);
	}

	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			digest.update(password.getBytes());
			MD5Hash = new StringBuffer();
			for (byte b : digest.digest()) {
				String h = Integer.toHexString(0xFF & b);
				// toHexString drops leading zeros, so byte 0x0a gives a and is padded to 0a. This
				// keeps two characters per byte, 32 for the 16-byte digest.
				MD5Hash.append(h.length() < 2 ? "0" + h : h);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the length is checked: the trimmed text needs at least 10 characters, and longer
		// input passes.
		REFER_MOBILE = refer_mobile.getText().toString().trim();
		if (REFER_MOBILE.length() == 0) {
			showMessage(R.layout.advanced_dialog, "Please enter mobile number");
		} else if (REFER_MOBILE.length() < 10) {
			showMessage(R.layout.advanced_dialog, "Enter 10digit mobile number");
		} else if (NetworkUtil.checkInternetConnection(this)) {
			new ReferFriend().execute();
		} else {
			showMessage(R.layout.internet_advance_layout, null);
		}
	}

	/**
	 * Shows the dialog layout, with the message in its text when one is given, until its button is
	 * pressed.
	 */
	private void showMessage(int layout, String message) {
		final Dialog dialog = new Dialog(this);
		// As in onCreate, the title feature must be dropped before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// internet_advance_layout is shown with null and keeps its own text; any layout given a
		// message must contain textView2, and every layout must contain logout_yes.
		if (message != null) {
			((TextView) dialog.findViewById(R.id.textView2)).setText(message);
		}
		Button ok = (Button) dialog.findViewById(R.id.logout_yes);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		// Consuming every key, Back included, together with the disabled outside touch, leaves the
		// OK button as the only way to close the dialog.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				return true;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Opens the menu screen rather than returning to whatever opened this one, then finishes.
		startActivity(new Intent(this, SlidingMenuActivity.class));
		finish();
	}

	private class ReferFriend extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ReferAndEarn.this);
			dialog.setMessage("Please Wait .... ");
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> datap = new ArrayList<NameValuePair>();
			datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
			datap.add(new BasicNameValuePair("request_time", formattedDate));
			datap.add(new BasicNameValuePair("mobile", MobileNumber));
			datap.add(new BasicNameValuePair("refer_mobile", REFER_MOBILE));
			JSONObject responseObj = jsonParser.makeHttpRequest(REFER_URL, "POST", datap);
			// Reset first so an answer from an earlier submit is never shown again.
			Answer = null;
			if (responseObj != null) {
				JSONObject userDetails = responseObj.optJSONObject("userDetails");
				if (userDetails != null) {
					// The answer must contain an object named userDetails. A success value of
					// true, in any case, shows its data text; anything else shows its error text.
					// Example: success false with error X shows X.
					Answer = "true".equalsIgnoreCase(userDetails.optString("success"))
							? userDetails.optString("data") : userDetails.optString("error");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			dialog.dismiss();
			if (Answer == null) {
				showMessage(R.layout.advanced_dialog, "Please try again");
			} else {
				showMessage(R.layout.advanced_dialog, Answer);
				// The field is cleared whenever the server answered, whether with success or with
				// an error.
				refer_mobile.setText("");
			}
		}
	}
}
