/*
 * Verifies a one-time code in the forgotten-PIN flow. onCreate fills in the stored mobile number,
 * stamps a request time and derives an MD5 request key from it. Tapping submit checks the entered
 * code's length and the network, then USEROTPCheck posts the key, time, mobile number and code off
 * the UI thread. The background step only records the server's success or error string in fields,
 * which onPostExecute reads to open ConformPin or show a mismatch dialog. The "one" extra received
 * at start is forwarded unchanged to whichever screen opens next.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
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

/**
 * The activity is itself the click listener for the submit and resend buttons, which onClick tells
 * apart by view id; the back arrow has its own listener.
 */
public class ForgetOTP extends Activity implements OnClickListener {

	TextView checkout_add_label, fcode;
	Typeface face;
	ImageView forgetotp_back;
	Button otp_submit, otp_resend;
	EditText otp_number, forget_usernumber;
	/**
	 * Receives a POST with the fields key, request_time, mobile and otp, built in doInBackground.
	 */
	private static final String OTPCHECK_URL = "https://api.example/admin/index.php?route=feed/api/OtpVerification";
	SimpleDateFormat sdf;
	/**
	 * Set once in onCreate and used twice: hashed into MD5Hash and sent as request_time. The two
	 * must stay paired, so every retry on this screen reuses the same timestamp.
	 */
	String formattedDate;
	String RequestTime = null;
	ArrayList<String> getlist;
	ArrayList<ManufaturePojo> tempgetlist;
	ArrayList<String> mylist = new ArrayList<String>();
	ArrayList<String> CategoryId = new ArrayList<String>();
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	String HashPassword;
	JSONParser jsonParser = new JSONParser();
	JSONArray jsonarray;
	JSONObject responseObj;
	public static int NO_OPTIONS = 0;
	/**
	 * Lowercase hex MD5 digest of NewSecretKey, 32 characters, built by computeMD5Hash and read in
	 * doInBackground.
	 */
	StringBuffer MD5Hash;
	/**
	 * Success and Error are written on the background thread and read in onPostExecute after the
	 * task finishes.
	 */
	String Success, Error, ONUMBER, MOBILE;
	/**
	 * Holds the "one" extra; compared against "3", "4" and "5" for back navigation and forwarded
	 * to ForgetPIN and ConformPin.
	 */
	String OTPFLAG = "";
	ImageView fimage;
	ProgressDialog dialog;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetotp_check);
		face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		forget_usernumber = (EditText) findViewById(R.id.forget_usernumber);
		otp_number = (EditText) findViewById(R.id.forgetotp);
		otp_submit = (Button) findViewById(R.id.forgetotp_submit);
		otp_resend = (Button) findViewById(R.id.forgetotp_resend);
		forgetotp_back = (ImageView) findViewById(R.id.forgetotp_back);
		checkout_add_label = (TextView) findViewById(R.id.checkout_add_label);
		fcode = (TextView) findViewById(R.id.fcode);

		fcode.setTypeface(face);
		checkout_add_label.setTypeface(face);
		forget_usernumber.setTypeface(face);
		otp_number.setTypeface(face);
		otp_submit.setTypeface(face);

		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {  
			OTPFLAG = extras.getString("one");
		}

		forgetotp_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only flags 3, 4 and 5 lead back to ForgetPIN; for any other value tapping the
				// arrow does nothing.
				if(OTPFLAG.equalsIgnoreCase("5") || OTPFLAG.equalsIgnoreCase("4") || OTPFLAG.equalsIgnoreCase("3"))
				{
					Intent i = new Intent(ForgetOTP.this,ForgetPIN.class);
					i.putExtra("one", OTPFLAG);
					startActivity(i);
				}
			}
		});

		otp_submit.setOnClickListener(this);
		otp_resend.setOnClickListener(this);

		// The same constant is sent as "mobile" in the request, so the field shows the number
		// whose code is being checked.
		forget_usernumber.setText(Constants.USER_FORGETMOBILENO);

		Date today = new Date();
		// HH gives 24-hour hours, so a 2 PM request is formatted with hour 14 and the key derived
		// from it.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(today);

		// request key: MD5 of "<secret>-<request time>"
		NewSecretKey = SecretKey + "-" + formattedDate;
		computeMD5Hash(NewSecretKey);
		
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The connected case does nothing here; this only warns early, and submit checks the
		// network again before sending.
		if (networkInfo != null && networkInfo.isConnected()) {
		}
		else
		{
			final Dialog internet = new Dialog(ForgetOTP.this);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);  
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok = (Button) internet.findViewById(R.id.logout_yes);

			//keep the dialog open when the back button is pressed
			internet.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// Returning true consumes every key event, including back, so only the OK
					// button can close the dialog.
					return true;
				}
			});

			ok.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					internet.dismiss();
				}
			});
		}
	}

	/**
	 * Despite the name, returns Base64 text of the whole array; flags 0 is Base64.DEFAULT, whose
	 * output ends with a line break.
	 */
	private static String convertToHex(byte[] data) throws java.io.IOException
	{
		StringBuffer sb = new StringBuffer();
		String hex = null;

		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

		sb.append(hex);
		return sb.toString();
	}

	public void computeMD5Hash(String password)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, which gives the same bytes as ASCII for
			// a plain ASCII key and timestamp.
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
				// "ff" rather than "ffffffff". The loop pads 0x0a to "0a", so each of the 16 bytes
				// adds exactly two characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}

		}	catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View view) {
		switch(view.getId())
		{
		case R.id.forgetotp_submit:
		{
			ONUMBER = otp_number.getText().toString();
			// An empty code gets one prompt and a code under six characters another; codes of six
			// or more go through, and the characters themselves are not checked.
			if(ONUMBER.length()==0)
			{
				final Dialog dialog = new Dialog(ForgetOTP.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);  
				TextView text = (TextView) dialog.findViewById(R.id.textView2);
				text.setText("Please enter otp number");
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
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			else if(ONUMBER.length()<6)
			{
				final Dialog dialog = new Dialog(ForgetOTP.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);  
				TextView text = (TextView) dialog.findViewById(R.id.textView2);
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
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			else
			{
				ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					// A fresh task is created on every submit because an AsyncTask instance can
					// only be executed once.
					new USEROTPCheck().execute();
				}
				else
				{
					final Dialog internet = new Dialog(ForgetOTP.this);
					internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					internet.setContentView(R.layout.internet_advance_layout);  
					internet.show();
					internet.setCanceledOnTouchOutside(false);
					Button ok = (Button) internet.findViewById(R.id.logout_yes);

					//keep the dialog open when the back button is pressed
					internet.setOnKeyListener(new Dialog.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode,
								KeyEvent event) {
							return true;
						}
					});

					ok.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							internet.dismiss();
						}
					});
				}
			}
			break;
		}
		case R.id.forgetotp_resend:
		{
			// A new OTP is requested from ForgetPIN, as on the first time.
			Intent i = new Intent(ForgetOTP.this, ForgetPIN.class);
			i.putExtra("one", OTPFLAG);
			startActivity(i);
			// Finishing removes this screen, so ForgetPIN starts a new flow instead of returning
			// to this instance.
			finish();
			break;
		}
		default:break;
		}
	}

	private class USEROTPCheck extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The override sets cancelable to false instead of calling super, so back never
			// dismisses the progress dialog while the request runs.
			dialog = new ProgressDialog(ForgetOTP.this){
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
		protected Void doInBackground(final Void... params) {
			try {
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();
				final List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("mobile", Constants.USER_FORGETMOBILENO));
				datap.add(new BasicNameValuePair("otp", ONUMBER));
				// Runs on the worker thread. If the response is null, Success keeps its previous
				// value, which on a first attempt is null and leads to the mismatch dialog.
				responseObj = jsonParser.makeHttpRequest(OTPCHECK_URL, "POST", datap);
				Log.e(" OTP CHECK Response From JSON", String.valueOf(responseObj));
				if (responseObj != null) {
					// Expects an object "userDetails" holding "success" plus either "data" or
					// "error". A missing key makes getString throw JSONException, which the catch
					// below only prints.
					JSONObject jsonlogin = new JSONObject(responseObj.toString());
					if (jsonlogin.has("userDetails")){
						final JSONObject userDetails = responseObj.getJSONObject("userDetails");
						Success = userDetails.getString("success"); 
						// The comparison ignores case, so "TRUE" from the server also counts as
						// success.
						if(Success.equalsIgnoreCase("true"))
						{
							String SUCCESS_MSG = userDetails.getString("data");
							Log.d("Success", Success);
							Log.d("SUCCESS_MSG", SUCCESS_MSG);
						}
						else
						{
							Error = userDetails.getString("error");
							Log.d("ERROR_MSG", Error);
						}
					}
					else { Log.v("Exception Handling","Exception Handling");}
				}
			}
			catch (final JSONException e){e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(final Void args) {
			if (dialog!=null)
				dialog.dismiss();
			// With the constant on the left, a null Success takes the else branch without
			// throwing. Every outcome other than "true", including a failed request, shows "OTP
			// does not match".
			if("true".equalsIgnoreCase(Success))
			{
				Toast.makeText(getApplicationContext(), "OTP verified successfully", Toast.LENGTH_SHORT).show();
				Intent i1=new Intent(ForgetOTP.this,ConformPin.class);
				i1.putExtra("one", OTPFLAG);
				startActivity(i1);
				// Finishing here means back from ConformPin does not return to the code entry
				// screen.
				finish();
			}
			else
			{
				final Dialog dialog = new Dialog(ForgetOTP.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);  
				TextView text = (TextView) dialog.findViewById(R.id.textView2);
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
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing and clearing the progress dialog when the activity stops keeps its window
		// from outliving the activity; onPostExecute null-checks dialog because of this.
		if (dialog!=null)
		{
			dialog.dismiss();
			dialog=null;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first. For flags 3 to 5 ForgetPIN is then
		// started; otherwise the previous screen simply shows again.
		super.onBackPressed();
		if(OTPFLAG.equalsIgnoreCase("5") || OTPFLAG.equalsIgnoreCase("4") || OTPFLAG.equalsIgnoreCase("3"))
		{
			Intent i = new Intent(ForgetOTP.this,ForgetPIN.class);
			i.putExtra("one", OTPFLAG);
			startActivity(i);
		}
	}
}
