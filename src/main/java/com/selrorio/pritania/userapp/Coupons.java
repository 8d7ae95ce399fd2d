/*
 * Fetches the user's gift coupon result from a web feed and shows either the winner's details or
 * an error message. onCreate binds the views and font, builds a request key by MD5-hashing the
 * secret key joined with the current timestamp, then starts MyCoupons only if a network connection
 * is active. MyCoupons posts that key and the same timestamp, parses the reply into activity
 * fields on a background thread, and onPostExecute reads those fields to show the detail views or
 * the error label. MD5Hash and formattedDate must both be set before the task starts.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupons extends Activity {

	/**
	 * The W-prefixed views without "Label" in the name receive server values in onPostExecute; the
	 * label views are only shown or hidden alongside them.
	 */
	TextView WAmount, WName, WAddr1, WAddr2, WPincode, WItem, WCity,
			WNLabel1, WALabel2, WILabel3, WADLabel1,WADLabel2, WCLabel, WPLabel1,
			label_error, checkout_add_label;
	TextView text1, text2, text3, text4, text5,text6;
	ImageView image, coupons_back;
	Typeface face;
	/**
	 * Lowercase hex MD5 of NewSecretKey, sent as the "key" parameter; it stays null if
	 * computeMD5Hash could not get an MD5 digest.
	 */
	StringBuffer MD5Hash;
	ArrayList<HashMap<String, String>> productList;
	ProgressDialog dialog;
	ArrayList<HashMap<String, String>> arraylist;
	SimpleDateFormat sdf;
	
	/**
	 * Written in doInBackground and read in onPostExecute; Success stays null until a reply's
	 * couponDetails.success is read, and null is treated as a failed request.
	 */
	String Success, WINNER_AMOUNNT, WINNER_ID, WINNER_NAME, winner_name, WINNER_ITEM,
			WINNER_CITY, ADDR1, ADDR2, PINCODE, ERROR_MSG, ERROR_CODE,
			winning_amount, winning_item, address_1, address_2, postcode, city, USER_ID,
			HashPassword, KEY, formattedDate;

	String RequestTime = null;
	String SecretKey = "SECRET_KEY_PLACEHOLDER";
	String NewSecretKey = null;

	private static final String URL = "https://store.example/admin/index.php?route=feed/api/gift_coupon";
	JSONParser jsonParser = new JSONParser();
	JSONArray user = null;
	JSONArray jsonarray;

	public static int NO_OPTIONS = 0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.coupons);
		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		// The timestamp is taken once, and the same formattedDate is both hashed into the key and
		// sent as request_time, so the two always match.
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		formattedDate = sdf.format(date);

		NewSecretKey = SecretKey + "-" + formattedDate;
		// This must run before MyCoupons is started below, because doInBackground reads MD5Hash.
		computeMD5Hash(NewSecretKey);
		productList = new ArrayList<HashMap<String, String>>();

		coupons_back = (ImageView) findViewById(R.id.coupons_back);
		WName = (TextView) findViewById(R.id.label_name);
		WAmount = (TextView) findViewById(R.id.label_amount);
		WItem = (TextView) findViewById(R.id.label_item);
		WAddr1 = (TextView) findViewById(R.id.label_addr1);
		WAddr2 = (TextView) findViewById(R.id.label_addr2);
		WCity = (TextView) findViewById(R.id.label_city);
		WPincode = (TextView) findViewById(R.id.label_pincode);
		image = (ImageView) findViewById(R.id.gifimage);

		WNLabel1 = (TextView) findViewById(R.id.label);
		WALabel2 = (TextView) findViewById(R.id.label1);
		WILabel3 = (TextView) findViewById(R.id.label2);
		WADLabel1 = (TextView) findViewById(R.id.label3);
		WADLabel2 = (TextView) findViewById(R.id.label4);
		WCLabel = (TextView) findViewById(R.id.label5);
		WPLabel1 = (TextView) findViewById(R.id.label6);
		label_error = (TextView) findViewById(R.id.label_error);
		checkout_add_label = (TextView) findViewById(R.id.checkout_add_label);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);

		checkout_add_label.setTypeface(face);
		WName.setTypeface(face);
		WAmount.setTypeface(face);
		WItem.setTypeface(face);
		WAddr1.setTypeface(face);
		WAddr2.setTypeface(face);
		WCity.setTypeface(face);
		WPincode.setTypeface(face);
		WNLabel1.setTypeface(face);
		WALabel2.setTypeface(face);
		WILabel3.setTypeface(face);
		WADLabel1.setTypeface(face);
		WADLabel2.setTypeface(face);
		WCLabel.setTypeface(face);
		WPLabel1.setTypeface(face);
		label_error.setTypeface(face);

		text1.setTypeface(face);
		text2.setTypeface(face);
		text3.setTypeface(face);
		text4.setTypeface(face);
		text5.setTypeface(face);
		text6.setTypeface(face);

		// Opens SlidingMenuActivity without finishing this screen, so this screen stays on the
		// back stack.
		coupons_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent add = new Intent(Coupons.this,
						SlidingMenuActivity.class);
				startActivity(add);

			}
		});
		
		// The coupon request starts only when an active network is connected; otherwise a modal
		// notice is shown, and nothing is fetched or retried after it closes.
		ConnectivityManager connMgr = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					new MyCoupons().execute();
				} else {
					final Dialog internet = new Dialog(Coupons.this);
					internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
					internet.setContentView(R.layout.internet_advance_layout);
					internet.show();
					internet.setCanceledOnTouchOutside(false);

					final Button ok = (Button) internet.findViewById(R.id.logout_yes);
					// Returning true consumes every key, Back included, so only the OK button can
					// close the dialog.
					internet.setOnKeyListener(new OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode,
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

	private static String convertToHex(byte[] data) throws IOException {

		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Hashes the default-charset bytes of password with MD5 and stores the 16-byte digest as 32
	 * lowercase hex characters in MD5Hash, replacing any earlier value; on
	 * NoSuchAlgorithmException it only prints the trace.
	 */
	public void computeMD5Hash(String password) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF maps a negative byte into 0–255, so byte -1 gives "ff" rather
				// than "ffffffff"; byte 10 gives "a", which the loop pads to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}
			return;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	 JSONObject responseObj;

	/**
	 * Started once from onCreate. onPreExecute shows a blocking progress dialog, doInBackground
	 * posts the request and fills the activity's fields, and onPostExecute closes the dialog and
	 * updates the views; no result value is returned.
	 */
	class MyCoupons extends AsyncTask<String, String, String> {

		boolean failure = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Overriding onBackPressed without calling super stops Back from dismissing the
			// dialog, so it stays up until onPostExecute.
			dialog = new ProgressDialog(Coupons.this) {
			    @Override
			    public void onBackPressed() {  
			        dialog.setCancelable(false); 
			    }
			};
			dialog.setMessage("Loading.....");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			arraylist = new ArrayList<HashMap<String, String>>();

			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", MD5Hash.toString()));
				params.add(new BasicNameValuePair("request_time",
						formattedDate));
				// When this reply is null, parsing is skipped and Success stays null, so
				// onPostExecute shows "Please try again".
				responseObj = jsonParser.makeHttpRequest(URL, "POST", params);

				if (responseObj != null) {
					Log.e("First Response From JSON", responseObj.toString());

					JSONObject couponDetails = responseObj
							.getJSONObject("couponDetails");

					if (couponDetails != null) {
						Success = couponDetails.getString("success");
						Log.v("Status Checking OutSide IF condition", Success);
						// Only the text "true", ignoring case, counts as success; any other value
						// takes the error branch and later shows ERROR_MSG.
						if (Success.equalsIgnoreCase("true")) {
							Log.v("Status Checking Inside IF condition", Success);

							JSONObject message = couponDetails
									.getJSONObject("message");
							Log.v("second message JSON", message.toString());

							// A missing key throws JSONException to the catch below after Success
							// is already "true", so onPostExecute still takes the success branch
							// with whatever fields were read.
							WINNER_AMOUNNT = message.getString("winning_amount");
							Log.v("WINNER_AMOUNNT", WINNER_AMOUNNT);

							ADDR1 = message.getString("address_1");
							ADDR2 = message.getString("address_2");
							PINCODE = message.getString("postcode");
							WINNER_NAME = message.getString("winner_name");
							WINNER_ITEM = message.getString("winning_item");
							WINNER_CITY = message.getString("city");

							Log.v("ADDR1", ADDR1);
							Log.v("ADDR2", ADDR2);
							Log.v("PINCODE", PINCODE);
							Log.v("WINNER_NAME", WINNER_NAME);
							Log.v("WINNER_ITEM", WINNER_ITEM);
							Log.v("WINNER_CITY", WINNER_CITY);

						} else {

							// Reads error_code and message from the same couponDetails object
							// fetched above.
							JSONObject errorcupons = responseObj
									.getJSONObject("couponDetails");
							Log.v("Error errorcupons", errorcupons.toString());
							ERROR_CODE = errorcupons.getString("error_code");
							ERROR_MSG = errorcupons.getString("message");

							Log.v("Error Code", ERROR_CODE);
							Log.v("ErrorMsg", ERROR_MSG);
						}
					}
				} else {
					Log.v("JSON Object Null", "JSON Object Null");
				}

			} catch (JSONException e) {
				// A parse error only prints the trace; the task still completes and onPostExecute
				// decides from whatever Success holds.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the progress dialog closes on every outcome.
			dialog.dismiss();

			// A null or empty Success means no usable reply was parsed.
			if (Success == null || Success.equalsIgnoreCase("")) {

				Toast.makeText(getApplicationContext(), "Please try again",
						Toast.LENGTH_SHORT).show();

			} else if (Success.equalsIgnoreCase("true")) {
				
				// Shows the image and every value and caption view, fills in the values, and hides
				// the error label.
				image.setVisibility(View.VISIBLE);
				WName.setVisibility(View.VISIBLE);
				WAddr1.setVisibility(View.VISIBLE);
				WAddr2.setVisibility(View.VISIBLE);
				WItem.setVisibility(View.VISIBLE);
				WCity.setVisibility(View.VISIBLE);
				WAmount.setVisibility(View.VISIBLE);
				WPincode.setVisibility(View.VISIBLE);
				WNLabel1.setVisibility(View.VISIBLE);
				WALabel2.setVisibility(View.VISIBLE);
				WILabel3.setVisibility(View.VISIBLE);
				WADLabel1.setVisibility(View.VISIBLE);
				WADLabel2.setVisibility(View.VISIBLE);
				WCLabel.setVisibility(View.VISIBLE);
				WPLabel1.setVisibility(View.VISIBLE);

				WName.setText(WINNER_NAME);
				WAmount.setText(WINNER_AMOUNNT);
				WItem.setText(WINNER_ITEM);
				WAddr1.setText(ADDR1);
				WAddr2.setText(ADDR2);
				WCity.setText(WINNER_CITY);
				WPincode.setText(PINCODE);

				label_error.setVisibility(View.GONE);
				
			}
			else {
				// For any other success value, hides all detail views and shows the server's
				// message in label_error.
				image.setVisibility(View.GONE);
				WName.setVisibility(View.GONE);
				WAddr1.setVisibility(View.GONE);
				WAddr2.setVisibility(View.GONE);
				WItem.setVisibility(View.GONE);
				WCity.setVisibility(View.GONE);
				WAmount.setVisibility(View.GONE);
				WPincode.setVisibility(View.GONE);
				WNLabel1.setVisibility(View.GONE);
				WALabel2.setVisibility(View.GONE);
				WILabel3.setVisibility(View.GONE);
				WADLabel1.setVisibility(View.GONE);
				WADLabel2.setVisibility(View.GONE);
				WCLabel.setVisibility(View.GONE);
				WPLabel1.setVisibility(View.GONE);

				label_error.setText(ERROR_MSG);
				label_error.setVisibility(View.VISIBLE);
			}

		}
	}

}
