/*
 * Shows the sub-categories of the category and manufacturer held in Constants, for the location
 * saved in the session, as pages of a TransitionViewPager. onCreate asks CategoriesBL for matching
 * rows in the local database, and the results come back through onDataReceived. An Integer result
 * above zero starts a second database read, and zero or less starts a SubCategoryProductsSync
 * network request. A SubCategoryDO array fills a SectionsPagerAdapter with one fragment per
 * sub-category. The request key and request time are both built from one timestamp in onCreate, so
 * computeMD5Hash must run there before any sync.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.animated.TransitionViewPager;
import com.pritania.beans.SubCategoryDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDataBase;
import com.pritania.network.SubCategoryProductsSync;
import com.pritania.utils.NetworkUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSubCategoriesActivity extends FragmentActivity implements BaseBL.DataListener {

	TextView Seller_Header, location;
	String SingleMerchant, LNAME, LPINCODE, LOCATIONID, LOCATIONNAME;
	SessionManagerMerchant merchant;
	SessionManagerLocation location_name;
	Typeface face;
	private static final String MANUFACTUR_URL = "https://api.example/admin/index.php?route=feed/api/GetUserSubCategories";
	String RequestTime = null;
	TextView tv;
	/**
	 * SecretKey is joined with the request timestamp in onCreate to make NewSecretKey, whose MD5
	 * becomes the request key.
	 */
	String SecretKey = "YOUR_SECRET_KEY", NewSecretKey = null;
	String HashPassword;
	/**
	 * Holds the 32-character hex digest built by computeMD5Hash, and is read when a sync is
	 * started.
	 */
	StringBuffer MD5Hash;
	ImageView subfrag_back;
	SectionsPagerAdapter mSectionsPagerAdapter;

	TransitionViewPager mViewPager;

	ArrayList<String> getlist;
	ArrayList<ManufaturePojo> tempgetlist;

	ListView listview;

	JSONObject responseObj;

	JSONParser jsonParser = new JSONParser();

	public static int NO_OPTIONS = 0;

	/**
	 * Holds the timestamp made once in onCreate. It is sent as request_time, and the same value is
	 * hashed into the key, so the two always match.
	 */
	String formattedDate;
	SimpleDateFormat sdf;

	String Name;
	JSONArray jsonarray;

	String Success = "", Error = "";

	boolean isNewCategoryCreated = false;

	CategoriesBL categoriesBL;

	ArrayList<String> mylist = new ArrayList<String>();
	ArrayList<String> SubCategoryId = new ArrayList<String>();
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_usersubcats);
		categoriesBL = new CategoriesBL(this, this);

		mViewPager = (TransitionViewPager) findViewById(R.id.subpager);

		subfrag_back = (ImageView) findViewById(R.id.subfrag_back);

		face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

		Date dt = new Date();

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp uses the "yyyy-MM-dd HH:mm:ss" pattern with the device's default time
		// zone, for example "2020-01-31 14:05:09".
		formattedDate = sdf.format(dt);

		NewSecretKey = SecretKey + "-" + formattedDate;

		computeMD5Hash(NewSecretKey);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		merchant = new SessionManagerMerchant(this);
		location_name = new SessionManagerLocation(this);

		Seller_Header = (TextView) findViewById(R.id.header_seller_name);
		location = (TextView) findViewById(R.id.header_seller_location);

		Seller_Header.setTypeface(face);
		location.setTypeface(face);

		// Runs the session login check before any session values are read.
		merchant.checkLogin();

		// get user data from session
		HashMap<String, String> user2 = merchant.getUserDetails();

		SingleMerchant = user2.get("mname");

		HashMap<String, String> quser = location_name.getUserDetails();

		LNAME = quser.get("location_name");
		// LPINCODE is read from the "location_country" session key and is shown after the location
		// name in the header.
		LPINCODE = quser.get("location_country");
		LOCATIONID = quser.get("location_id");

		// Back opens UserCategoriesActivity with a "back" extra and FLAG_ACTIVITY_NEW_TASK. This
		// activity is not finished.
		subfrag_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i1 = new Intent(UserSubCategoriesActivity.this, UserCategoriesActivity.class);
				i1.putExtra("back", "BACK");
				i1.addCategory(Intent.CATEGORY_HOME);
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i1);
			}

		});

		// The where clause is built by joining unquoted values. With category 5, manufacturer 2
		// and location 7 it reads "category_id = 5 and manufacturer_id = 2 and location_id = 7". A
		// progress dialog is shown only when the call returns true, and onDataReceived later
		// dismisses it.
		if (categoriesBL.getSubCategoriesFromDB(PritaniaDataBase.SUB_CATEGORY_COLUMNS, "SELECT * from sub_category_table",
				"category_id = " + Constants.CATEGORY_ID + " and manufacturer_id = " + Constants.MANUFACTURER_ID
						+ " and location_id = " + LOCATIONID, true, null)) {
			showProgreeDialog("Loading...");
		}

		Seller_Header.setText(SingleMerchant);
		// A missing session value is joined as the text "null", for example "null,null".
		location.setText(LNAME + "," + LPINCODE);

	}

	/**
	 * Reuses a single dialog. A repeat call while the dialog is showing only updates its message.
	 * It must be called on the UI thread.
	 */
	public void showProgreeDialog(String msg) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Posts the dismissal to the UI thread so it can be called from any thread. It does nothing
	 * when no dialog exists or none is showing.
	 */
	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		});
	}

	// Stores the lowercase hex MD5 of the given text in MD5Hash
	public void computeMD5Hash(String password) {
		try {
			MessageDigest diegst = MessageDigest.getInstance("MD5");
			diegst.update(password.getBytes());
			byte messageDiegst[] = diegst.digest();

			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDiegst.length; i++) {
				// The 0xFF mask turns a signed byte into 0–255. Byte -1 becomes "ff", and byte 10
				// becomes "a", which is padded to "0a". The 16 digest bytes give 32 hex
				// characters.
				String h = Integer.toHexString(0xFF & messageDiegst[i]);
				while (h.length() < 2) {
					h = "0" + h;
				}
				MD5Hash.append(h);
			}
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDataReceived(BLMethods method, Object data) {
		// The dialog is closed on every callback, even one that goes on to open it again for a
		// second query.
		dismissProgressDialog();

		switch (method) {

		// Only sub-category results are handled. Null data and other methods change nothing except
		// closing the dialog.
		case BL_GET_SUB_CATEGORIES:
			if (data != null) {
				if (data instanceof Integer) {
					if ((Integer) data > 0) {
						// A positive count repeats the same query with false instead of true. A
						// dialog is shown again only if this call returns true.
						if (categoriesBL.getSubCategoriesFromDB(PritaniaDataBase.SUB_CATEGORY_COLUMNS,
								"SELECT * from sub_category_table",
								"category_id = " + Constants.CATEGORY_ID + " and manufacturer_id = "
										+ Constants.MANUFACTURER_ID + " and location_id = " + LOCATIONID,
								false, null)) {
							showProgreeDialog("Loading...");
						}
					} else {
						if (NetworkUtil.checkInternetConnection(this)) {
							// Sends the location, the MD5 key and the timestamp from onCreate,
							// along with the seller type, category and manufacturer from
							// Constants.
							new SubCategoryProductsSync(this, this, LOCATIONID, MD5Hash.toString(), formattedDate,
									Constants.SELLER_TYPE, Constants.CATEGORY_ID, Constants.MANUFACTURER_ID).execute();
						} else {
							// Without a connection the user gets only a toast, and the pager stays
							// empty.
							Toast.makeText(this, "No Internet connection.", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// Any non-Integer result is cast to SubCategoryDO[], and a new adapter
					// replaces the previous one.
					SubCategoryDO[] mList = (SubCategoryDO[]) data;
					mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mList);
					mViewPager.setAdapter(mSectionsPagerAdapter);
					mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);
				}
			}
			break;
		}

	}

	@Override
	public void onDataReceiveFailed(BLMethods method, Object error) {
		dismissProgressDialog();
	}

	private class GetUserSubCategories extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				tempgetlist = new ArrayList<ManufaturePojo>();
				getlist = new ArrayList<String>();

				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("category_id", Constants.CATEGORY_ID));
				datap.add(new BasicNameValuePair("manufacturer_id", Constants.MANUFACTURER_ID));
				datap.add(new BasicNameValuePair("seller_type", Constants.SELLER_TYPE));

				responseObj = jsonParser.makeHttpRequest(MANUFACTUR_URL, "POST", datap);

				if (responseObj != null) {
					JSONObject jsonObj = new JSONObject(responseObj.toString());
					String subcategory = jsonObj.getString("userSubCategoryDetails");
					JSONObject jsonObl = new JSONObject(subcategory);
					jsonObl.getString("category_details");
					jsonarray = jsonObl.getJSONArray("category_details");
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonObject1 = jsonarray.getJSONObject(i);
						mylist.add(jsonObject1.getString("category_name"));
						SubCategoryId.add(jsonObject1.getString("category_id"));
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {

			for (int i = 0; i < mylist.size(); i++) {

			}

			for (int i = 0; i < SubCategoryId.size(); i++) {

			}

			mViewPager.setAdapter(mSectionsPagerAdapter);
			mViewPager.setTransitionEffect(TransitionViewPager.TransitionEffect.CubeOut);
		}
	}

	/**
	 * Builds one page per SubCategoryDO. An empty array gives no pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Caches fragments by position so each page's fragment is made only once. The array is
		 * sized to the category array in the constructor.
		 */
		private UserSubCatFragment[] subCategoryFragments;
		private SubCategoryDO[] mCategories;
		
		public SectionsPagerAdapter(FragmentManager fm, SubCategoryDO[] mList) {
			super(fm);
			mCategories = mList;
			subCategoryFragments = new UserSubCatFragment[mCategories.length];
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// On first request for a position, a UserSubCatFragment is made from that entry's
			// sub_category_id and location_id. Later requests return the cached fragment.
			if (subCategoryFragments[position] == null) {
				fragment = new UserSubCatFragment(mCategories[position].sub_category_id, mCategories[position].location_id);
				subCategoryFragments[position] = (UserSubCatFragment) fragment;
			} else {
				fragment = subCategoryFragments[position];
			}
			// Every returned fragment, cached or new, is registered with the pager under its
			// position.
			mViewPager.setObjectForPosition(fragment, position);
			return fragment;
		}

		@Override
		public int getCount() {
			return mCategories.length;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are category_name in upper case using the default locale, so a null name
			// throws here.
			return mCategories[position].category_name.toUpperCase();

		}

	}

}
