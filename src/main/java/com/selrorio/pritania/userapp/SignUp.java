/*
 * Runs the account registration screen: it checks connectivity once when created, and only when
 * online does it wire the form's links and build the request key. The key is an MD5 hex digest of
 * the stored key, a hyphen and a timestamp, kept in MD5Hash next to formattedDate. When offline,
 * the form is hidden behind a retry button that recreates the activity once a network is found.
 * Tapping submit copies every field into the upper-case String fields and checks them in a fixed
 * order. If all pass, UserSignUp posts them with the key, and on success it saves the address
 * locally and opens OTPCheck.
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

/**
 * Several view fields are looked up by the same id (Terms and conditions2, Privacy and
 * conditions4, signup_back and signupback), which this suppression allows.
 */
@SuppressLint("CutPasteId")
public class SignUp extends Activity implements OnClickListener {
	/**
	 * Submit button whose taps go to this activity's onClick, where all form validation happens.
	 */
	Button SignUp_2;
	EditText MobileNumber, EmailID, Pin, ConfirmPin, Add1, Add2, City,
			PINCODE, firstname, lastname;
	TextView slokals, edit, Terms, Privacy, Login, login;
	String RequestTime = null;
	/**
	 * SecretKey is joined with formattedDate into NewSecretKey, which is then hashed into MD5Hash;
	 * only the hash leaves the device.
	 */
	String SecretKey = "SECRET_KEY", NewSecretKey = null, formattedDate;
	/**
	 * Snapshot of the form taken on each submit tap; UserSignUp reads these on its background
	 * thread and again in onPostExecute, so they must not change while a request is running.
	 */
	String MOBILE, EMAIL, PIN, CPIN, ADD1, ADD2, CITY, CODE, FIRST_NAME,
			LAST_NAME;
	public static int NO_OPTIONS = 0;
	/**
	 * Lowercase hex digest set by computeMD5Hash, only on the online branch of onCreate; the
	 * sign-up task sends its text as the "key" value.
	 */
	StringBuffer MD5Hash;
	Typeface face;
	/**
	 * Progress dialog owned by UserSignUp; the local Dialog variables named dialog in onClick and
	 * onPostExecute hide this field inside their blocks.
	 */
	ProgressDialog dialog;
	private static final String SIGNUP_URL = "https://shop.example/admin/index.php?route=feed/api/signup";
	TextView conditions, conditions2, conditions3, conditions4;
	ScrollView signup_page;
	ImageView image;
	LinearLayout layout1;
	Button home_re;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Local store opened in onCreate and closed in onDestroy; onPostExecute writes the new address
	 * through it.
	 */
	SQLController dbcon;
	JSONArray jsonarray;
	SimpleDateFormat sdf;
	JSONObject responseObj;
	/**
	 * Raw "success" string from the response; it stays null when no userDetails object arrives,
	 * and onPostExecute compares it null-safely.
	 */
	String Success;
	/**
	 * Text of the server's "error" field, shown in the failure dialog; it is set only when success
	 * is not "true".
	 */
	String ERROR_MSG;
	ArrayList<ManufaturePojo> tempgetlist;
	ArrayList<String> getlist;
	ImageView signup_back,signupback;
	ArrayList<String> mylist = new ArrayList<String>();
    ArrayList<String> CategoryId = new ArrayList<String>();
	/**
	 * Value of the "one" extra, passed on to every screen opened from here; "3", "4" and "5" are
	 * the values that send the back arrow and back key to SignIn.
	 */
	String SignUpTest="";
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal must be requested before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pritania_signup);
		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		dbcon = new SQLController(this);
		dbcon.open();
		image = (ImageView) findViewById(R.id.signup_imageView);
		home_re = (Button) findViewById(R.id.signup_tap);
		signupback = (ImageView) findViewById(R.id.signup_back); 
		slokals = (TextView) findViewById(R.id.label1);
		edit = (TextView) findViewById(R.id.edit);
		conditions = (TextView) findViewById(R.id.conditions);
		conditions2 = (TextView) findViewById(R.id.conditions2);
		conditions3 = (TextView) findViewById(R.id.conditions3);
		conditions4 = (TextView) findViewById(R.id.conditions4);
		signup_page = (ScrollView) findViewById(R.id.signup_page);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		MobileNumber = (EditText) findViewById(R.id.s1_mobile);
		EmailID = (EditText) findViewById(R.id.s1_email);
		Pin = (EditText) findViewById(R.id.s1_password);
		ConfirmPin = (EditText) findViewById(R.id.s1_confirmpassword);
		Add1 = (EditText) findViewById(R.id.signup_doorno);
		Add2 = (EditText) findViewById(R.id.signup_address1);
		City = (EditText) findViewById(R.id.city);
		PINCODE = (EditText) findViewById(R.id.signup_pincode);
		firstname = (EditText) findViewById(R.id.firstname);
		lastname = (EditText) findViewById(R.id.lastname);
		// Same ids as conditions2 and conditions4, so Terms and Privacy are the same views and get
		// the same font twice.
		Terms = (TextView) findViewById(R.id.conditions2);
		Privacy = (TextView) findViewById(R.id.conditions4);
		Login = (TextView) findViewById(R.id.login);
		signup_back = (ImageView) findViewById(R.id.signup_back);
		MobileNumber.setTypeface(face);
		EmailID.setTypeface(face);
		Pin.setTypeface(face);
		ConfirmPin.setTypeface(face);
		Add1.setTypeface(face);
		Add2.setTypeface(face);
		City.setTypeface(face);
		PINCODE.setTypeface(face);
		firstname.setTypeface(face);
		lastname.setTypeface(face);
		Terms.setTypeface(face);
		Privacy.setTypeface(face);
		Login.setTypeface(face);
		conditions.setTypeface(face);
		conditions2.setTypeface(face);
		conditions3.setTypeface(face);
		conditions4.setTypeface(face);
		// Connectivity is read only once here; it decides which of the two branches below builds
		// the screen.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		SignUp_2 = (Button) findViewById(R.id.s1_submit);
		SignUp_2.setTypeface(face);
		SignUp_2.setOnClickListener(this);
		if (networkInfo != null && networkInfo.isConnected()) {
			MobileNumber.requestFocus();
			EmailID.clearFocus();
			Pin.clearFocus();
			ConfirmPin.clearFocus();
			SignUp_2.setOnClickListener(this);
			// The controller opened above is closed before this one takes its place.
			dbcon.close();
			dbcon = new SQLController(this);
			dbcon.open();
			// getExtras returns null when the launching intent had no extras, leaving SignUpTest
			// as the empty string.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				SignUpTest  = extras.getString("one");   
		   }
			signup_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only "5", "4" and "3" lead anywhere; any other value makes the back arrow do
					// nothing, and this activity is not finished here.
					if(SignUpTest.equalsIgnoreCase("5"))
					{
						Intent i=new Intent(SignUp.this, SignIn.class);
						i.putExtra("one", SignUpTest);
						startActivity(i);
					}
					else if(SignUpTest.equalsIgnoreCase("4"))
					{
						Intent i=new Intent(SignUp.this, SignIn.class);
						i.putExtra("one", SignUpTest);
						startActivity(i);
					}
					else if(SignUpTest.equalsIgnoreCase("3"))
					{
						Intent i=new Intent(SignUp.this, SignIn.class);
						i.putExtra("one", SignUpTest);
						startActivity(i);
					}
				}
			});
			Terms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Terms.class names the activity type, not the TextView field of the same
					// name; the "terms" extra is set to "2".
					Intent is = new Intent(SignUp.this, Terms.class);
					is.putExtra("one", SignUpTest);
					is.putExtra("terms", "2");
					startActivity(is);
				}
			});
			Privacy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Privacy.class is likewise the activity type; this screen sends "conditions"
					// = "2" rather than a "terms" extra.
					Intent is = new Intent(SignUp.this, Privacy.class);
					is.putExtra("one", SignUpTest);
					is.putExtra("conditions", "2");
					startActivity(is);
				}
			});
			Login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i1 = new Intent(SignUp.this, SignIn.class);
					i1.putExtra("one", SignUpTest);

					startActivity(i1);
				}
			});
			
			SignUp_2.setOnClickListener(this);
			// The key is built once, so the request_time sent later is the moment this screen
			// opened, not the moment of submission; the same formattedDate string goes out as
			// request_time beside its hash.
			Date date = new Date();
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formattedDate = sdf.format(date);
			NewSecretKey = SecretKey + "-" + formattedDate;
			computeMD5Hash(NewSecretKey);
			
			image.setVisibility(View.INVISIBLE);
			home_re.setVisibility(View.INVISIBLE);
		} else {
			
			// Offline start: only the image and retry button stay visible, and no links, extras or
			// key are set up. The first SQLController stays open and is closed in onDestroy.
			image.setVisibility(View.VISIBLE);
			home_re.setVisibility(View.VISIBLE);
			signupback.setVisibility(View.INVISIBLE);
			slokals.setVisibility(View.INVISIBLE);
			Login.setVisibility(View.INVISIBLE);
			edit.setVisibility(View.INVISIBLE);
			MobileNumber.setVisibility(View.INVISIBLE);
			EmailID.setVisibility(View.INVISIBLE);
			firstname.setVisibility(View.INVISIBLE);
			lastname.setVisibility(View.INVISIBLE);
			Pin.setVisibility(View.INVISIBLE);
			ConfirmPin.setVisibility(View.INVISIBLE);
			Add1.setVisibility(View.INVISIBLE);
			Add2.setVisibility(View.INVISIBLE);
			City.setVisibility(View.INVISIBLE);
			PINCODE.setVisibility(View.INVISIBLE);
			conditions.setVisibility(View.INVISIBLE);
			conditions2.setVisibility(View.INVISIBLE);
			conditions3.setVisibility(View.INVISIBLE);
			conditions4.setVisibility(View.INVISIBLE);
			SignUp_2.setVisibility(View.INVISIBLE);
			signup_page.setVisibility(View.INVISIBLE);
			layout1.setVisibility(View.INVISIBLE);
			
			home_re.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked again on every retry tap; while still offline, the
					// same hidden layout is applied again.
					ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						
						image.setVisibility(View.INVISIBLE);
						home_re.setVisibility(View.INVISIBLE);
						signupback.setVisibility(View.VISIBLE);
						slokals.setVisibility(View.VISIBLE);
						Login.setVisibility(View.VISIBLE);
						edit.setVisibility(View.VISIBLE);
						MobileNumber.setVisibility(View.VISIBLE);
						EmailID.setVisibility(View.VISIBLE);
						firstname.setVisibility(View.VISIBLE);
						lastname.setVisibility(View.VISIBLE);
						Pin.setVisibility(View.VISIBLE);
						ConfirmPin.setVisibility(View.VISIBLE);
						Add1.setVisibility(View.VISIBLE);
						Add2.setVisibility(View.VISIBLE);
						City.setVisibility(View.VISIBLE);
						PINCODE.setVisibility(View.VISIBLE);
						conditions.setVisibility(View.VISIBLE);
						conditions2.setVisibility(View.VISIBLE);
						conditions3.setVisibility(View.VISIBLE);
						conditions4.setVisibility(View.VISIBLE);
						SignUp_2.setVisibility(View.VISIBLE);
						signup_page.setVisibility(View.VISIBLE);
						layout1.setVisibility(View.VISIBLE);
						// onCreate runs again online and sets up what the offline start skipped.
						recreate();
					}
					else
					{
						
						image.setVisibility(View.VISIBLE);
						home_re.setVisibility(View.VISIBLE);
						signupback.setVisibility(View.INVISIBLE);
						slokals.setVisibility(View.INVISIBLE);
						Login.setVisibility(View.INVISIBLE);
						edit.setVisibility(View.INVISIBLE);
						MobileNumber.setVisibility(View.INVISIBLE);
						EmailID.setVisibility(View.INVISIBLE);
						firstname.setVisibility(View.INVISIBLE);
						lastname.setVisibility(View.INVISIBLE);
						Pin.setVisibility(View.INVISIBLE);
						ConfirmPin.setVisibility(View.INVISIBLE);
						Add1.setVisibility(View.INVISIBLE);
						Add2.setVisibility(View.INVISIBLE);
						City.setVisibility(View.INVISIBLE);
						PINCODE.setVisibility(View.INVISIBLE);
						conditions.setVisibility(View.INVISIBLE);
						conditions2.setVisibility(View.INVISIBLE);
						conditions3.setVisibility(View.INVISIBLE);
						conditions4.setVisibility(View.INVISIBLE);
						SignUp_2.setVisibility(View.INVISIBLE);
						signup_page.setVisibility(View.INVISIBLE);
						layout1.setVisibility(View.INVISIBLE);
						
					}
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
	 * Hashes the given string with MD5 and stores the result as 32 lowercase hex characters in
	 * MD5Hash instead of returning it.
	 */
	public void computeMD5Hash(String password) {
		try {

			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII characters in the input
			// change the bytes that are hashed.
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff",
				// not "ffffffff", and byte 0x0A gives "a", which the loop pads to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}
			return;
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, MD5Hash keeps whatever it held before, which is null on the
			// first call.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		MOBILE = MobileNumber.getText().toString();
		EMAIL = EmailID.getText().toString();
		PIN = Pin.getText().toString();
		CPIN = ConfirmPin.getText().toString();
		ADD1 = Add1.getText().toString();
		ADD2 = Add2.getText().toString();
		CITY = City.getText().toString();
		CODE = PINCODE.getText().toString();
		FIRST_NAME = firstname.getText().toString();
		LAST_NAME = lastname.getText().toString();

		// The general dialog appears only when all ten fields are empty; if any one is filled, the
		// specific checks below take over.
		if (MOBILE.length() == 0 && EMAIL.length() == 0 && PIN.length() == 0
				&& CPIN.length() == 0 && ADD1.length() == 0
				&& ADD2.length() == 0 && CITY.length() == 0
				&& CODE.length() == 0 && FIRST_NAME.length() == 0
				&& LAST_NAME.length() == 0) {
			// This dialog keeps the layout's own text for textView2, since nothing is set on it
			// here.
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			Button ok = (Button) dialog.findViewById(R.id.logout_yes);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false); 
			// Returning true consumes every key, including back, so only the OK button closes the
			// dialog.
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

		else if (MOBILE.length() < 10) {
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Enter Mobile Number");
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

		else if (EMAIL.length() == 0) {
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Enter Valid Email Id");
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
		
		else if (FIRST_NAME.length() == 0) {

			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Enter First Name");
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

		else if (LAST_NAME.length() == 0) {

			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Enter Last Name");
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

		else if (PIN.length() < 4) {
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Enter 4 Digits Pin Number");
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

		else if (CPIN.length() < 4) {
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			mobile.setText("Please Confirm 4 Digits Pin Number");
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

		else if (PIN.equalsIgnoreCase(CPIN)) {
			// Address checks run only after the PINs match, so a mismatch is reported before any
			// missing address field.
			if (ADD1.length() == 0) {
				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				mobile.setText("Please Enter Address-1");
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
			else if (ADD2.length() == 0) {
				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				mobile.setText("Please Enter Address-2");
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
			else if (CITY.length() == 0) {
				
				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				mobile.setText("Please Enter City");
				Button ok = (Button) dialog.findViewById(R.id.logout_yes);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnKeyListener(new Dialog.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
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
			else if (CODE.length() == 0) {
				
				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				mobile.setText("Please Enter Pincode");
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
			
			else if (CODE.length() == 6) {
				// Connectivity is checked again at submit time, because the network may have
				// dropped since onCreate.
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					// Each qualifying tap starts a new task; the progress dialog it shows is not
					// cancelable, which blocks further taps while it runs.
					new UserSignUp().execute();
				}
				
				else {
					final Dialog internet = new Dialog(SignUp.this);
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
			} else {

				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				mobile.setText("Please Enter 6-Digit Pincode");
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

		else {
			final Dialog dialog = new Dialog(SignUp.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);
			TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
			// Reached when both PINs are at least four characters but differ, even ignoring case.
			mobile.setText("Conform Pin Not Matched");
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
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (SignUpTest.equalsIgnoreCase("5")) {
			Intent i1 = new Intent(SignUp.this, SignIn.class);
			i1.putExtra("one", SignUpTest);
			startActivity(i1);
			finish();
		}
		else if(SignUpTest.equalsIgnoreCase("4"))
		{
			Intent i1=new Intent(SignUp.this, SignIn.class);
			i1.putExtra("one", SignUpTest);
			startActivity(i1);
			finish();
		}
		else if(SignUpTest.equalsIgnoreCase("3"))
		{
			Intent i1=new Intent(SignUp.this, SignIn.class);
			i1.putExtra("one", SignUpTest);
			startActivity(i1);
			finish(); 
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the SQLController currently held, whichever branch of onCreate opened it.
		dbcon.close();
	}

	/**
	 * Sends the stored form snapshot to the sign-up endpoint off the UI thread, records the
	 * outcome in Success and ERROR_MSG, and then either continues to OTP entry or shows the error.
	 */
	private class UserSignUp extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//initialize the progressbar and display it to the user
			dialog = new ProgressDialog(SignUp.this) {
				@Override
				public void onBackPressed() {
					dialog.setCancelable(false);
				}
			};
			dialog.setMessage("Please Wait ....");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		
			dialog.show();
		 
	 } 

		@Override 
		protected Void doInBackground(Void... params) {
			try { 
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>(); 
				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				// Eleven form pairs go in the POST: the hex digest, the screen-open timestamp, and
				// the user's details with CPIN as the password.
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("email", EMAIL));
				datap.add(new BasicNameValuePair("password",CPIN));
				datap.add(new BasicNameValuePair("firstname", FIRST_NAME));
				datap.add(new BasicNameValuePair("lastname", LAST_NAME));
				datap.add(new BasicNameValuePair("mobile", MOBILE));
				datap.add(new BasicNameValuePair("address_1", ADD1));
				datap.add(new BasicNameValuePair("address_2", ADD2));
				datap.add(new BasicNameValuePair("city", CITY));
				datap.add(new BasicNameValuePair("postcode", CODE));
				// A null response skips all parsing, which leaves Success unchanged and leads
				// onPostExecute to the error dialog.
				responseObj = jsonParser.makeHttpRequest(SIGNUP_URL, "POST",datap);
				Log.d("JSON Response", String.valueOf(responseObj));
				if (responseObj != null) {

					// The copy is only used for the has() test; the values are read from
					// responseObj itself.
					JSONObject loginobject = new JSONObject(
							responseObj.toString());
					if (loginobject.has("userDetails")) {
						   JSONObject jsonObj = responseObj
						     .getJSONObject("userDetails");
                           
						   // getString throws JSONException if "success" is missing; the catch
						   // below then skips the rest of the parsing.
						   Success = jsonObj.getString("success");
						  
						   if(Success.equalsIgnoreCase("true")){
						   // SUCCESS_MSG is only logged; the screen does not show it.
						   String SUCCESS_MSG = jsonObj.getString("data");
						
						   Log.d("Success",Success);
						   Log.d("SUCCESS_MSG",SUCCESS_MSG);
                       }
						   else{
							   ERROR_MSG = jsonObj.getString("error");
								 Log.d("ERROR_MSG",ERROR_MSG);
						   }
					}  

					else {
						Log.v("Exception Handling", "Exception Handling");
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			 // Runs on the UI thread, so it can dismiss the progress dialog and open dialogs or
			 // screens.
			 dialog.dismiss();
			// The literal goes first so that a null Success is treated as failure instead of
			// throwing.
			if("true".equalsIgnoreCase(Success)){
				// The mobile number is published through Constants, and address plus mobile are
				// written locally before OTPCheck starts; this activity is not finished, so back
				// returns to the filled form.
				Constants.USER_MOBILENO = MOBILE;
				Toast.makeText(getApplicationContext(), "Account created successfully",Toast.LENGTH_LONG).show();
				Intent i1 = new Intent(SignUp.this,OTPCheck.class);
				dbcon.insertData(ADD1, ADD2, CITY, CODE,MOBILE);
				
				i1.putExtra("one", SignUpTest);
				startActivity(i1);
			
			}
			else{
				final Dialog dialog = new Dialog(SignUp.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.advanced_dialog);
				TextView mobile = (TextView) dialog.findViewById(R.id.textView2);
				// Shows the server's error text, which is null if the failure came from a missing
				// or unexpected response.
				mobile.setText(ERROR_MSG);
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
