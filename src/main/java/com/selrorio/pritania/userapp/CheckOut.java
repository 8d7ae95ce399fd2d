/*
 * Shows a form for entering a new delivery address and checks it against the serviced area stored
 * in the location session. On submit, the address is accepted only if the typed pincode equals the
 * session's "location_country" value, ignoring case. An accepted address is saved through
 * SQLController and the user goes back to the address list in CheckOutChecking; any other pincode
 * only shows a toast. The SQLController is opened in onCreate.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class CheckOut extends Activity implements View.OnClickListener {
	EditText address1,address2,mobile,pin,city;
	Button checkout_next,add_address;
	TextView checkout_add_label;
	String CITY,ADDRESS1,ADDRESS2,PIN,MOBILE,Pincode;
	ImageView checkout_back;
	SQLController dbcon;
	Typeface face;
	String Selected_Area,LocationID;
	SessionManagerLocation session;
	@Override
	public void onCreate(Bundle SavedInstantanceState){
		super.onCreate(SavedInstantanceState);
		setContentView(R.layout.checkout);



		face=  Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
		session=new SessionManagerLocation(getApplicationContext());


		add_address= (Button) findViewById(R.id.submit);
		add_address.setOnClickListener(this);

		city=(EditText) findViewById(R.id.city);
		address1=(EditText) findViewById(R.id.address1);
		address2=(EditText) findViewById(R.id.address2);
		pin=(EditText) findViewById(R.id.pin);
		mobile=(EditText) findViewById(R.id.phone);

		checkout_add_label=(TextView) findViewById(R.id.checkout_add_label);

		city.setTypeface(face);
		address1.setTypeface(face);
		address2.setTypeface(face);
		pin.setTypeface(face);
		mobile.setTypeface(face);

		checkout_add_label.setTypeface(face);

		add_address.setTypeface(face);

		HashMap<String, String> user=session.getUserDetails();
		LocationID=user.get("location_id");
		Selected_Area=user.get("location_name");
		// The value under "location_country" is what the entered pincode is compared against in
		// onClick.
		Pincode=user.get("location_country");


		checkout_back=(ImageView) findViewById(R.id.checkout_back);
			dbcon=new SQLController(this);
			
			// The connection stays open for the whole activity and is closed after a successful
			// save or when the screen is destroyed.
			dbcon.open();
		
		checkout_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing CheckOutChecking in the back
					// stack and removes the activities above it, instead of stacking a new copy.
					Intent i1=new Intent(CheckOut.this,CheckOutChecking.class);
					i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i1);
					finish();

			}
		});


		
	}
	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		CITY=city.getText().toString();
		ADDRESS1=address1.getText().toString();
		ADDRESS2=address2.getText().toString();
		PIN=pin.getText().toString();
		MOBILE=mobile.getText().toString();
		

				{
						 // Input is not trimmed, so a saved "600001" does not match a typed
						 // "600001 ". If the session has no value, Pincode is null,
						 // equalsIgnoreCase(null) returns false, and every address is refused.
						 if(PIN.equalsIgnoreCase(Pincode))
						 {
							 Intent i1=new Intent(this,CheckOutChecking.class);
							 // No field is checked for emptiness, so blank address lines or a
							 // blank mobile number are saved as empty strings.
							 dbcon.insertData(ADDRESS1, ADDRESS2, CITY, PIN, MOBILE);
							 dbcon.close(); 
							 i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 // Calling finish before startActivity still launches the next screen,
							 // because this activity's context stays usable until it is destroyed.
							 finish();
							 startActivity(i1);
						 }
						 else
						 {
							 Toast.makeText(getApplicationContext(), "There is no service in this locality", 2).show();
						 }
			
				}
		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate when the screen goes away without a successful
		// save.
		dbcon.close();
	}

}
