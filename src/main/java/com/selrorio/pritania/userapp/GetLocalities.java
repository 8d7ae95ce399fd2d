/*
 * A location-picker screen that must finish with one locality stored in SessionManagerLocation
 * before SlidingMenuActivity opens. It signs every request with an MD5 hex digest of SecretKey
 * joined to a timestamp, then loads cities into a spinner, and each city selection loads that
 * city's localities into a list. A typed or geocoded PIN code can instead fetch localities by PIN.
 * Both lists share one ListView, and a tap stores the locality, may clear cached database rows,
 * and moves on. The three AsyncTasks share Success, responseObj and jsonarray, so each one's
 * onPostExecute reads whatever its doInBackground left in them.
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.db.PritaniaDBController;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also handles the search button's clicks itself (onClick), while the spinner, list
 * and dialogs get anonymous listeners.
 */
public class GetLocalities extends Activity implements OnClickListener {

	TextView OR;
	ImageView try_trap;
	ImageView Banner;
	Button Tap_Refresh,search,AreaSearch;
	TextView pin_edit,t1,t2;
	View line1,line2;

	public static int NO_OPTIONS = 0;
	Dialog back_dialog;
	ProgressDialog dialog;
	JSONArray jsonarray;
	String Area_search;
	ListView localities_listview;
	LinearLayout tap_layout;
	/**
	 * Each name list holds the display strings for an adapter and is filled in step with the
	 * LocationPojo list of the matching name below, so an adapter position indexes both lists.
	 */
	ArrayList<String> getlist,areagetlist,getlist_city,getlist_location,areagetlist_city,areagetlist_location;
	ArrayList<LocationPojo> tempgetlist,areatempgetlist,tempgetlist_city,tempgetlist_location,areatempgetlist_city,areatempgetlist_location;

	String AutoText;
	JSONObject responseObj;
	RelativeLayout relative;
	Typeface typeFace;
	SimpleDateFormat sdf;
	Spinner city_spinner,locality_spinner;
	
	/**
	 * formattedDate and NewSecretKey are rebuilt in onCreate, and formattedDate is sent as
	 * request_time next to the hash made from it. LOCATIONID and LOCATIONNAME are written by the
	 * PIN list's click handler, and CITYNAME by the city spinner.
	 */
	String RequestTime = null,Loc,HashPassword,SecretKey = "YOUR_SECRET_KEY",NewSecretKey = null
			,formattedDate,Error,LOCATIONID,LOCATIONNAME,AREA,AREAPINCODE,PINCode= ""
			,CITYNAME,SELECTED_AREA_PIN;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Empty means no server answer was parsed; otherwise it holds the last "success" value a task
	 * read.
	 */
	String Success = "";
	boolean isNewCategoryCreated = false;
	JSONObject jsonObj = null;
	SessionManagerLocation session;
	/**
	 * Filled as decimal strings by the location listener only to be parsed back for the geocoder.
	 */
	String lat = "", lon ="";
	LocationListener locationListener;
	ArrayAdapter<String> adapter_location,adapter_city,adapter_loc;

	/**
	 * Endpoints for lookup by PIN code, the city list, and localities of one city, used by
	 * GetLocations, GetCity and GETLOCALITIES respectively.
	 */
	private static final String PINCODE_URL = "https://api.example/admin/index.php?route=feed/api/GetLocalities";
	private static final String CITY_URL = "https://api.example/admin/index.php?route=feed/api/getCities";
	private static final String LOCATIONS_URL = "https://api.example/admin/index.php?route=feed/api/GetLocalitiesCityWise";
	
	/**
	 * Builds the signing key, starts the city download and network location updates when online,
	 * and then either skips ahead to the menu if a locality is already saved or shows the PIN
	 * search controls.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.getlocalities);

		try_trap = (ImageView) findViewById(R.id.imageView);
		Tap_Refresh = (Button) findViewById(R.id.get_tap);
		pin_edit = (TextView) findViewById(R.id.pincode);
		city_spinner =(Spinner)findViewById(R.id.get_city_spinner);
		locality_spinner =(Spinner)findViewById(R.id.get_location_spinner);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		OR =(TextView) findViewById(R.id.localites_or);
		Banner = (ImageView) findViewById(R.id.getlocalities_image);		
		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		localities_listview = (ListView) findViewById(R.id.localities_list);
		search = (Button) findViewById(R.id.s1_submit);

		pin_edit.setFocusableInTouchMode(true);
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);
		// With a time of 2024-01-05 09:30:00 this gives SecretKey followed by "-2024-01-05
		// 09:30:00", which computeMD5Hash turns into MD5Hash for all requests.
		NewSecretKey = SecretKey + "-" + formattedDate;
		
		// Set typefaces for all fonts used
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		search.setTypeface(typeFace);

		// Must run before any task starts, because every task reads MD5Hash in its doInBackground.
		computeMD5Hash(NewSecretKey);

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// GetCity runs even when a saved locality sends the user on below, since the session
			// check comes after this block.
			new GetCity().execute();

			// get current location automatically with network provider
			// Use Location Manager to Get Current pin code

			// Acquire a reference to the system Location Manager
			final LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

			// Define a listener that responds to location updates
			locationListener = new LocationListener() {
				// Each network fix is reverse-geocoded to one address whose trailing six letters
				// or digits are taken as the PIN and put into the search field; the user still has
				// to press search.
				@Override
				public void onLocationChanged(Location location) {
					// called when a new location is found by the network location provider.
					lat = Double.toString(location.getLatitude());
					lon = Double.toString(location.getLongitude());
					// Get Pincode using Latitude and Longitude
					Geocoder geocoder = new Geocoder(GetLocalities.this, Locale.ENGLISH);
					try {
						List<Address> addresses = geocoder.getFromLocation( Double.parseDouble(lat), Double.parseDouble(lon), 1);
						if (addresses != null && !addresses.isEmpty()) {
							Address returnedAddress = addresses.get(0);
							StringBuilder strReturnedAddress = new StringBuilder();

							// Address lines are joined with no separator, so the PIN only stays
							// last when the final line ends with it.
							for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++)
								strReturnedAddress.append(returnedAddress.getAddressLine(i));
							String str = strReturnedAddress.toString().replaceAll(",", "");
							// For example "12 Main Road, Springfield 560001" becomes
							// "12MainRoadSpringfield560001" and then yields "560001"; anything
							// shorter than six characters leaves the field unchanged.
							String CurrentString = str.replaceAll("[^a-zA-Z0-9]", "");
							// the pin code is the last six characters of the address
							if (CurrentString.length() >= 6) {
								PINCode = CurrentString.substring(CurrentString.length()-6);
								pin_edit.setText(PINCode);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			// Register the listener with the Location Manager to receive location updates
			locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

			// Keeps the keyboard closed even though the PIN field accepts touch focus.
			InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(pin_edit.getWindowToken(), 0); // hide the keyboard
		}
		else{
			// Offline, no listener is registered, so locationListener stays null and onDestroy has
			// nothing to remove.
			final Dialog internet = new Dialog(this);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok = (Button) internet.findViewById(R.id.logout_yes);
			// Returning true swallows every key, including back, so only the OK button closes this
			// dialog.
			internet.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
					return true;
				}
			});
			ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v){
					internet.dismiss();     
				}
			});
		}
		
		session = new SessionManagerLocation(getApplicationContext());
		// A saved locality means this screen has nothing to ask, so it forwards to the menu and
		// finishes.
		if (session.isLocationAdded()) {
			Intent i1 = new Intent(GetLocalities.this, SlidingMenuActivity.class);
			startActivity(i1);
			finish();

		} else {
			pin_edit.setFocusableInTouchMode(true);
			Date date1 = new Date();
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formattedDate = sdf.format(date1);
			// Rebuilds the timestamp and key a moment after the first build; any task already
			// started reads the shared fields when its background step runs.
			NewSecretKey = SecretKey + "-" + formattedDate;

			search.setTypeface(typeFace);
			
			
			computeMD5Hash(NewSecretKey);
			// Only the search button is wired to onClick, and onClick ignores any other view id.
			search.setOnClickListener((OnClickListener) this);
			Loc = "";

			InputMethodManager imm1 = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(pin_edit.getWindowToken(), 0); // hide the keyboard
			pin_edit.clearFocus();
			
			search.setVisibility(View.VISIBLE);
			pin_edit.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			OR.setVisibility(View.VISIBLE);
		}
	}

	private static String convertToHex(byte[] data) throws IOException {
		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS );
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Lower-case hex MD5 of the last string passed to computeMD5Hash, read by all three tasks.
	 */
	StringBuffer MD5Hash;

	/**
	 * Digests the string's bytes in the platform default charset and writes 32 hex characters, two
	 * per digest byte, into MD5Hash.
	 */
	public void computeMD5Hash(String password) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
				// "ffffffff", and byte 10 gives "a", which the loop below pads to "0a".
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the PIN lookup with the field's current text, or shows the same blocking offline dialog
	 * as onCreate.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.s1_submit) {

			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				// Whatever is in the field, typed or filled by the geocoder, becomes PINCode and
				// is later stored in the session on a pick.
				PINCode = pin_edit.getText().toString();
				new GetLocations().execute();
			}
			else{
				final Dialog internet = new Dialog(this);
				internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
				internet.setContentView(R.layout.internet_advance_layout);
				internet.show();
				internet.setCanceledOnTouchOutside(false);
				Button ok = (Button) internet.findViewById(R.id.logout_yes); 
				internet.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
						return true;
					}
				});
				ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v){
						internet.dismiss();     
					}
				});
			}
		}
	}

	/**
	 * Stops the network location updates registered in onCreate so no fixes reach this finished
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationListener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		}
	}

	/**
	 * Replaces the default back action with a confirm dialog; "yes" sends the user home and ends
	 * the process, and "no" only closes the dialog.
	 */
	@Override
	public void onBackPressed() {

		back_dialog = new Dialog(this);
		back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		back_dialog.setContentView(R.layout.back_advance_dialog_layout);
		Button back_logout_yes = (Button) back_dialog .findViewById(R.id.back_logout_yes);
		Button back_logout_no = (Button) back_dialog .findViewById(R.id.back_logout_no);

		back_dialog.show();
		back_dialog.setCanceledOnTouchOutside(false);
		// Swallowing keys here keeps back from stacking another confirm dialog or dismissing this
		// one.
		back_dialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
				return true;
			}
		});

		back_logout_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// Finishing and exiting after launching the home screen leaves no activity of this
				// app to return to.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				System.exit(0);

			}
		});


		back_logout_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_dialog.dismiss();
			}
		});
	}


	/**
	 * Fetches the localities of CITYNAME and, on success, shows them in the shared list, where a
	 * tap saves the locality and opens the menu.
	 */
	private class GETLOCALITIES extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Cleared first so a failed or null response leaves Success empty and
				// onPostExecute shows the retry toast.
				Success = "";
				tempgetlist_location = new ArrayList<LocationPojo>();
				getlist_location = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				// CITYNAME must be set before execute, which the city spinner's selection handler
				// does.
				datap.add(new BasicNameValuePair("city",CITYNAME));
				responseObj = jsonParser.makeHttpRequest(LOCATIONS_URL, "POST",
						datap);

				if (responseObj != null) {
					JSONObject jsonObj = new JSONObject(responseObj.toString());
					Success = jsonObj
							.getString("success");

					if (Success.equalsIgnoreCase("true")) {
						if (responseObj != null) {
							try {

								jsonarray = responseObj.getJSONArray("data");
								for (int i = 0; i < jsonarray.length(); i++) {

									// responseObj is reassigned to each array element, so after
									// the loop it no longer holds the whole response.
									responseObj = jsonarray.getJSONObject(i);

									LocationPojo setlist = new LocationPojo();
									setlist.setLocation_id(responseObj.optString("locality_id"));
									setlist.setLocation_name(responseObj.optString("locality_name"));
									setlist.setLocation_pincode(responseObj.optString("locality_pincode"));
									setlist.setSyncType(responseObj.optString("synch"));
									tempgetlist_location.add(setlist);
									// Added alongside the pojo so list position i matches
									// tempgetlist_location.get(i) in the click handler.
									getlist_location.add(responseObj.optString("locality_name"));
								}

							} catch (Exception e) {}
						}
					} else {

						JSONObject falseobj = new JSONObject(responseObj.toString());

						Error = falseobj.getString("error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {

			// Three outcomes: empty means nothing parsed, "true" fills the list, and any other
			// value gives a toast, with the server's error text kept only in Error.
			if (Success.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please try again", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (Success.equalsIgnoreCase("true")) {


					if (getlist_location != null) {

						adapter_location = new ArrayAdapter<String>(GetLocalities.this, R.layout.get_localities_layout,R.id.list_text, getlist_location);
						localities_listview.setAdapter(adapter_location);
						localities_listview.setVisibility(View.VISIBLE);

						// Replaces any click handler set by GetLocations, so taps now index
						// tempgetlist_location.
						localities_listview.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Locals shadow the fields of the same name, and this handler
								// stores the locality's own pincode rather than the typed PINCode.
								final String LOCATIONID = tempgetlist_location.get(position).getLocation_id();
								final String PINCODE = tempgetlist_location.get(position).getLocation_pincode();
								final String LOCATIONNAME = tempgetlist_location.get(position).getLocation_name();
								final String currtSync = tempgetlist_location.get(position).getSyncType();

								// The cache-clearing step runs only for a four-character sync
								// value that is not the text "null", and only when the stored
								// value for this location is missing or differs from the location
								// id.
								if (currtSync != null && (!currtSync.equals("null")) && ((session.getLocationSync(LOCATIONID) == null) || (!session.getLocationSync(LOCATIONID).equals(LOCATIONID))) && currtSync.length() == 4) {
	
	
									String prevSync = session.getLocationSync(LOCATIONID);
									String prevSeller = null,prevProd = null;
									if (prevSync != null) {
										// The stored and new sync values are both read as two
										// halves: the first two characters for sellers and
										// categories, and the rest for products and subcategories.
										prevSeller = prevSync.substring(0, 2);
										prevProd = prevSync.substring(2,prevSync.length());
									}
	
	
									String currtSeller = currtSync.substring(0, 2);
									String currtProd = currtSync.substring(2,currtSync.length());
	
	
									// A half of "00" never clears anything. For example, new
									// "0312" against stored "0311" keeps the seller and category
									// rows and deletes this location's subcategory and product
									// rows.
									if (!(currtSeller.equals("00"))) {
										if (prevSeller == null || !prevSeller.equals(currtSeller)) {
											// perform the delete over the seller table
											PritaniaDBController controller = new PritaniaDBController(GetLocalities.this);
											int count = controller.deleteTableRows("category_table", "location_id =?", new String[] { LOCATIONID });
											Log.e("ColumnsDeleted Category", count + "");
											count = controller.deleteTableRows("seller_data", "location_id =?", new String[] { LOCATIONID });
											Log.e("ColumnsDeleted Selleres", count + "");
										}
									}
	
	
	
									if (!(currtProd.equals("00"))) {
										if (prevProd == null || !prevProd.equals(currtProd)) {
											// perform the delete over the product table
											PritaniaDBController controller = new PritaniaDBController(GetLocalities.this);
											int count = controller.deleteTableRows("sub_category_table", "location_id =?", new String[] { LOCATIONID });
											Log.e("ColumnsDeleted Sub Category", count + "");
											count = controller.deleteTableRows("product_table", "location_id =?", new String[] { LOCATIONID });
											Log.e("ColumnsDeleted Products", count + "");
										}
									}
								}
	
								// Saves the chosen locality with its raw sync value, which becomes
								// prevSync the next time this location is picked.
								session.setLocationAdded(LOCATIONID, LOCATIONNAME,PINCODE, tempgetlist_location.get(position).getSyncType());
								
								Intent i = new Intent(GetLocalities.this, SlidingMenuActivity.class);
								// CLEAR_TOP plus finish keeps this screen off the back stack once
								// a locality is chosen.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							} 
						});
					}
				} else {
					
					Toast.makeText(getApplicationContext(),
							"Please Try Again", Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}

	/**
	 * Downloads the city list into the spinner; selecting a city starts GETLOCALITIES for it.
	 */
	private class GetCity extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			// Unlike the other two tasks, Success is not cleared here, so a null response leaves
			// it at whatever it held before, which is empty on a fresh activity.
			try {
				
				tempgetlist_city = new ArrayList<LocationPojo>();
				getlist_city = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				responseObj = jsonParser.makeHttpRequest(CITY_URL, "POST",
						datap);

				if (responseObj != null) {
					JSONObject jsonObj = new JSONObject(responseObj.toString());
					Success = jsonObj
							.getString("success");

					if (Success.equalsIgnoreCase("true")) {
						if (responseObj != null) {
							try {

								jsonarray = responseObj.getJSONArray("data");
								for (int i = 0; i < jsonarray.length(); i++) {

									responseObj = jsonarray.getJSONObject(i);

									LocationPojo setlist = new LocationPojo();
									setlist.setLocation_id(responseObj.optString("locality_id"));
									// The city name comes from locality_city, and that same value
									// is what GETLOCALITIES sends as "city".
									setlist.setLocation_name(responseObj.optString("locality_city"));
									setlist.setSyncType(responseObj.optString("synch"));
									tempgetlist_city.add(setlist);

									getlist_city.add(responseObj.optString("locality_city"));
								}

							} catch (Exception e) {}
						}
					} else {

						JSONObject falseobj = new JSONObject(responseObj.toString());

						Error = falseobj.getString("error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			if (Success.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please try again", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (Success.equalsIgnoreCase("true")) {


					if (getlist_city != null) {

						adapter_city = new ArrayAdapter<String>(GetLocalities.this, R.layout.get_localities_layout, R.id.list_text, getlist_city);
						city_spinner.setAdapter(adapter_city);
						city_spinner.setVisibility(View.VISIBLE);
						
						// Spinner also reports its initial selection after the adapter is set, so
						// the first city's localities load without a tap.
						city_spinner.setOnItemSelectedListener(new OnItemSelectedListener()
		                {

		                    @Override
		                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		                    CITYNAME = tempgetlist_city.get(position).getLocation_name();

		                    // Each selection starts a new task, and they all write the same shared
		                    // fields, so the task that finishes last fills the list.
		                    new GETLOCALITIES().execute();
		                    }

		                    @Override
		                    public void onNothingSelected(AdapterView<?> parent) 
		                    {

		                    }

		                });
					}
				} else {
					
					Toast.makeText(getApplicationContext(),
							"Please Try Again", Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}
	
	/**
	 * Looks up localities by PINCode; on success it fills the shared list, and on failure it shows
	 * a notice dialog and clears the PIN field.
	 */
	private class GetLocations extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			try {
				Success = "";
				tempgetlist = new ArrayList<LocationPojo>();
				getlist = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				// Sent exactly as read from the field, even if empty.
				datap.add(new BasicNameValuePair("pincode",PINCode));
				Log.e("PINCode",PINCode);
				responseObj = jsonParser.makeHttpRequest(PINCODE_URL, "POST",
						datap);

				if (responseObj != null) {
					JSONObject jsonObj = new JSONObject(responseObj.toString());
					Success = jsonObj
							.getString("success");

					if (Success.equalsIgnoreCase("true")) {
						if (responseObj != null) {
							try {

								jsonarray = responseObj.getJSONArray("data");
								for (int i = 0; i < jsonarray.length(); i++) {

									responseObj = jsonarray.getJSONObject(i);

									LocationPojo setlist = new LocationPojo();
									setlist.setLocation_id(responseObj.optString("locality_id"));
									setlist.setLocation_name(responseObj.optString("locality_name"));
									// No pincode is read from the PIN response, so the click
									// handler stores the searched PINCode instead.
									setlist.setSyncType(responseObj.optString("synch"));
									tempgetlist.add(setlist);
									getlist.add(responseObj.optString("locality_name"));
								}

							} catch (Exception e) {}
						}
					} else {

						JSONObject falseobj = new JSONObject(responseObj.toString());

						Error = falseobj.getString("error");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			if (Success.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please try again", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (Success.equalsIgnoreCase("true")) {


					// The keyboard is hidden before focus returns to the field, so the list stays
					// in view after a search.
					if (getlist != null) {

						adapter_loc = new ArrayAdapter<String>(GetLocalities.this, R.layout.get_localities_layout, R.id.list_text, getlist);
						localities_listview.setAdapter(adapter_loc);
						localities_listview.setVisibility(View.VISIBLE);
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(pin_edit.getWindowToken(), 0); // hide the keyboard
						pin_edit.requestFocus();

						localities_listview.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Written into the activity fields, not locals, so they outlive
								// the click.
								LOCATIONID = tempgetlist.get(position).getLocation_id();
								LOCATIONNAME = tempgetlist.get(position).getLocation_name();
								final String currtSync = tempgetlist.get(position).getSyncType();
	
								// Sync values of any length pass this check; the length test below
								// then decides between clearing caches and warning.
								if (currtSync != null && ((session.getLocationSync(LOCATIONID) == null) || (!session.getLocationSync(LOCATIONID).equals(LOCATIONID)))) {
	
	
									// Splits the sync value into its seller and product halves and
									// compares each with the stored value the same way as the
									// city-wise list.
									if (currtSync.length() == 4) {
	
	
										String prevSync = session.getLocationSync(LOCATIONID);
										String prevSeller = null,prevProd = null;
										if (prevSync != null) {
											prevSeller = prevSync.substring(0, 2);
											prevProd = prevSync.substring(2,prevSync.length());
										}
	
										String currtSeller = currtSync.substring(0, 2);
										String currtProd = currtSync.substring(2,currtSync.length());
	
										if (!(currtSeller.equals("00"))) {
											if (prevSeller == null || !prevSeller.equals(currtSeller)) {
												// perform the delete over the seller table
												PritaniaDBController controller = new PritaniaDBController(GetLocalities.this);
												int count = controller.deleteTableRows("category_table", "location_id=?", new String[] { LOCATIONID });
												Log.e("ColumnsDeleted Category", count + "");
												count = controller.deleteTableRows("seller_data", "location_id=?", new String[] { LOCATIONID });
												Log.e("ColumnsDeleted Selleres", count + "");
											}
										}
	
	
	
										if (!(currtProd.equals("00"))) {
											if (prevProd == null || !prevProd.equals(currtProd)) {
												// perform the delete over the product table
												PritaniaDBController controller = new PritaniaDBController(GetLocalities.this);
												int count = controller.deleteTableRows("sub_category_table", "location_id=?", new String[] { LOCATIONID });
												Log.e("ColumnsDeleted Sub Category", count + "");
												count = controller.deleteTableRows("product_table", "location_id=?", new String[] { LOCATIONID });
												Log.e("ColumnsDeleted Category", count + "");
											}
										}
									} else {
										// Only a warning: the locality is still saved and the menu
										// still opens below.
										Toast.makeText(GetLocalities.this, "wrong update found.", Toast.LENGTH_LONG).show();
									}
								}
	
								// Stores the sync value even when it failed the length check, so
								// the next pick compares against it.
								session.setLocationAdded(LOCATIONID, LOCATIONNAME,PINCode, tempgetlist.get(position).getSyncType());
								Intent i = new Intent(GetLocalities.this, SlidingMenuActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
							} 
						});
					}
				} else {

					// Hides any earlier results so the user can't pick a locality from a previous
					// search.
					localities_listview.setVisibility(View.GONE);
					final Dialog nolocalities_dialog = new Dialog(GetLocalities.this);
					nolocalities_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					nolocalities_dialog.setContentView(R.layout.area);
					nolocalities_dialog.show();
					nolocalities_dialog.setCanceledOnTouchOutside(false);
					Button address = (Button) nolocalities_dialog.findViewById(R.id.address);
					address.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							nolocalities_dialog.dismiss();
						}
					});
					// Swallowing keys leaves the dialog's own button as the only way to close it.
					nolocalities_dialog.setOnKeyListener(new Dialog.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface arg0, int keyCode,
								KeyEvent event) {
							return true;
						}
					});
					// Clears the rejected PIN so the next search starts from an empty field.
					pin_edit.setText("");
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pin_edit.getWindowToken(), 0); // hide the keyboard
					pin_edit.requestFocus();
				}
			}
		}
	}

}
