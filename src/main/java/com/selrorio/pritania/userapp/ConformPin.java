/*
 * Lets the user set a new PIN for the mobile number held in Constants.USER_FORGETMOBILENO and
 * posts it to the server. onCreate hashes the secret joined with a timestamp into MD5Hash and
 * keeps the timestamp in formattedDate; UserUpdatePassword later sends both, so the key and
 * request_time always describe the same moment. Tapping submit checks the PIN length and the
 * network, then runs the task. doInBackground fills Success_Code and ErrorMsg, and onPostExecute
 * branches on them. The "one" extra, kept in CPIN, decides whether going back reopens ForgetOTP.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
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

@SuppressLint("SimpleDateFormat")
public class ConformPin extends Activity {
	EditText Mobile,Pin;
	Button submit;
	ImageView conformpin_back;
	private static final String OTPCHECK_URL = "https://store.example/admin/index.php?route=feed/api/update_password";
	String RequestTime = null;
	/**
	 * Prefix of the string that is hashed into the request key, so changing it changes every key
	 * this screen sends.
	 */
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	SimpleDateFormat sdf;
	String formattedDate;
	/**
	 * Lowercase hex digest filled by computeMD5Hash in onCreate; doInBackground reads it, so it
	 * must be computed before submit can run the task.
	 */
	StringBuffer MD5Hash;
	/**
	 * ONUMBER holds the PIN read at submit time and sent as "password"; ErrorMsg is set only on
	 * the failure branch and shown by the "400" dialog.
	 */
	String ONUMBER,ErrorMsg,Success;
	TextView checkout_add_label;
	Typeface face;
	String HashPassword;
	ProgressDialog dialog;
	ArrayList<ManufaturePojo> tempgetlist;
	ArrayList<String> getlist;
	String  PHONE;
	JSONObject responseObj;
	JSONArray jsonarray;
	/**
	 * Passed as the Base64 flags argument in convertToHex; 0 is Base64.DEFAULT.
	 */
	public static int NO_OPTIONS = 0;
	JSONParser jsonParser = new JSONParser();
	ArrayList<String> mylist = new ArrayList<String>();
	ArrayList<String> CategoryId = new ArrayList<String>();
	/**
	 * Both start empty; Success_Code "" means no usable reply, and CPIN stays "" when the intent
	 * carries no extras.
	 */
	String CPIN="",Success_Code="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_pin);

		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		Mobile = (EditText) findViewById(R.id.update_mobile);
		Pin = (EditText) findViewById(R.id.update_pin);
		submit = (Button) findViewById(R.id.button1);
		conformpin_back=(ImageView)findViewById(R.id.conformpin_back);
		checkout_add_label=(TextView)findViewById(R.id.checkout_add_label);

		// ********************* Type faces************************************
		checkout_add_label.setTypeface(face);
		Mobile.setTypeface(face);
		Pin.setTypeface(face);
		submit.setTypeface(face);

		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			CPIN=extras.getString("one");
		}
		conformpin_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the values "3", "4" and "5" lead back to ForgetOTP, and the same value is
				// passed on as "one"; any other value makes this tap do nothing.
				if(CPIN.equalsIgnoreCase("5")||CPIN.equalsIgnoreCase("4")||CPIN.equalsIgnoreCase("3")){
					Intent i=new Intent(ConformPin.this,ForgetOTP.class);
					i.putExtra("one",CPIN);
					startActivity(i);
				}
			}
		});

		// request key: MD5 of the secret joined with the request time
		Date date = new Date();
		// The pattern yields a 19-character timestamp, which is joined to the secret with "-". It
		// is built once here, so every submit from this screen reuses the same request_time and
		// key.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);
		NewSecretKey = SecretKey + "-" + formattedDate;
		computeMD5Hash(NewSecretKey);

		// Display only: the request sends Constants.USER_FORGETMOBILENO itself, so edits to this
		// field are not sent.
		Mobile.setText(Constants.USER_FORGETMOBILENO);

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ONUMBER = Pin.getText().toString();
				// Only the length is checked: "" gives the empty-PIN dialog, 1 to 3 characters
				// give the 4-digit dialog, and 4 or more (for example "12345") go on to the
				// network check.
				if (ONUMBER.length() == 0) {
					final Dialog dialog = new Dialog(ConformPin.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.advanced_dialog);

					TextView mobile = (TextView) dialog
							.findViewById(R.id.textView2);
					mobile.setText("Please enter pin number");
					Button ok = (Button) dialog.findViewById(R.id.logout_yes);

					dialog.show();
					dialog.setCanceledOnTouchOutside(false);
					// Returning true for every key consumes the back key as well, so only the OK
					// button closes this dialog.
					dialog.setOnKeyListener(new Dialog.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								return true;
							} else {
								return true;
							}

						}
					});
					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});

				} else if (ONUMBER.length() <4) {
					final Dialog dialog = new Dialog(ConformPin.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.advanced_dialog);

					TextView mobile = (TextView) dialog
							.findViewById(R.id.textView2);
					mobile.setText("Please enter 4 digits pin number");
					Button ok = (Button) dialog.findViewById(R.id.logout_yes);

					dialog.show();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnKeyListener(new Dialog.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode,
								KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								return true;
							} else {
								return true;
							}

						}
					});
					ok.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});

				}
					else{
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
					// getActiveNetworkInfo returns null when there is no network, hence the null
					// check before isConnected.
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

					if (networkInfo != null && networkInfo.isConnected()) {
						new UserUpdatePassword().execute();
					} else {

						final Dialog internet = new Dialog(ConformPin.this);
						internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
						internet.setContentView(R.layout.internet_advance_layout);

						internet.show();
						internet.setCanceledOnTouchOutside(false);
						Button ok = (Button) internet
								.findViewById(R.id.logout_yes);

						internet.setOnKeyListener(new Dialog.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface arg0,
									int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									return true;
								} else {
									return true;
								}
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
		});

	}

	/**
	 * Returns the Base64 text of the whole array with default flags, collected through a
	 * StringBuffer.
	 */
	private static String convertToHex(byte[] data) throws java.io.IOException {
		StringBuffer sb = new StringBuffer();
		String hex = null;
		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Stores its result in the MD5Hash field instead of returning it. Each of the 16 digest bytes
	 * becomes two hex digits, giving 32 characters. If MD5 is unavailable, MD5Hash is not
	 * assigned.
	 */
	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {

				// Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"); a small value
				// such as 10 gives "a", which the loop below pads to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);

				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);

			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();

		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; for CPIN 3, 4 or 5 ForgetOTP is then started
		// with the same value.
		super.onBackPressed();
		if(CPIN.equalsIgnoreCase("5")||CPIN.equalsIgnoreCase("4")||CPIN.equalsIgnoreCase("3")){
			Intent i=new Intent(ConformPin.this,ForgetOTP.class);
			i.putExtra("one",CPIN);
			startActivity(i);
		}
	}

	private class UserUpdatePassword extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Overriding onBackPressed without calling super keeps the back key from dismissing
			// the progress dialog while the request runs.
			dialog = new ProgressDialog(ConformPin.this) {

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

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Reset on every run so that a code from an earlier attempt cannot steer
				// onPostExecute.
				Success_Code = "";
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				// The key and request_time come from the same onCreate timestamp; mobile comes
				// from Constants and password is the entered PIN.
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("mobile", Constants.USER_FORGETMOBILENO));
				datap.add(new BasicNameValuePair("password", ONUMBER));

				responseObj = jsonParser.makeHttpRequest(OTPCHECK_URL, "POST",
						datap);
				Log.e(" OTP CHECK Response From JSON", String.valueOf(responseObj));
				// With a null response Success_Code stays "", and onPostExecute shows "Please Try
				// Again". A missing key makes org.json throw JSONException, which is caught below
				// and also leaves the code "" unless it was already set.
				if (responseObj != null) {

					JSONObject userDetails = responseObj
							.getJSONObject("userDetails");
					if (userDetails != null) {

						Success = userDetails.getString("success");

						// "true" in any letter case reads success_code; any other value reads
						// error_code and the error text instead.
						if (Success.equalsIgnoreCase("true")) {
							Success_Code = userDetails.getString("success_code");
							Log.v("Success code", Success_Code);

						} else {
							Success_Code = userDetails.getString("error_code");
							ErrorMsg = userDetails.getString("error");
							Log.v("ErrorMsg", ErrorMsg);

						}
					}

				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// Runs on the UI thread: "" shows a retry toast, "200" opens SlidingMenuActivity and
			// finishes this screen, "400" shows ErrorMsg in a dialog, and any other code only
			// closes the progress dialog.
			dialog.dismiss();
			if (Success_Code.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();
			} else if (Success_Code.equalsIgnoreCase("200")) {
				Toast.makeText(getApplicationContext(), "Password updated successfully", Toast.LENGTH_SHORT).show();
				Intent i1 = new Intent(ConformPin.this,SlidingMenuActivity.class);
				startActivity(i1);
				finish();
			} else if(Success_Code.equalsIgnoreCase("400")){
				final Dialog dialog = new Dialog(ConformPin.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);

				TextView mobile = (TextView) dialog
						.findViewById(R.id.textView2);
				mobile.setText(ErrorMsg);
				Button ok = (Button) dialog.findViewById(R.id.logout_yes);

				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						} else {
							return true;
						}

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
