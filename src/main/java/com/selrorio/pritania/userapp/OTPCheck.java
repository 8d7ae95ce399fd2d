/*
 * Shows a one-time-password screen: the mobile field is prefilled from Constants.USER_MOBILENO,
 * the user types the code, and submit checks both fields locally before USEROTPCheck posts them to
 * OTPCHECK_URL. onCreate must run first, because it fixes formattedDate and builds MD5Hash from
 * SecretKey and that timestamp, and the task sends both as key and request_time. The task writes
 * Success and Error on its worker thread, and onPostExecute reads Success to either open SignIn or
 * show a mismatch dialog. OTPFLAG, read from the "one" extra, is passed to each next screen and
 * decides where the back arrow and the back key lead.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class OTPCheck extends Activity implements OnClickListener {

	SimpleDateFormat sdf;
	String formattedDate;
	/**
	 * Lowercase hex MD5 of NewSecretKey, always 32 characters once computed; built in onCreate and
	 * read by the background task as the key parameter.
	 */
	StringBuffer MD5Hash;
	JSONObject responseObj;
	ProgressDialog dialog;
	JSONArray jsonarray;
	private static final String OTPCHECK_URL = "https://shop-backend.example/admin/index.php?route=feed/api/OtpVerification";

	Typeface face;
	public static int NO_OPTIONS = 0;
	String HashPassword;
	EditText mobile_number, otp_number;
	Button otp_submit, otp_resend;
	TextView opt_text, code;
	ImageView otp_back;
	/**
	 * Success is written only when a response carries userDetails, and onPostExecute compares it
	 * null-safely, so a missing value counts as failure.
	 */
	String MOBILE, OTP, Success, Error, data;
	ArrayList<String> getlist;
	ArrayList<ManufaturePojo> tempgetlist;
	String RequestTime = null;
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	JSONParser jsonParser = new JSONParser();
	ArrayList<String> mylist = new ArrayList<String>();
	ArrayList<String> CategoryId = new ArrayList<String>();
	/**
	 * Flow code taken from the "one" extra; it starts empty, so with no extras the flag
	 * comparisons below match nothing.
	 */
	String OTPFLAG = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otp_check);
		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		mobile_number = (EditText) findViewById(R.id.s2_edit_userid);
		otp_number = (EditText) findViewById(R.id.s2_otpcode);
		otp_submit = (Button) findViewById(R.id.otp_submit);
		otp_resend = (Button) findViewById(R.id.otp_resend);
		opt_text = (TextView) findViewById(R.id.opt_text);
		code = (TextView) findViewById(R.id.code);

		opt_text.setTypeface(face);
		code.setTypeface(face);
		mobile_number.setTypeface(face);
		otp_number.setTypeface(face);
		otp_submit.setTypeface(face);

		otp_back = (ImageView) findViewById(R.id.otp_back);
		
		otp_submit.setOnClickListener(this);
		otp_resend.setOnClickListener(this);
		mobile_number.setText(Constants.USER_MOBILENO);

		Date date = new Date();

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		formattedDate = sdf.format(date);
		// The timestamp is taken once, when the screen opens, not on submit; the key input is
		// SecretKey, a dash, then that seconds-resolution time, and the same time string is sent
		// as request_time so the two travel together.
		NewSecretKey = SecretKey + "-" + formattedDate;

		computeMD5Hash(NewSecretKey);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			OTPFLAG = bundle.getString("one");

		}
		/* Start of Internet connection availability function */

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// When offline on open, a notice appears but the screen still loads; submit checks
		// connectivity again before any request.
		if (networkInfo == null || !networkInfo.isConnected()) {
			final Dialog internet;
			internet = new Dialog(this);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok = (Button) internet.findViewById(R.id.logout_yes);
			// Returning true consumes every key, back included, so the OK button is the only way
			// to close the notice.
			internet.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {

					return true;
				}

			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					internet.dismiss();
				}
			});
		}
		/* End of Internet connection availability function */

		otp_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The back arrow goes to SignUp, forwarding the flag, only for flags 5, 4 and 3;
				// for any other value the tap does nothing.
				if (OTPFLAG.equalsIgnoreCase("5")) {
					Intent i1 = new Intent(OTPCheck.this, SignUp.class);
					i1.putExtra("one", OTPFLAG);
					startActivity(i1);
					finish();
				} 
				else if (OTPFLAG.equalsIgnoreCase("4")) {
					Intent i1 = new Intent(OTPCheck.this, SignUp.class);
					i1.putExtra("one", OTPFLAG);
					startActivity(i1);
					finish();
				}
				else if(OTPFLAG.equalsIgnoreCase("3"))
				{
					Intent i1 = new Intent(OTPCheck.this, SignUp.class);
					i1.putExtra("one", OTPFLAG);
					startActivity(i1);
					finish();
				}
			}
		});

		
		
	}

	private static String convertToHex(byte[] data) throws IOException {
		StringBuffer sb = new StringBuffer();

		String hex = null;

		// Produces Base64 text, not hex digits, using the NO_OPTIONS flag value of 0.
		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);

		return sb.toString();
	}

	/**
	 * Fills MD5Hash with the lowercase hex of the MD5 digest of password, whose bytes come from
	 * the platform default charset.
	 */
	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending, and the padding loop
				// fixes single digits: byte -1 gives "ff", byte 10 gives "a" then "0a", so 16
				// bytes always make 32 characters.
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
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.otp_submit:

			/* checking valid mobile number and OTP */
			MOBILE = mobile_number.getText().toString();
			OTP = otp_number.getText().toString();
			// Both fields empty shows the dialog with its layout's default text; the checks run in
			// order, so only the first rule that fails is reported.
			if (MOBILE.length() == 0 && OTP.length() == 0) {
				final Dialog dialog;
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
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
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			} 
			
			
			else if(MOBILE.length() < 10)
			{
				final Dialog dialog;
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView text=(TextView)dialog.findViewById(R.id.textView2);
				text.setText("Please enter mobile number");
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
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
			
			else if(OTP.length() < 6)
			{
				final Dialog dialog;
				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView text=(TextView)dialog.findViewById(R.id.textView2);
				text.setText("Please enter 6 digits otp number");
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
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
			
			
			else {

				/* Start of Internet connection availability function */

				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

				// Connectivity is checked again at submit time, and the request starts only with
				// an active, connected network.
				if (networkInfo != null && networkInfo.isConnected()) {

					new USEROTPCheck().execute();
				} else {
					final Dialog internet;
					internet = new Dialog(this);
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
						public void onClick(View arg0) {

							internet.dismiss();
						}
					});
				}
				/* End of Internet connection availability function */

			}
			break;
		default:
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes this activity; after that, flags 5, 4 and 2 also
		// open SignIn with the flag, unlike the back arrow, which targets SignUp for 5, 4 and 3.
		if (OTPFLAG.equalsIgnoreCase("5")) {
			
			Intent i1 = new Intent(OTPCheck.this,
					SignIn.class);
			i1.putExtra("one", OTPFLAG);
			startActivity(i1);
			finish();
		} else if (OTPFLAG.equalsIgnoreCase("4")) {
			
			Intent i1 = new Intent(OTPCheck.this,
					SignIn.class);
			i1.putExtra("one", OTPFLAG);
			startActivity(i1);
			finish();
		}

		else if (OTPFLAG.equalsIgnoreCase("2")) {
			
			Intent i1 = new Intent(OTPCheck.this,
					SignIn.class);
			i1.putExtra("one", OTPFLAG);
			startActivity(i1);
			finish();
		}
	}

	/**
	 * onPreExecute puts a non-cancellable progress dialog in the shared dialog field,
	 * doInBackground posts and parses the request, and onPostExecute dismisses the dialog and
	 * routes the user.
	 */
	private class USEROTPCheck extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(OTPCheck.this) {
				// Back does nothing useful here, so the progress dialog stays up until
				// onPostExecute dismisses it.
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
		protected Void doInBackground(Void... params) {

			try {
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();

				List<NameValuePair> data = new ArrayList<NameValuePair>();
				// MD5Hash must already be set by onCreate; these four pairs go to JSONParser as
				// the POST parameters.
				data.add(new BasicNameValuePair("key", MD5Hash.toString()));
				data.add(new BasicNameValuePair("request_time", formattedDate));
				data.add(new BasicNameValuePair("mobile", MOBILE));
				data.add(new BasicNameValuePair("otp", OTP));

				Log.e(" Request Time", formattedDate);
				Log.e(" Request MOBILE", MOBILE);

				responseObj = jsonParser.makeHttpRequest(OTPCHECK_URL, "POST",
						data);
				Log.e(" OTP CHECK Response From JSON", String.valueOf(responseObj));

				if (responseObj != null) {

					JSONObject jsonObj = new JSONObject(responseObj.toString());
					// Expected shape: a userDetails object whose success is the string "true" plus
					// either data or error; without userDetails, Success and Error are left
					// untouched.
					if (jsonObj.has("userDetails")) {

						JSONObject userDetails = responseObj
								.getJSONObject("userDetails");
						Success = userDetails.getString("success");

						if (Success.equalsIgnoreCase("true")) {

							String SUCCESS_MSG = userDetails.getString("data");
							Log.d("Success", Success);
							Log.d("SUCCESS_MSG", SUCCESS_MSG);

						}
						else
						{
							Error=userDetails.getString("error");
							Log.d("ERROR_MSG", Error);
							
						}
               } else {
						Log.v("Exception Handling", "Exception Handling");
					}
				}
				JSONObject jObject = new JSONObject(String.valueOf(responseObj));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void args) {

			dialog.dismiss();
		
				// Comparing from the literal side copes with a null Success, so no response or no
				// userDetails ends in the mismatch dialog.
				if ("true".equalsIgnoreCase(Success)) 
				{
					Toast.makeText(getApplicationContext(),"OTP verified successfully", Toast.LENGTH_LONG).show();
					// On success the flag goes on to SignIn, and this screen finishes so that back
					// will not return to it.
					Intent in = new Intent(OTPCheck.this,SignIn.class);
					in.putExtra("one", OTPFLAG);
					startActivity(in);
					finish();
	
				} 
				else 
				{
					// This local dialog shadows the progress-dialog field, which is already
					// dismissed above.
					final Dialog dialog;
					dialog = new Dialog(OTPCheck.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.advanced_dialog);
					TextView text=(TextView)dialog.findViewById(R.id.textView2);
					text.setText("OTP does not match");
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
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				}
			}


	}// End of USEROTP check async

}
