/*
 * Collects a mobile number, checks its length, and posts it with a time-based MD5 key and the
 * request time to the forgot-password endpoint on a background task. onCreate builds the key once
 * from SecretKey, a hyphen and the formatted creation time, so the key and request_time sent later
 * describe the same moment. The Forget task writes Success, Success_Code and ErrorMsg on the
 * worker thread, and onPostExecute reads them to either open ForgetOTP or show the server's error.
 * The "one" extra received at start is passed on unchanged to SignIn or ForgetOTP.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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

public class ForgetPIN extends Activity implements OnClickListener {

	private static final String Forget_url = "https://app-backend.example/admin/index.php?route=feed/api/forgot_password";
	public static int NO_OPTIONS = 0;
	/**
	 * formattedDate and MOBILE are set on the main thread before the task starts and are read
	 * inside doInBackground.
	 */
	String ErrorMsg, formattedDate, HashPassword, MOBILE, PIN;

	/**
	 * Holds the lowercase hex digest built by computeMD5Hash in onCreate and is sent as the "key"
	 * parameter.
	 */
	StringBuffer MD5Hash;
	EditText Mobilenumber;
	Button proceed;
	SimpleDateFormat sdf;
	/**
	 * Success stays null when the request or parsing fails, and onPostExecute treats that as "Try
	 * Again".
	 */
	String Success = null, Success_Code;
	String RequestTime = null;
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	Typeface face;
	ProgressDialog dialog;
	TextView checkout_add_label,message;
	JSONParser jsonParser = new JSONParser();
	ArrayList<String> getlist;
	ArrayList<ManufaturePojo> tempgetlist;
	ImageView forgetpin_back;
	JSONObject responseObj;
	JSONArray jsonarray;
	/**
	 * Defaults to empty so the equalsIgnoreCase checks on it do not throw when the activity is
	 * started without extras.
	 */
	String ForGetTest = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget);

		face = Typeface.createFromAsset(this.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		Mobilenumber = (EditText) findViewById(R.id.edit_forget);
		proceed = (Button) findViewById(R.id.proceed);
		forgetpin_back = (ImageView) findViewById(R.id.forgetpin_back);
		checkout_add_label = (TextView) findViewById(R.id.forget_label);
		message=(TextView)findViewById(R.id.message);


		checkout_add_label.setTypeface(face);
		message.setTypeface(face);
		Mobilenumber.setTypeface(face);
		proceed.setTypeface(face);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// The value of "one" decides back navigation: only "3", "4" and "5" lead to SignIn.
			ForGetTest = extras.getString("one");
		}

		forgetpin_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// All three matching values open SignIn with the same extra; for any other value
				// tapping the back image does nothing.
				if (ForGetTest.equalsIgnoreCase("5")) {

					Intent I = new Intent(ForgetPIN.this, SignIn.class);
					I.putExtra("one", ForGetTest);

					startActivity(I);
				} else if (ForGetTest.equalsIgnoreCase("4")) {

					Intent I = new Intent(ForgetPIN.this, SignIn.class);
					I.putExtra("one", ForGetTest);

					startActivity(I);
				} else if (ForGetTest.equalsIgnoreCase("3")) {

					Intent I = new Intent(ForgetPIN.this, SignIn.class);
					I.putExtra("one", ForGetTest);

					startActivity(I);
				}

			}
		});

		proceed.setOnClickListener(this);

		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// This check only warns at startup; onClick checks the connection again before sending.
		if (networkInfo != null && networkInfo.isConnected()) {

		} else

		{
			final Dialog internet = new Dialog(ForgetPIN.this);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok = (Button) internet.findViewById(R.id.logout_yes);

			// Returning true consumes every key, including Back, so the dialog can only be closed
			// with its button.
			internet.setOnKeyListener(new OnKeyListener() {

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

		// The timestamp is fixed when the screen is created: opened at 10:00:00 and submitted at
		// 10:05:00, the request still carries 10:00:00 and a key built from it.
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);
		NewSecretKey = SecretKey + "-" + formattedDate;
		computeMD5Hash(NewSecretKey);
	}

	private static String convertToHex(byte[] data) throws IOException {

		StringBuffer sb = new StringBuffer();
		String hex = null;
		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

		sb.append(hex);

		return sb.toString();

	}

	/**
	 * MD5-hashes the string's default-charset bytes and writes each byte as two lowercase hex
	 * digits into MD5Hash, giving 32 characters; 0xFF & turns a signed byte such as -1 into 255
	 * ("ff"), and the loop pads single digits so 0x0a becomes "0a" rather than "a".
	 */
	public void computeMD5Hash(String NewSecretKey) {
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(NewSecretKey.getBytes());
			byte[] result = md.digest();
			// MD5Hash is created only after getInstance succeeds, so it is replaced on each call
			// rather than appended to.
			MD5Hash = new StringBuffer();
			for (int i = 0; i < result.length; i++) {
				String h = Integer.toHexString(0xFF & result[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {

		MOBILE = Mobilenumber.getText().toString();

		if (MOBILE.length()==0) {

			final Dialog dialog = new Dialog(ForgetPIN.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please enter mobile number");
			Button ok = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new OnKeyListener() {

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
		else if(MOBILE.length()<10){
			
			final Dialog dialog = new Dialog(ForgetPIN.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Enter 10digit mobile number");
			Button ok = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setOnKeyListener(new OnKeyListener() {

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

		}else {
			
			ConnectivityManager connMgr = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {

				// A new Forget task is created on each tap because an AsyncTask instance can be
				// executed only once.
				new Forget().execute();

			} else {

				final Dialog internet = new Dialog(ForgetPIN.this);
				internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				internet.setContentView(R.layout.internet_advance_layout);
				internet.show();
				internet.setCanceledOnTouchOutside(false);
				Button ok = (Button) internet.findViewById(R.id.logout_yes);

				internet.setOnKeyListener(new OnKeyListener() {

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
	 * onPreExecute shows a progress dialog, doInBackground posts key, request_time and mobile and
	 * parses userDetails, and onPostExecute reacts on the main thread after the background work
	 * ends.
	 */
	private class Forget extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

			// Overriding onBackPressed without calling super stops Back from closing the progress
			// dialog while the request runs.
			dialog = new ProgressDialog(ForgetPIN.this) {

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

		protected Void doInBackground(Void... params) {

			try {
				// Reset so a failed repeat request is not read as the previous request's result.
				Success = null;

				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();

				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));

				datap.add(new BasicNameValuePair("mobile", MOBILE));

				responseObj = jsonParser.makeHttpRequest(Forget_url, "POST",
						datap);

				Log.e("JSON Response", String.valueOf(responseObj));

				// A null response leaves Success null; a reply missing userDetails or success
				// throws JSONException, which is caught and has the same effect.
				if (responseObj != null) {

					Log.d("Response From JSON", responseObj.toString());
					JSONObject userDetails = responseObj
							.getJSONObject("userDetails");

					if (userDetails != null) {

						Success = userDetails.getString("success");
						Log.v("Condition True", Success);

						// Only a "true" value, in any case, reads success_code; any other value
						// reads error_code and error, and ErrorMsg becomes the text of the failure
						// dialog.
						if (Success.equalsIgnoreCase("true")) {

							Success_Code = userDetails
									.getString("success_code");
							Log.v("Success code", Success_Code);

						} else {

							String ErrorCode = userDetails
									.getString("error_code");
							ErrorMsg = userDetails.getString("error");

							Log.v("ErrorCode", ErrorCode);
							Log.v("ErrorMsg", ErrorMsg);

						}

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The progress dialog is dismissed first so it never stays over the next dialog or
			// activity.
			dialog.dismiss();

			// The number is stored in Constants.USER_FORGETMOBILENO whatever the outcome.
			Constants.USER_FORGETMOBILENO = MOBILE;
			
			
			// No parsed success value gives a toast, "true" opens ForgetOTP, and any other value
			// shows the server's error text.
			if(Success == null || Success.equalsIgnoreCase("")){
				
				Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
				
			}else if (Success.equalsIgnoreCase("true")) {

				Toast.makeText(getApplicationContext(), "OTP sent successfully",
						Toast.LENGTH_LONG).show();

				Intent i1 = new Intent(ForgetPIN.this, ForgetOTP.class);
				i1.putExtra("one", ForGetTest);

				startActivity(i1);

				// Finishing here removes this screen from the back stack, so Back from ForgetOTP
				// does not return to it.
				finish();
			}
			
			else {
				final Dialog dialog = new Dialog(ForgetPIN.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog
						.findViewById(R.id.textView2);
				mobile.setText(ErrorMsg);
				Button ok = (Button) dialog.findViewById(R.id.logout_yes);

				dialog.show();
				dialog.setCanceledOnTouchOutside(false);

				dialog.setOnKeyListener(new OnKeyListener() {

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

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; for "3", "4" or "5" SignIn is
		// started as well, carrying the same extra.
		super.onBackPressed();

		if (ForGetTest.equalsIgnoreCase("5")) {

			Intent i1 = new Intent(ForgetPIN.this, SignIn.class);
			i1.putExtra("one", ForGetTest);

			startActivity(i1);
			finish();
		} else if (ForGetTest.equalsIgnoreCase("4")) {

			Intent i1 = new Intent(ForgetPIN.this, SignIn.class);
			i1.putExtra("one", ForGetTest);

			startActivity(i1);
			finish();
		} else if (ForGetTest.equalsIgnoreCase("3")) {

			Intent i1 = new Intent(ForgetPIN.this, SignIn.class);
			i1.putExtra("one", ForGetTest);

			startActivity(i1);
			finish();
		}

	}

}
