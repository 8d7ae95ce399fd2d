/*
 * Shows the seller categories for the session's location as swipeable pages in a
 * TransitionViewPager. onCreate reads the location from SessionManagerLocation, builds a
 * timestamped key and its MD5 hex, then asks CategoriesBL to load categories from the local
 * database. Results come back asynchronously through onDataReceived. An Integer result is a row
 * count: a positive count triggers a database reload, and zero triggers a network sync through
 * CategorySellersDataSync. A CategoryDO array fills the pager. Empty or failed results show the
 * retry views, and tapping them calls getData again.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.animated.TransitionViewPager;
import com.pritania.beans.CategoryDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDBController;
import com.pritania.db.PritaniaDataBase;
import com.pritania.network.CategorySellersDataSync;
import com.pritania.utils.NetworkUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UserCategoriesActivity extends FragmentActivity implements BaseBL.DataListener {

	/**
	 * Filled by computeMD5Hash in onCreate and read by getData, so the hash has to be computed
	 * before any sync starts.
	 */
	StringBuffer MD5Hash;
	int height;
	// Session Manager Class
	SessionManagerLocation session;
	int width;
	boolean isNewCategoryCreated = false;
	String TAG = "UserCategories";
	
	// JSON Parser
	JSONParser jsonParser = new JSONParser();

	// Manufacturer JSONArray
	JSONArray jsonarray;

	// Manufacturer JSONObject
	JSONObject responseObj;

	TextView tv;
	TextView merchantmyproducts_header;
	TextView merchantmyproducts_foottext;

	ImageView swipe_image;

	Dialog back_dialog;

	TextView back_textview2;

	// Password hash
	String HashPassword;

	// Sdf to get Date and Time Format
	SimpleDateFormat sdf;

	// Date format
	String formattedDate;

	// Getting Date 
	Date date;

	// Secret Key Used For Hashing
	String SecretKey = "YOUR_SECRET_KEY";

	// New Secret Key Attached with Secret Key, Hashed and Sent to Sever
	String NewSecretKey = null;

	String RequestTime = null;

	int CATEGORY_COUNT = 0;

	public static int NO_OPTIONS = 0;

	ArrayList<String> getlist;

	// Back Button Condition
	String BACKCHECK = "";

	// Bundle Selected Area
	String Selected_Area;
	String Pincode;

	SectionsPagerAdapter mSectionsPagerAdapter;

	String SELLERCHECK;

	// Progress Dialog Box
	ProgressDialog dialog;

	String Error;

	String count = "";

	String SuccessCheck = "";

	String LocationID;

	// Declare the dbhelper class
	PritaniaDataBase dbhelper;
	
	SQLiteDatabase db;

	
	PritaniaDBController dbcon;
	
	private ProgressDialog progressDialog;

	ArrayList<String> mylist;

	// For Tap
	TransitionViewPager mViewPager;
	PagerTitleStrip page;
	RelativeLayout relative;
	ImageView user_image;
	TextView User_Tap;
	ImageView User_Image_Tap;

	// The static tags for get the JSON Data from server / string.
	// MANUFACTURER Table Columns Names
	static String MANUFACTUEER_ID = "manufacturer_id";
	static String MANUFACTUEER_NAME = "manufacturer_name";

	static String MANUFACTUEER_TIMING = "timing";
	static String PRODUCT_IMAGE = "manufacturer_image";
	static String MANUFACTUEER_STATUS = "seller_status";

	String LOCATIONNAME;
	String Name;
	String CAT_NAME;
	String CAT_ID;

	// url to get all Manufacturer list
	private static final String MANUFACTUR_URL = "https://shop-portal.example/admin/index.php?route=feed/api/GetUserCategories";

	// Manufacturer data
	ArrayList<ManufaturePojo> tempgetlist;

	ArrayList<String> CategoryId;

	private CategoriesBL categoriesBL;

	// On Create
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tvpager);
		mylist = new ArrayList<String>();
		this.CategoryId = new ArrayList<String>();
		
		// The activity is both the context and the DataListener, so every load result arrives in
		// onDataReceived or onDataReceiveFailed.
		categoriesBL = new CategoriesBL(this, this);
		

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");

		session = new SessionManagerLocation(getApplicationContext());
		dbhelper = new PritaniaDataBase(getApplicationContext());
		dbcon = new PritaniaDBController(this);

		
		// LocationID is concatenated directly into the category query and also sent with each sync
		// request.
		HashMap<String, String> user = session.getUserDetails();
		LocationID = user.get("location_id");
		Selected_Area = user.get("location_name");
		Pincode = user.get("location_country");

		// Initializing views
		mViewPager = (TransitionViewPager) findViewById(R.id.pager);
		page = (PagerTitleStrip) findViewById(R.id.pager_title_strip);

		relative = (RelativeLayout) findViewById(R.id.user_pager);
		user_image = (ImageView) findViewById(R.id.user_image);

		User_Tap = (TextView) findViewById(R.id.btn_usercat_tap);
		User_Image_Tap = (ImageView) findViewById(R.id.user_tap_image);

		User_Tap.setTypeface(typeFace);

		// Formatting Date
		date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);

		// Appending Time and Secret key
		NewSecretKey = SecretKey + "-" + formattedDate;

		// Find the height or width of device screen
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		// Assigning Pixel Values to Width and Height
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		// Setting Margin and Alignment
		mViewPager.setPageMargin(width / 4);

		page.setGravity(width / 2);

		// Hash for TimeStamp
		computeMD5Hash(NewSecretKey);

		// Back button function
		Bundle getuserID = getIntent().getExtras();
		if (getuserID != null) {
			BACKCHECK = getuserID.getString("back");
		}
		
		// When the load call returns true, a loading dialog stays up until one of the listener
		// callbacks dismisses it.
		if(categoriesBL.getCategoriesFromDB(
				PritaniaDataBase.CATEGORY_COLUMNS, "SELECT * from category_table",
				"location_id = "+LocationID+" and seller_type = "+Constants.SELLER_TYPE, true, null))
		{
		showProgreeDialog("Loading...");
		}
		// The tap target is visible only while retry mode is on, and each tap starts a fresh
		// network sync.
		User_Tap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getData();
				
			}
		});

	}

	/**
	 * Hex-encodes the 16-byte digest into 32 lowercase characters. Masking with 0xFF stops
	 * negative bytes from being sign-extended: the byte 0xFF becomes "ff" rather than "ffffffff".
	 * Single digits are zero-padded, so 0x0A becomes "0a". If MD5 is unavailable, the stack trace
	 * is printed and MD5Hash is left unchanged.
	 */
	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	
	/**
	 * Back always opens SlidingMenuActivity and finishes this screen, rather than returning to
	 * whatever screen opened it.
	 */
	@Override
	public void onBackPressed() {
		Intent i1 = new Intent(UserCategoriesActivity.this,
				SlidingMenuActivity.class);
		startActivity(i1);
		finish();
	}
	

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	
	/**
	 * Creates one page per category and builds each page's fragment lazily the first time that
	 * position is requested.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		private DummySectionFragment[] dummySectionFragments;
		private CategoryDO[] mCategories;

		public SectionsPagerAdapter(FragmentManager fm,
				CategoryDO[] categories) {
			super(fm);
			mCategories = categories;
			// The cache array is allocated only for a non-empty list; onDataReceived builds this
			// adapter only when at least one category exists.
			if (categories.length > 0) {
				dummySectionFragments = new DummySectionFragment[categories.length];
			}
		}

		@Override
		public Fragment getItem(int position) {
			Fragment toReturn = null;
			// Reuses the cached fragment, so asking for the same position twice returns the same
			// instance.
			if (dummySectionFragments[position] == null) {
				toReturn = new DummySectionFragment(mCategories[position]);
				dummySectionFragments[position] = (DummySectionFragment) toReturn;
			} else {
				toReturn = dummySectionFragments[position];
			}
			// Hands the fragment and its index to the pager before returning it, so the pager can
			// track each page's object.
			mViewPager.setObjectForPosition(toReturn, position);
			return toReturn;
		}

		@Override
		public int getCount() {
			return mCategories.length;
		}

		@Override
		@SuppressLint("DefaultLocale")
		public CharSequence getPageTitle(int position) {
			// Page titles are the category names in upper case, using the default locale.
			return mCategories[position].category_name.toUpperCase();
		}
	}

	@Override
	public void onDataReceived(BLMethods method, Object object) {
		// The dialog is dismissed first, whatever the result, so no callback path leaves it
		// showing.
		dismissProgressDialog();
		switch (method) {
		case BL_GET_CATEGORIES:
			if(object != null)
			{
				// An Integer result is a count of rows, while an array result is the loaded
				// categories themselves.
				if(object instanceof Integer)
				{
					int count = (Integer)object;
					if(count>0)
					{
						
						disableRetry();
						// This reload passes false where onCreate passed true.
						if(categoriesBL.getCategoriesFromDB(
								PritaniaDataBase.CATEGORY_COLUMNS, "SELECT * from category_table",
								"location_id = "+LocationID+" and seller_type = "+Constants.SELLER_TYPE, false, null))
						{
						showProgreeDialog("Loading...");
						}
					}
					else
					{
						// A zero count means there is nothing stored locally yet, so a network
						// sync is started.
						getData();
					}
				}
				else
				{
					CategoryDO[] categories = (CategoryDO[])object;
					if(categories.length>0)
					{
						disableRetry();
						mSectionsPagerAdapter = new SectionsPagerAdapter(
								getSupportFragmentManager(), categories);
						mViewPager.setAdapter(mSectionsPagerAdapter);
						mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);
					}
					else
					{
						// An empty array switches to retry mode instead of creating an adapter, so
						// the pager never gets a zero-length adapter.
						enableRetry();
					}
				}
			}
			else
			{
				enableRetry();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Hides the pager and shows the retry image and tap text; disableRetry below reverses exactly
	 * these four views.
	 */
	private void enableRetry()
	{
		User_Tap.setVisibility(View.VISIBLE);
		user_image.setVisibility(View.VISIBLE);
		User_Image_Tap.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
	}
	private void disableRetry()
	{
		User_Tap.setVisibility(View.GONE);
		user_image.setVisibility(View.GONE);
		User_Image_Tap.setVisibility(View.GONE);
		mViewPager.setVisibility(View.VISIBLE);
	}
	/**
	 * With no connection it shows a toast and switches to retry mode. Otherwise it hides the retry
	 * views and runs the sync, which reports back through onDataReceived.
	 */
	private void getData()
	{
	
		if(NetworkUtil.checkInternetConnection(this))
		{
			disableRetry();
		new CategorySellersDataSync(this, this, LocationID, MD5Hash.toString(), formattedDate, Constants.SELLER_TYPE ).execute();
		}
		else
		{
			Toast.makeText(this, "No Internet connection.", Toast.LENGTH_LONG).show();
			enableRetry();
		}
	}
	@Override
	public void onDataReceiveFailed(BLMethods method, Object object) {
		dismissProgressDialog();
		enableRetry();
	}
	/**
	 * A single dialog instance is created once and reused, and show is skipped when it is already
	 * visible, so repeated calls only change the message.
	 */
	public void showProgreeDialog(String contentMessage) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
	

		progressDialog.setMessage(contentMessage);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	/**
	 * The dismissal is posted with runOnUiThread, so this method can be called from any thread.
	 */
	public void dismissProgressDialog() {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog
							.dismiss();
				}
				
			}
		});
	}
	
	
}
