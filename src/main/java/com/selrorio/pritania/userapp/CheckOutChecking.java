/*
 * Lists the saved delivery addresses read by SQLController.readData, bound row by row through a
 * SimpleCursorAdapter. Tapping a row opens a dialog. Delete removes that address, queries the list
 * again, and switches between the list and an empty-state message. Proceed copies the row's text
 * into static Constants fields, then opens ConfirmOrder when the login session holds a mobile
 * number and SignIn otherwise. onCreate also builds an MD5 hex digest of a key joined with the
 * current time. The cursor and the SQLController stay open for the activity's lifetime and are
 * closed in onDestroy.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CheckOutChecking extends Activity {
    private CartDBHandler mHelper;
    ListView lv;
    SQLiteDatabase dataBase;
    SQLController dbcon;
    SimpleCursorAdapter adapter;
    Cursor cursor;
    ImageView addmem_bt, image_back;
    String Customer_ID, MobileNo, LocationID, Selected_Area, Area_Pincode;
    SessionManagerLocation location;
    SessionManager session;
    TextView Alert_Text, dummy_id, address1, address2, city, pincode, mobile,
            proceed, delivery;
    int DBCount;
    public static int NO_OPTIONS = 0;
    Typeface face;
    String Area_search;


    String RequestTime = null;

    /**
     * Joined with the creation time in onCreate before it is hashed.
     */
    String SecretKey = "SECRET_KEY_PLACEHOLDER";
    String NewSecretKey = null;
    /**
     * Receives the 32-character lowercase hex digest from computeMD5Hash; it stays null if MD5 is
     * unavailable on the first call.
     */
    StringBuffer MD5Hash;
    String HashPassword;
    SimpleDateFormat sdf;
    String formattedDate;
    Dialog dialog;

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addrss);
        face = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
        delivery = (TextView) findViewById(R.id.delivery);;
        delivery.setTypeface(face);
        Alert_Text = (TextView) findViewById(R.id.address_text);
        Alert_Text.setTypeface(face);
        dbcon = new SQLController(this);
        dbcon.open();
        session = new SessionManager(this);
        location = new SessionManagerLocation(getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        // A null MobileNo is what later sends the Proceed button to SignIn instead of
        // ConfirmOrder.
        MobileNo = user.get("mobile");
        Customer_ID = user.get("userid");
        mHelper = CartDBHandler.getInstance(this);
        // Opening the writable database here makes the helper run onCreate or onUpgrade now rather
        // than at the first cart query; the helper keeps the returned database, so discarding it
        // here is harmless.
        mHelper.getWritableDatabase();
        addmem_bt = (ImageView) findViewById(R.id.addmem_bt_id);



        lv = (ListView) findViewById(R.id.memberList_id);
        image_back = (ImageView) findViewById(R.id.addss_back);

        addmem_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent add_mem = new Intent(CheckOutChecking.this,
                        AddAddress.class);
                // This screen is not finished, and its list is built only in onCreate.
                startActivity(add_mem);
            }
        });
        final HashMap<String, String> locationdetails = location
                .getUserDetails();
        LocationID = locationdetails.get("location_id");
        Selected_Area = locationdetails.get("location_name");
        Area_Pincode = locationdetails.get("location_country");
        // SimpleCursorAdapter needs a column named "_id". The from and to arrays pair up by
        // position, so "add1" fills addr1, "code" fills pincode, and so on.
        cursor = dbcon.readData();
        String[] from = new String[]{"_id", "add1", "add2", "city", "code",
                "phone_number"};
        int[] to = new int[]{R.id.member_id, R.id.addr1, R.id.addr2,
                R.id.city, R.id.pincode, R.id.mobile};
        adapter = new SimpleCursorAdapter(this, R.layout.view_member_entry,
                cursor, from, to);
        adapter.notifyDataSetChanged();

        lv.setAdapter(adapter);
        // Finding Current Time
        java.util.Date date = new java.util.Date();
        // The timestamp has one-second precision in the device's default time zone, so the key,
        // and with it the hash, changes from one second to the next.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = sdf.format(date);

        NewSecretKey = SecretKey + "-" + formattedDate;
        computeMD5Hash(NewSecretKey);

        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(CheckOutChecking.this, Cart.class);
                startActivity(i1);
                finish();

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The address values are taken from the tapped row's views, not from the cursor.
                // These fields are overwritten on every tap, and the Proceed listener reads them
                // later.
                dummy_id = (TextView) view.findViewById(R.id.member_id);
                address1 = (TextView) view.findViewById(R.id.addr1);
                address2 = (TextView) view.findViewById(R.id.addr2);
                city = (TextView) view.findViewById(R.id.city);
                pincode = (TextView) view.findViewById(R.id.pincode);
                mobile = (TextView) view.findViewById(R.id.mobile);
                proceed = (TextView) view.findViewById(R.id.proceed);

                address1.setTypeface(face);
                address2.setTypeface(face);
                city.setTypeface(face);
                mobile.setTypeface(face);
                pincode.setTypeface(face);
                proceed.setTypeface(face);

                // The row's _id, as bound into member_id, identifies which address Delete removes.
                final String ID = dummy_id.getText().toString();
                dialog = new Dialog(CheckOutChecking.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.address_dialog);
                dialog.show();


                final Button Delete = (Button) dialog
                        .findViewById(R.id.address_delete);
                Delete.setTypeface(face);

                Delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The old cursor is closed before the new query, and a new adapter is
                        // built because the old adapter still points at the closed cursor.
                        dbcon.deleteData(ID);
                        cursor.close();
                        cursor = dbcon.readData();
                        String[] from = new String[]{"_id", "add1", "add2",
                                "city", "code", "phone_number"};
                        int[] to = new int[]{R.id.member_id, R.id.addr1,
                                R.id.addr2, R.id.city, R.id.pincode,
                                R.id.mobile};
                        adapter = new SimpleCursorAdapter(
                                CheckOutChecking.this,
                                R.layout.view_member_entry, cursor, from, to);
                        adapter.notifyDataSetChanged();
                        lv.setAdapter(adapter);
                        dialog.dismiss();
                        // The new cursor's row count picks the list or the empty message, using
                        // the same rule as the initial check at the end of onCreate.
                        DBCount = cursor.getCount();

                        if (DBCount == 0) {
                            Alert_Text
                                    .setText("Please Add delivery Address By Clicking Plus Button");

                            lv.setVisibility(View.GONE);
                            Alert_Text.setVisibility(View.VISIBLE);
                        } else {
                            Alert_Text.setVisibility(View.GONE);

                            lv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                Button Proceed = (Button) dialog
                        .findViewById(R.id.address_proced);
                Proceed.setTypeface(face);
                Proceed.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String postal_code = pincode.getText().toString();
                        String Address1 = address1.getText().toString();
                        String Address2 = address2.getText().toString();
                        String addtecity = city.getText().toString();
                        String Mobile = mobile.getText().toString();
                        // Static fields outlive this activity, so ConfirmOrder and any later
                        // screen can read the chosen address without intent extras.
                        Constants.CITY=addtecity;
                        Constants.ADDRESS_LINE1=Address1;
                        Constants.ADDRESS_LINE2=Address2;
                        Constants.POSTAL_CODE=postal_code;
                        Constants.MOBILE_NO = Mobile;
                        if (MobileNo != null) {
                            // This activity stays on the stack on this path; only the SignIn path
                            // finishes it.
                            Intent i1=new Intent(CheckOutChecking.this,ConfirmOrder.class);
                            startActivity(i1);
                        } else {
                            Intent sign = new Intent(CheckOutChecking.this,
                                    SignIn.class);
                            startActivity(sign);
                            finish();
                        }
                    }
                });
            }
        });

        // Decides the first view: with zero saved addresses the list is hidden and the prompt to
        // add one is shown.
        DBCount = cursor.getCount();
        if (DBCount == 0) {
            Alert_Text
                    .setText("Please Add delivery Address By Clicking Plus Button");

            lv.setVisibility(View.GONE);
            Alert_Text.setVisibility(View.VISIBLE);

        } else {
            Alert_Text.setVisibility(View.GONE);

            lv.setVisibility(View.VISIBLE);
        }
    }


    public void add_delete(View v) {
        // Only writes a fixed verbose log entry.
        Log.v("OKOK", "OKOK");
    }

    /**
     * Hashes the text encoded with the platform default charset, then turns each of the 16 digest
     * bytes into two hex digits. Masking with 0xFF turns signed bytes into 0..255, so -1 becomes
     * "ff". The loop pads short results, so 10 becomes "a" and then "0a". The result replaces
     * MD5Hash.
     */
    public void computeMD5Hash(String password) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            byte messageDigest[] = digest.digest();

            MD5Hash = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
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
		super.onBackPressed();
		// Back always leads to Cart, whatever screen opened this one.
		Intent i1=new Intent(this,Cart.class);
		startActivity(i1);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the connection it was read from.
		cursor.close();
		dbcon.close();
	}

}
