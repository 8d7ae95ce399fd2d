/*
 * Checkout screen where the user enters a delivery address. The pin and city fields are prefilled
 * from the location session, and the mobile field from the login session. Each tap on submit
 * checks the five fields in a fixed order and shows a modal dialog for the first one that is
 * empty. A complete form is saved through SQLController, and the screen then returns to
 * CheckOutChecking. The back arrow also returns there without saving.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class AddAddress extends Activity implements View.OnClickListener {

	Button add_address;
	EditText city, address1,address2,pin,mobile;
    TextView checkout_add_label;
	ImageView checkout_back;
	/**
	 * Trimmed copies of the field text, taken again on every submit.
	 */
	String CITY, ADDRESS1, ADDRESS2 ,PIN, MOBILE;
	SQLController dbcon;
	SessionManagerLocation session;
	SessionManager user_session;
	
	/**
	 * Session values, read once in onCreate.
	 */
	String LocationID;
	String Selected_Area;
    String Pincode;
    String MobileNo;
    String Customer_ID;
    Button checkout_next;
    
 
	@Override
	public void onCreate(Bundle SavedInstantanceState) {

		super.onCreate(SavedInstantanceState);
		setContentView(R.layout.checkout);

		// The font is loaded from assets and applied to every input, the label and the submit
		// button.
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
		session = new SessionManagerLocation(getApplicationContext());
		user_session = new SessionManager(getApplicationContext());
		add_address = (Button) findViewById(R.id.submit);
		add_address.setOnClickListener(this);
		city = (EditText) findViewById(R.id.city);
		address1 = (EditText) findViewById(R.id.address1);
		address2 = (EditText) findViewById(R.id.address2);
		pin = (EditText) findViewById(R.id.pin);
		mobile = (EditText) findViewById(R.id.phone);
	    checkout_add_label = (TextView) findViewById(R.id.checkout_add_label);
        checkout_back = (ImageView) findViewById(R.id.checkout_back);

		city.setTypeface(face);
		address1.setTypeface(face);
		address2.setTypeface(face);
		pin.setTypeface(face);
		mobile.setTypeface(face);
		checkout_add_label.setTypeface(face);
		add_address.setTypeface(face);
		
		// SessionManagerLocation for Geting Location Informations Alike zipcode,LocationID,LocationName
		
		HashMap<String,String> user = session.getUserDetails();
		
		// Getting location Informations
		LocationID = user.get("location_id");
		Selected_Area = user.get("location_name");
		// The pin field is prefilled with the value stored under "location_country" in the
		// location session.
		Pincode = user.get("location_country");
		
		// User Session for Getting User Informations such as Mobile Number, User ID
		
		user_session.checkLogin();
		HashMap<String,String> user_login = user_session.getUserDetails();
		
		MobileNo = user_login.get("mobile");
		Customer_ID = user_login.get("userid");

		pin.setText(Pincode);
		city.setText(Selected_Area);
		
		// When the stored mobile number equals this fixed value, the field is left empty with a
		// hint so the user must type a number. Any other number is prefilled.
		if(MobileNo.equalsIgnoreCase("9000000001"))
		 {
			mobile.setHint("Please Enter Customer Number");
		 }
		 else

		 {
			 mobile.setText(MobileNo);
		 }

		dbcon = new SQLController(this);
		// Opened once here and closed after a successful save or when the screen is destroyed.
		dbcon.open();
		
		checkout_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // With CLEAR_TOP, if CheckOutChecking is already in the back stack, the
				 // activities above it are removed. This screen then finishes.
				 Intent i1 = new Intent(AddAddress.this, CheckOutChecking.class);
			     i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				 startActivity(i1);
				 finish();
				
			}
		});
		
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {

		// Trimming makes input of only spaces count as empty. For example, "   " has length 0 and
		// fails the check.
		CITY = city.getText().toString().trim();
		ADDRESS1 = address1.getText().toString().trim();
		ADDRESS2 = address2.getText().toString().trim();
		PIN = pin.getText().toString().trim();
		MOBILE = mobile.getText().toString().trim();

		// Fields are checked in the order Address-1, Address-2, City, PIN, Mobile. Each tap
		// reports only the first empty one.
		if (ADDRESS1.length() == 0) {

			final Dialog dialog = new Dialog(AddAddress.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView text1 = (TextView) dialog.findViewById(R.id.textView2);
			text1.setText("Please Enter Address-1");

			Button yes = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			// Together with the key listener below, this means the dialog can be closed only with
			// its button.
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// Returning true consumes every key event, including back, so keys cannot
					// dismiss the dialog.
					return true;
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

		}

		else if (ADDRESS2.length() == 0) {

			final Dialog dialog = new Dialog(AddAddress.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView text1 = (TextView) dialog.findViewById(R.id.textView2);
			text1.setText("Please Enter Address-2");

			Button yes = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

		}

		else if (CITY.length() == 0) {

			final Dialog dialog = new Dialog(AddAddress.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView text1 = (TextView) dialog.findViewById(R.id.textView2);
			text1.setText("Please Enter City");

			Button yes = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

		} else if (PIN.length() == 0) {

			final Dialog dialog = new Dialog(AddAddress.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView text1 = (TextView) dialog.findViewById(R.id.textView2);
			text1.setText("Please Enter PostalCode/PIN Code");

			Button yes = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

		} else if (MOBILE.length() == 0) {

			final Dialog dialog = new Dialog(AddAddress.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.advanced_dialog);

			TextView text1 = (TextView) dialog.findViewById(R.id.textView2);
			text1.setText("Please Enter Mobile Number");

			Button yes = (Button) dialog.findViewById(R.id.logout_yes);

			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			
			dialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});

			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		} else {
			
			// Reached only when all five trimmed fields are non-empty.
			Intent i1 = new Intent(AddAddress.this, CheckOutChecking.class);
			dbcon.insertData(ADDRESS1, ADDRESS2, CITY, PIN, MOBILE);
			// The connection is closed right after the insert because the activity finishes next.
			dbcon.close();
		    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		    finish();
			startActivity(i1);
		}
	}
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the database opened in onCreate, which also covers leaving the screen without
		// saving.
		super.onDestroy();
		dbcon.close();
	}
}
