/*
 * Shows the sellers for one category in the user's saved location, with a category-specific header
 * image and a list of shops. onCreateView reads the location session, sizes the header, divider
 * and list from the screen height, and asks CategoriesBL for the sellers of this category and
 * location. Because the fragment is passed to CategoriesBL as its listener, onDataReceived is
 * where a SellerDO[] result fills ListViewAdapter. Tapping an open shop uses the merchant session
 * and the cartdb table to keep the cart tied to a single seller before UserSubCategoriesActivity
 * starts.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.beans.CategoryDO;
import com.pritania.beans.SellerDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDBController;
import com.pritania.db.PritaniaDataBase;

import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DummySectionFragment extends Fragment implements BaseBL.DataListener {
	public static final String ARG_SECTION_NUMBER = "section_number";

	TextView No_Manufacture, Location_Text, tv, merchantmyproducts_header,
			merchantmyproducts_foottext, Dummy_Tap, YourLocation;
	ListView listview;
	ImageView topimage, user_back, user_edit;
	ArrayList<String> getlist, tempgetlist;
	public static final String CATNAME = "cat_name";
	public static final String MerchantName = "name";
	public static final String MerchantId = "id";
	ListViewAdapter adapter;
	JSONArray jsonarray;
	public static int NO_OPTIONS = 0;
	Typeface face;
	SessionManagerLocation session;
	SessionManagerMerchant merchant;
	int width, height;
	RelativeLayout relative;

	private static final String MANUFACTUR_URL = "https://marketplace.example/admin/index.php?route=feed/api/manufacturer_list";
	String Selected_Area, Pincode;
	JSONObject responseObj;
	public static final String mypreference = "mypref";
	SharedPreferences sharedpreferences;
	ArrayList<HashMap<String, String>> arraylist;
	Dialog back_dialog;
	PritaniaDBController dbcont;
	SQLiteDatabase db;
	String Name;
	String SingleMerchant;
	View view_black;

	SimpleDateFormat sdf;
	String RequestTime = null;
	String SecretKey = "123456";
	String NewSecretKey = null;
	String HashPassword, formattedDate;
	JSONParser jsonParser = new JSONParser();
	StringBuffer MD5Hash;
	String Error = "Sellers not available for this category.";
	String Success = "";
	boolean isNewCategoryCreated = false;
	PritaniaDataBase lokaldata;
	private SellerDO[] sellerDOs;
	private CategoriesBL categoriesBL;
	private Activity mActivity;
	private CategoryDO categoryDO;
	private CartDBHandler mHelper, mnHelper;
	private SQLiteDatabase dataBase, mdataBase;

	public DummySectionFragment() {

	}

	/**
	 * This constructor is the one that makes the fragment usable: onCreateView reads categoryDO's
	 * category_id and location_id, so the no-argument constructor leaves categoryDO null there.
	 */
	public DummySectionFragment(CategoryDO categoryDO) {
		this.categoryDO = categoryDO;
	}

	String CATEGORYCHECK = "";
	int DBCOUNT;
	String LOCATIONID, LOCATIONNAME, LocationID;
	ImageView net_image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each view is inflated and wired again on every onCreateView, but sellerDOs is kept on
		// the instance, so a recreated view can reuse sellers that were already loaded.
		View v = inflater.inflate(R.layout.sample_layout, container, false);
		mActivity = getActivity();
		categoriesBL = new CategoriesBL(mActivity, this);
		face = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/OpenSans-Regular.ttf");
		session = new SessionManagerLocation(getActivity());
		merchant = new SessionManagerMerchant(getActivity());
		mHelper = CartDBHandler.getInstance(getActivity());
		mnHelper = CartDBHandler.getInstance(getActivity());
		arraylist = new ArrayList<HashMap<String, String>>();
		dbcont = new PritaniaDBController(getActivity());
		// get user data from session
		HashMap<String, String> user = session.getUserDetails();
		sharedpreferences = getActivity().getSharedPreferences(mypreference,
				Context.MODE_PRIVATE);
		// The location id, name and country come from SessionManagerLocation; the name and country
		// are later joined into the address label.
		LocationID = user.get("location_id");
		Selected_Area = user.get("location_name");
		Pincode = user.get("location_country");

		relative = (RelativeLayout) v.findViewById(R.id.dummy_relative);
		listview = (ListView) v.findViewById(R.id.listview);
		topimage = (ImageView) v.findViewById(R.id.sub_imageview);
		net_image = (ImageView) v.findViewById(R.id.net_image);
		Dummy_Tap = (TextView) v.findViewById(R.id.btn_manfact_tap);
		user_back = (ImageView) v.findViewById(R.id.user_back);
		user_edit = (ImageView) v.findViewById(R.id.user_location);
		Location_Text = (TextView) v.findViewById(R.id.user_add_label);
		view_black = v.findViewById(R.id.black);
		No_Manufacture = (TextView) v.findViewById(R.id.user_cat_noman);

		Location_Text.setTypeface(face);
		Dummy_Tap.setTypeface(face);
		No_Manufacture.setTypeface(face);

		DisplayMetrics metrics = getActivity().getApplicationContext()
				.getResources().getDisplayMetrics();
		// Every size below is a fraction of the full screen height in pixels. For example, with
		// height 1920 the header is 672 px tall, the divider sits 825 px down and is 1 px tall,
		// and the list starts 864 px down.
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		RelativeLayout.LayoutParams relative_parama = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		relative_parama.height = (int) height * 1;
		relative.setLayoutParams(relative_parama);

		RelativeLayout.LayoutParams relative_parama1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relative_parama1.height = (int) (height * 0.35);
		topimage.setLayoutParams(relative_parama1);

		RelativeLayout.LayoutParams relative_parama2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relative_parama2.topMargin = (int) (height * 0.43);
		relative_parama2.height = (int) (height * 0.001);
		view_black.setLayoutParams(relative_parama2);

		RelativeLayout.LayoutParams relative_parama3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relative_parama3.topMargin = (int) (height * 0.45);
		listview.setLayoutParams(relative_parama3);

		Location_Text.setText(Selected_Area + ", " + Pincode);
		// category_id must be a numeric string, because parseInt throws on any other text. The
		// chain below only picks the header drawable; an id not listed gets the default image.
		int categoryid = Integer.parseInt(categoryDO.category_id);
		if (categoryid == 62) {
			topimage.setBackgroundResource(R.drawable.delivery_curry_points);
		} else if (categoryid == 61) {
			topimage.setBackgroundResource(R.drawable.delivery_bakery);
		} else if (categoryid == 64) {
			topimage.setBackgroundResource(R.drawable.delivery_chat_bhandar);
		} else if (categoryid == 65) {
			topimage.setBackgroundResource(R.drawable.delivery_groceries);
		} else if (categoryid == 63) {
			topimage.setBackgroundResource(R.drawable.delivery_breakfast);
		} else if (categoryid == 84) {
			topimage.setBackgroundResource(R.drawable.delivery_meatshop);
		} else if (categoryid == 60) {
			topimage.setBackgroundResource(R.drawable.delivery_sweet_shops);
		} else if (categoryid == 88) {
			topimage.setBackgroundResource(R.drawable.delivery_food);
		} else if (categoryid == 67) {
			topimage.setBackgroundResource(R.drawable.delivery_stationary);
		} else if (categoryid == 108) {
			topimage.setBackgroundResource(R.drawable.delivery_office_lunch);
		} else if (categoryid == 180) {
			topimage.setBackgroundResource(R.drawable.services_medical_diagnosis);
		} else if (categoryid == 125) {
			topimage.setBackgroundResource(R.drawable.services_daily_labour);
		} else if (categoryid == 101) {
			topimage.setBackgroundResource(R.drawable.services_catering);
		} else if (categoryid == 98) {
			topimage.setBackgroundResource(R.drawable.services_laundry);
		} else if (categoryid == 83) {
			topimage.setBackgroundResource(R.drawable.services_plumbing);
		} else if (categoryid == 107) {
			topimage.setBackgroundResource(R.drawable.services_electrical);
		} else if (categoryid == 128) {
			topimage.setBackgroundResource(R.drawable.services_puncture);
		} else if (categoryid == 423) {
			topimage.setBackgroundResource(R.drawable.delivery_office_lunch);
		} else if (categoryid == 414) {
			topimage.setBackgroundResource(R.drawable.fruits);
		} else {
			topimage.setBackgroundResource(R.drawable.default_image_fragment);
		}
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);
		// The key is SecretKey, a dash, and the current time in yyyy-MM-dd HH:mm:ss form;
		// computeMD5Hash stores its digest in MD5Hash.
		NewSecretKey = SecretKey + "-" + formattedDate;
		computeMD5Hash(NewSecretKey);
		// On the first build, sellers are read from the seller_data table filtered by this
		// category and location. A false return shows a short error toast, while a successful read
		// delivers its data through onDataReceived. When sellers are already held, the list is
		// rebuilt at once and the tap hint and network image are hidden.
		if (sellerDOs == null) {
			if (!categoriesBL.getCategorySellersFromDB(
					PritaniaDataBase.SELLER_COLUMNS,
					"Select * from seller_data", "category_id=" + categoryid
					+ " and location_id = " + categoryDO.location_id, false,
					categoryDO)) {
				Toast.makeText(mActivity, "Error.", Toast.LENGTH_LONG).show();
			}
		} else {
			Dummy_Tap.setVisibility(View.GONE);
			net_image.setVisibility(View.GONE);
			((UserCategoriesActivity)mActivity).dismissProgressDialog();
			if (sellerDOs.length > 0) {
				if (sellerDOs.length > 0) {
					adapter = new ListViewAdapter(getActivity(), sellerDOs);
					listview.setAdapter(adapter);
				}
			} else {
				// An empty result is not treated as an error: the list stays empty and the
				// no-sellers message is shown in its place.
				No_Manufacture.setText(Error);
			}
		}

		user_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit icon ends the location session instead of opening an editor.
				session.logoutUser();
			}
		});
		user_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(getActivity(), SlidingMenuActivity.class);
				startActivity(i1);
			}
		});
		return v;
	}

	/**
	 * The result is written to the MD5Hash field and not returned, so callers read that field
	 * after calling. If MD5 is unavailable, the stack trace is printed and MD5Hash keeps its
	 * previous value.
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
				// Masking with 0xFF turns the signed byte into 0..255. For example, byte -1
				// becomes "ff" and byte 10 becomes "a", which the loop pads to "0a", so the 16
				// digest bytes always give 32 hex characters.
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

	@Override
	public void onCreate(Bundle SavedInstanceState) {
		super.onCreate(SavedInstanceState);
	}

	/**
	 * Binds one row per SellerDO and decides what a tap on that row does. Its mHelper, mnHelper,
	 * dataBase, mdataBase, merchant and DBCOUNT fields hide the fragment's fields of the same
	 * names, so the click code uses the adapter's own copies.
	 */
	public class ListViewAdapter extends BaseAdapter {
		LayoutInflater inflater;
		ImageLoader imageloader;
		String SingleMerchant = "";
		String Cat_ID = "";
		SessionManagerMerchant merchant;
		int DBCOUNT;
		private CartDBHandler mHelper, mnHelper;
		private SQLiteDatabase dataBase, mdataBase;

		Context mcontext;
		SellerDO[] SellerList;

		public ListViewAdapter(FragmentActivity manufacturer,
				SellerDO[] SellerList) {
			mcontext = manufacturer;
			this.SellerList = SellerList;
			inflater = LayoutInflater.from(mcontext);
			imageloader = new ImageLoader(mcontext);
			merchant = new SessionManagerMerchant(mcontext);
			mHelper = CartDBHandler.getInstance(mcontext);
			mnHelper = CartDBHandler.getInstance(mcontext);
		}

		@Override
		public int getCount() {
			return SellerList.length;
		}

		@Override
		public Object getItem(int position) {
			return SellerList[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell sellers apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			mHelper = CartDBHandler.getInstance(mcontext);
			mnHelper = CartDBHandler.getInstance(mcontext);
			Holder mholder;
			// Recycled rows keep their Holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.manufature_item, parent,
						false);
				mholder = new Holder(convertView);
				convertView.setTag(mholder);
			} else {
				mholder = (Holder) convertView.getTag();
			}
			final SellerDO Current_Data = SellerList[position];
			mholder.seller_name.setText(Current_Data.manufacturer_name);
			mholder.shop_status.setText(Current_Data.seller_status);
			mholder.shop_timings.setText(Current_Data.timing);
			final String SID = Current_Data.manufacturer_id;
			final String MName = Current_Data.manufacturer_name;
			final String Shop_Sat = Current_Data.seller_status;
			final String timing = Current_Data.timing;
			String SIMAGE = Current_Data.manufacturer_image;
			try {
				imageloader.DisplayImage(SIMAGE, mholder.seller_image);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

			// A seller_status of "Open" (in any case) shows the label "View Shop". A row whose
			// name equals the no-sellers text is a placeholder, so its status and image are
			// hidden. Every other status shows "Shop Closed".
			if (Shop_Sat.equalsIgnoreCase("Open")) {
				mholder.shop_status.setText("View Shop");
			} else if (MName.equalsIgnoreCase("Sellers not available for this category")) {
				mholder.shop_status.setVisibility(View.GONE);
				mholder.seller_image.setVisibility(View.GONE);
			} else {
				mholder.shop_status.setText("Shop Closed");
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The status is checked again on tap, so a closed shop only shows a toast and
					// never opens.
					if (Shop_Sat.equalsIgnoreCase("Open")) {
						merchant.checkLogin();
						// get user data from session
						HashMap<String, String> details = merchant
								.getUserDetails();
						// mname is the merchant whose session is currently open. Opening that same
						// merchant goes straight to its products; opening a different one depends
						// on whether the cart has any rows.
						SingleMerchant = details.get("mname");
						if (SingleMerchant != null) {
							if (SingleMerchant.equalsIgnoreCase(MName)) {
								Intent i1 = new Intent(getActivity(),
										UserSubCategoriesActivity.class);
								// The static Constants fields are set before startActivity so that
								// they hold the chosen seller and category when the next screen
								// starts.
								Constants.MANUFACTURER_ID = SID;
								Constants.CATEGORY_ID = categoryDO.category_id;
								merchant.createLoginSession(MName, SID);
								startActivity(i1);
							} else {

								mdataBase = mnHelper.getWritableDatabase();
								Cursor mCursor = mdataBase.rawQuery(
										"SELECT * FROM cartdb", null);
								// DBCOUNT is the number of rows in cartdb: moveToFirst fails only
								// on an empty result, which gives 0. The database is closed right
								// after counting.
								if (mCursor != null) {
									if (mCursor.moveToFirst()) {
										DBCOUNT = mCursor.getCount();
									} else {
										DBCOUNT = 0;
									}
									mCursor.close();
								}
								mdataBase.close();

								// With an empty cart, the old merchant session is dropped and a
								// new one is opened for this seller, so switching sellers loses
								// nothing.
								if (DBCOUNT == 0) {

									merchant.logoutUser();

									Intent i11 = new Intent(getActivity(),
											UserSubCategoriesActivity.class);
									Constants.MANUFACTURER_ID = SID;
									Constants.CATEGORY_ID = categoryDO.category_id;
									merchant.createLoginSession(MName, SID);
									startActivity(i11);
								} else {
									// With items already in the cart, the user must confirm before
									// the seller changes. The dialog cannot be closed by an
									// outside touch or by a key, so Yes or No must be pressed.
									final Dialog dialog = new Dialog(
											getActivity());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.single_merchant_alert);
									TextView textviewtitle = (TextView) dialog
											.findViewById(R.id.textView2);
									textviewtitle
											.setText("By selecting another seller, items in existing cart will be removed");
									Button yes = (Button) dialog
											.findViewById(R.id.single_merchant_yes);
									Button no = (Button) dialog
											.findViewById(R.id.single_merchant_no);
									dialog.show();
									dialog.setCanceledOnTouchOutside(false);
									// swallow all key events so the dialog cannot be dismissed with back
									dialog.setOnKeyListener(new Dialog.OnKeyListener() {
										@Override
										public boolean onKey(
												DialogInterface arg0, int keyCode,
												KeyEvent event) {

											return true;
										}
									});
									yes.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Yes empties cartdb and ends the merchant session but
											// starts no activity, so the seller has to be tapped
											// again to open the shop.
											dialog.dismiss();
											dataBase = mHelper
													.getWritableDatabase();
											dataBase.execSQL("DELETE FROM cartdb");
											dataBase.close();

											merchant.logoutUser();

										}

									});

									no.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											dialog.dismiss();

										}
									});

								}

							}

						} else {
							// When no merchant session holds a name, this branch also sets
							// MANUFACTURER_NAME, which the same-merchant and empty-cart branches
							// leave unchanged.
							Intent i11 = new Intent(getActivity(),
									UserSubCategoriesActivity.class);
							Constants.MANUFACTURER_NAME = MName;
							Constants.MANUFACTURER_ID = SID;
							Constants.CATEGORY_ID = categoryDO.category_id;
							merchant.createLoginSession(MName, SID);
							startActivity(i11);
						}
					} else {
						Toast.makeText(mcontext, "Shop Closed",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			return convertView;
		}

		private class Holder {
			TextView seller_name, shop_status, shop_timings;
			ImageView seller_image;

			/**
			 * The Holder takes the row's four views once so that getView can rebind them without
			 * searching the layout again.
			 */
			public Holder(View item) {
				seller_name = (TextView) item
						.findViewById(R.id.manufacturer_name);
				shop_status = (TextView) item.findViewById(R.id.viewshop);
				shop_timings = (TextView) item.findViewById(R.id.textview1);
				seller_image = (ImageView) item
						.findViewById(R.id.manufacturer_image);
			}
		}
	}

	@Override
	public void onDataReceived(BLMethods method, Object data) {
		((UserCategoriesActivity)mActivity).dismissProgressDialog();
		if (data != null) {
			Dummy_Tap.setVisibility(View.GONE);
			net_image.setVisibility(View.GONE);
			((UserCategoriesActivity)mActivity).dismissProgressDialog();
			// The data is cast straight to SellerDO[], so every method answering this listener
			// must deliver that type. The array is also kept in sellerDOs, so a later onCreateView
			// reuses it without querying again.
			sellerDOs = (SellerDO[]) data;
			if (sellerDOs.length > 0) {
				adapter = new ListViewAdapter(getActivity(), sellerDOs);
				listview.setAdapter(adapter);
			} else {
				No_Manufacture.setText(Error);
			}
		}
	}

	/**
	 * A failed load only dismisses the progress dialog; no message is shown and the screen keeps
	 * its previous contents.
	 */
	@Override
	public void onDataReceiveFailed(BLMethods method, Object error) {
		((UserCategoriesActivity)mActivity).dismissProgressDialog();

	}

}
