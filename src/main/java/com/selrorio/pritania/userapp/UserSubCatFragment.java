/*
 * Shows the products of one sub-category and location. CategoriesBL loads them from the local
 * product table, and its callbacks switch the screen between the product list and an empty-state
 * prompt. Tapping a row or its cart icon adds that product to the local cartdb table unless a row
 * with the same name is already there, then refreshes the cart-count label, which onResume also
 * recounts. An MD5 request key built from the secret and a timestamp is prepared on each view
 * creation for the MYPRODUCTS POST task. The cart image and the next button both open Cart.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.beans.ProductDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDataBase;

import java.io.FileNotFoundException;
import java.io.IOException;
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

public class UserSubCatFragment extends Fragment implements OnClickListener, BaseBL.DataListener {
	/**
	 * Map keys under which MYPRODUCTS stores each product's fields; each matches the JSON field it
	 * is read from, so PRODUCT_AVAl holds "status".
	 */
	static String PRODUCT_ID = "product_id";
	static String PRODUCT_NAME = "product_name";
	static String PRODUCT_PRICE = "price";
	static String QUANTITY = "quantity";
	static String PRODUCT_IMAGE = "product_image";
	static String PRODUCT_AVAl = "status";
	static String PRODUCT_WEIGHT = "weight";
	static String PRODUCT_DESC = "weight_desc";
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Endpoint that MYPRODUCTS posts the key, request time and ids to.
	 */
	private static final String SUBCAT = "https://api.example/admin/index.php?route=feed/api/GetUserProductsBySubCategories";
	String RequestTime = null;
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	/**
	 * Filled by computeMD5Hash with the 32-character lowercase hex digest and read by MYPRODUCTS
	 * as the "key" parameter.
	 */
	StringBuffer MD5Hash;
	String HashPassword;
	/**
	 * The same timestamp string goes into the hash input and is sent as request_time, so both must
	 * come from one onCreateView call.
	 */
	String formattedDate;
	ProgressDialog dialog;
	String Tot, Price, PQTY,PRODUCTNAME,Name;
	String Error;
	ImageView Cart_Next;
	ListViewAdapter adapter;
	private TextView MyCart;
	Typeface face;
    CategoriesBL categoriesBL;
    /**
     * Cached query result; while this instance is kept, a new view reuses it instead of querying
     * the database again.
     */
    ProductDO[] productDOs;
	JSONParser jsonParser = new JSONParser();
	ListView products_listview;
	ImageView image_cart;
	TextView Manufacture_Name,NumberBadge;
	TextView internet_textView;
	public static int NO_OPTIONS = 0;
	ImageView products_tap_image;
	TextView btn_products_tap;
	ImageView tap_image;
	TextView merchantmyproducts_header;
	ImageView cartIconImageView;
	TextView merchantmyproducts_foottext;
	JSONArray jsonarray;
	JSONObject responseObj;
	String Success = "";
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<String> getlist;
	private Thread thread;
	ArrayList<ManufaturePojo> tempgetlist;
	boolean isNewCategoryCreated = false;
	TextView TOTALAMOUNT;
	int i=1;
    private SQLiteDatabase dataBase;
    private CartDBHandler mHelper;
    /**
     * Never assigned in this class, so it stays false and the cart handlers always take the insert
     * branch.
     */
    private boolean isUpdate;
    String id;
    SimpleDateFormat sdf;
    String subCategoryid;
	TextView tv;
	String LOCATIONID,LOCATIONNAME;
    Activity mActivity;
    
	/**
	 * The system uses this constructor when it recreates the fragment, and onCreateView then
	 * restores the ids from the arguments.
	 */
	public UserSubCatFragment(){
		
	}
	
    public UserSubCatFragment(String subCategoryid,String locationId) {
    	this.subCategoryid = subCategoryid;
    	this.LOCATIONID = locationId;
    	// Kept as arguments too, which the system hands to the empty constructor's fragment when
    	// it recreates this one.
    	Bundle args = new Bundle();
    	args.putString("sub_category_id", subCategoryid);
    	args.putString("location_id", locationId);
    	setArguments(args);
	}
    

    /**
     * Arguments are read before the product query is built, because the query embeds subCategoryid
     * and LOCATIONID.
     */
    @SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.products_layout, container, false);
		 mActivity = getActivity();
		 if (getArguments() != null) {
			 subCategoryid = getArguments().getString("sub_category_id");
			 LOCATIONID = getArguments().getString("location_id");
		 }
		 categoriesBL = new CategoriesBL(getActivity(), this);
			Date date = new Date();
			// The pattern gives a 19-character, 24-hour timestamp with year, month and day, then
			// hours, minutes and seconds.
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formattedDate = sdf.format(date);
			// computing the MD5 request key
			NewSecretKey = SecretKey + "-" + formattedDate;
			computeMD5Hash(NewSecretKey);
			products_listview = (ListView)v.findViewById(R.id.products_listview);
		    mHelper = CartDBHandler.getInstance(getActivity());
		 
			MyCart = (TextView) v.findViewById(R.id.mycart);
			Cart_Next = (ImageView)v.findViewById(R.id.user_next);
			image_cart = (ImageView) v.findViewById(R.id.products_image_cart);
			products_tap_image = (ImageView) v.findViewById(R.id.products_tap_image);
			btn_products_tap = (TextView) v.findViewById(R.id.btn_products_tap);
			tap_image = (ImageView) v.findViewById(R.id.tap_image);
			 face = Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Regular.ttf");
			 btn_products_tap.setTypeface(face);
			 
			 // Queries only when nothing is cached. The where clause is built by concatenation:
			 // with subCategoryid "5" and LOCATIONID "2" it ends "and sub_category_id = 5 and
			 // location_id = 2". The list is made visible before the result arrives through
			 // onDataReceived or onDataReceiveFailed.
			 if(productDOs == null){
			    disableViews();
			    categoriesBL.getProductsFromDB(PritaniaDataBase.PRODUCT_COLUMNS, "select * from product_table", "category_id = " + Constants.CATEGORY_ID +" and manufacturer_id = " + Constants.MANUFACTURER_ID + " and sub_category_id = "+subCategoryid + " and location_id = " + LOCATIONID, false, null);
			 }else{
				 disableViews();
				 adapter = new ListViewAdapter(getActivity(), productDOs);
				 products_listview.setAdapter(adapter);
			 }
			
			Cart_Next.setOnClickListener(this);
			
			image_cart.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i1 = new Intent(getActivity(), Cart.class);
					startActivity(i1);
				}
			});
			
			return v;
	}
    
    private static String convertToHex(byte[] data)
   				throws IOException {
   			
   			StringBuffer sb = new StringBuffer();
   			String hex = Base64.encodeToString(data, 0, data.length,NO_OPTIONS);
   			sb.append(hex);
   			return sb.toString();
   		}

   		/**
   		 * Each digest byte is masked to 0..255, turned into hex and left-padded to two characters.
   		 * Byte 0x0A gives "a", padded to "0a", and byte -1 gives 255, which is "ff". The 16 bytes
   		 * give 32 characters. If MD5 is unavailable, MD5Hash keeps its earlier value. getBytes
   		 * uses the platform default charset.
   		 */
   		public void computeMD5Hash(String password) {

   			try {
   				MessageDigest digest = MessageDigest.getInstance("MD5");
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


	/**
	 * Posts the request key, timestamp, sub-category id and manufacturer id to SUBCAT. It turns
	 * each returned product into a map in arraylist and leaves the success flag in Success for
	 * onPostExecute.
	 */
	class MYPRODUCTS extends AsyncTask<String, String, String> {

		boolean failure = false;
		
		@Override
		protected String doInBackground(String... args) {
			// The result list and the last response are reset on every run.
			arraylist = new ArrayList<HashMap<String, String>>();
			responseObj = null;
			
			try {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", MD5Hash.toString()));
				params.add(new BasicNameValuePair("request_time", formattedDate));
				// Bundle.getInt returns 0 when the ARG_SECTION_NUMBER key is absent, so this then
				// sends "0".
				params.add(new BasicNameValuePair("sub_category_id", ""+getArguments().getInt(
						ARG_SECTION_NUMBER)));
				params.add(new BasicNameValuePair("manufacturer_id",
						Constants.MANUFACTURER_ID));
				
				
				responseObj = jsonParser.makeHttpRequest(SUBCAT, "POST",
						params);
				
				if (responseObj != null) {
					// getJSONObject and getString throw JSONException when a key is missing. The
					// catch below then ends parsing and leaves Success unchanged.
					JSONObject merchantProductDetails = responseObj.getJSONObject("userProductBySubCategoryDetails");
					if(merchantProductDetails != null){
					Success = merchantProductDetails.getString("success");
					// The flag is compared as text, so "true" in any letter case counts as
					// success.
					if (Success.equalsIgnoreCase("true")) {
						jsonarray = merchantProductDetails.getJSONArray("category_details");
						
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject contact = jsonarray.getJSONObject(i);
							responseObj = contact;
							
						}
						// Copies the eight fields of each element into a map keyed by the
						// constants above. A missing field throws, which stops the loop and keeps
						// the rows already added.
						for (int i = 0; i < jsonarray.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject contact = jsonarray.getJSONObject(i);
							responseObj = contact;
							// Storing each json item in variable
							String product_id = responseObj.getString("product_id");
							String product_name = responseObj.getString("product_name");
							String product_price = responseObj.getString("price");
							
							String product_quantity = responseObj.getString("quantity");
							String product_image = responseObj.getString("product_image");
							String product_availoabe = responseObj.getString("status");
							String weight = responseObj.getString("weight");
							String weight_desc = responseObj.getString("weight_desc");
							
							map.put(PRODUCT_ID, product_id);
							map.put(PRODUCT_NAME, product_name);
							map.put(PRODUCT_PRICE, product_price);
							map.put(QUANTITY, product_quantity);
							map.put(PRODUCT_IMAGE, product_image);
							map.put(PRODUCT_AVAl, product_availoabe);
							map.put(PRODUCT_WEIGHT, weight);
							map.put(PRODUCT_DESC, weight_desc);
							arraylist.add(map);
						}

					} else {

						String error_code = merchantProductDetails.getString("error_code");
						String error = merchantProductDetails.getString("error");
					}
					}
				    }
				}catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * An empty Success means no success field was parsed, for example when the request
		 * returned nothing, and the user gets a retry toast. "true" shows the list and clears
		 * Constants.MANFATUREID. Any other value changes nothing.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			
		
			if (Success.equalsIgnoreCase("")){
				Toast.makeText(getActivity(),
						"Please try again",
						Toast.LENGTH_SHORT).show();

			} else if (Success
					.equalsIgnoreCase("true")) {
				if (arraylist != null) {
					 products_listview.setAdapter(adapter);
					Constants.MANFATUREID = "";
				}
			}
		}

	}



	/**
	 * Renders a ProductDO array. getItem returns null and getItemId returns 0, so the click
	 * handlers read the product from view tags instead.
	 */
	public class ListViewAdapter extends BaseAdapter {

		// Declare Variables
		Context context;

		int width, height;
		LayoutInflater inflater;
		ProductDO[] data;
		ImageLoader imageLoader;

		public ListViewAdapter(Context context,
				ProductDO[] arraylist) {
			this.context = context;
			this.data = arraylist;
			imageLoader = new ImageLoader(context);

		}

		@Override
		public int getCount() {
			// An empty array gives an empty list.
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Declare Variables
			DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
			// Screen size in pixels, read on every call; it chooses the text size below.
			width = metrics.widthPixels;
			height = metrics.heightPixels;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.thistview_item, parent,
					false);
			
			ProductDO resultp = data[position];

			ImageView product_image = (ImageView) itemView.findViewById(R.id.product_image);
			TextView product_name = (TextView) itemView.findViewById(R.id.product_name);
			TextView product_price = (TextView) itemView.findViewById(R.id.product_price);
			TextView weight = (TextView) itemView.findViewById(R.id.user_weight2);
			TextView weightdesc = (TextView) itemView.findViewById(R.id.user_weight3);
			product_name.setTypeface(face);
			product_price.setTypeface(face);
			weight.setTypeface(face);
		    weightdesc.setTypeface(face);
			try {
				imageLoader.DisplayImage(resultp.product_image,
						product_image);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ImageView cart = (ImageView) itemView.findViewById(R.id.addcart);

			String s = resultp.price;
			// Keeps only the part before the first dot, so "120.50" shows as "120" and "99" stays
			// "99". This truncates and does not round.
			String rupees = s.split("\\.")[0];
			// Capture position and set results to the TextViews

			product_name.setText(resultp.product_name);
            product_price.setText(rupees);
			String product_id = resultp.product_id;
			String quantity = resultp.quantity;
			String weightitem = resultp.weight;
			String weightDes = weightitem;
			Log.v("weightitem",weightitem);
			Log.v("weightDes",weightDes);
			weight.setText(weightDes);
			weightdesc.setText(resultp.weight_desc);
			// The product is stored on the cart icon so the shared-style handler can read it back
			// from the clicked view.
			cart.setTag(resultp);
			cart.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds a cart row with quantity "1" and records the product in Constants. It
					// inserts only when no cartdb row has this exact pname. The loop keeps the
					// name of the last matching row, and any match leads to the "Already Added"
					// toast.
					ProductDO result = (ProductDO) v.getTag();
				    dataBase = mHelper.getWritableDatabase();        
				    ContentValues values = new ContentValues();
					values.put("pname", result.product_name); 
					values.put("pprice", result.price);
					values.put("pid", result.product_id);
					values.put("weight", result.weight);
					values.put("weight_desc", result.weight_desc);
					values.put("pqty", "1");
					// Constants ends up holding the most recently tapped product, whether or not
					// it was inserted.
					Constants.PRODUCT_ID = result.product_id;
					Constants.PRODUCT_PRICE = result.price;
					System.out.println("");
					if(isUpdate){
						dataBase.update("cartdb", values, "id=" + id, null);
					} else {
						// Open the database for writing
						dataBase = mHelper.getWritableDatabase();  

					     PRODUCTNAME = null;
					     Cursor c = dataBase.rawQuery("SELECT pname FROM cartdb where pname = ?", new String[] { String.valueOf(result.product_name) });
						 if (c != null ) {
							   if  (c.moveToFirst()) {
							      do {
								
							      PRODUCTNAME = c.getString(c.getColumnIndex("pname"));
							      
							      } while (c.moveToNext());
							     }
							   c.close();
							}
				 if(PRODUCTNAME == null){
					dataBase.insert("cartdb", null, values);
							Toast.makeText(context, "Added To Cart", Toast.LENGTH_SHORT).show();

					 }else if(PRODUCTNAME.equalsIgnoreCase(result.product_name)){
							Toast.makeText(context, "Already Added to Cart", Toast.LENGTH_SHORT).show();
					 }else{
						 dataBase.insert("cartdb", null, values);
						    Toast.makeText(context, "Added To Cart", Toast.LENGTH_SHORT).show();
					 }
					}
				
					// Querying The CART(Database)
					Cursor mCursor = dataBase.rawQuery("SELECT * FROM cartdb", null);
					if (mCursor != null ) {
					    if  (mCursor.moveToFirst()) {
					         int count = mCursor.getCount(); 
					         MyCart.setText(""+count);
					         mCursor.close();
					    }
					}
					// Closed after each click; the next click opens it again through mHelper.
					dataBase.close();
				}
			});

			

			// Tapping anywhere on the row does the same cart insert as tapping the cart icon.
			itemView.setTag(resultp);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					ProductDO result = (ProductDO) v.getTag();
					dataBase = mHelper.getWritableDatabase();         
					ContentValues values = new ContentValues();
					values.put("pname", result.product_name);
					values.put("pprice", result.price);
					values.put("pid", result.product_id);
					values.put("weight", result.weight);
					values.put("weight_desc", result.weight_desc);
					values.put("pqty", "1");
					Constants.PRODUCT_ID = result.product_id;
					Constants.PRODUCT_PRICE = result.price;
					System.out.println("");
					if(isUpdate){
						dataBase.update("cartdb", values, "id=" + id, null);
					} else {
						// Open the database for writing
						dataBase = mHelper.getWritableDatabase();  
						
					     PRODUCTNAME = null;
					     Cursor c = dataBase.rawQuery("SELECT pname FROM cartdb where pname = ?", new String[] { String.valueOf(result.product_name) });
						 if (c != null ) {
							   if  (c.moveToFirst()) {
							      do {
								
							      PRODUCTNAME = c.getString(c.getColumnIndex("pname"));
							      
							      } while (c.moveToNext());
							     }
							   c.close();
							}
				 if(PRODUCTNAME == null){
					dataBase.insert("cartdb", null, values);
							Toast.makeText(context, "Added To Cart", Toast.LENGTH_SHORT).show();

					 }else if(PRODUCTNAME.equalsIgnoreCase(result.product_name)){
							Toast.makeText(context, "Already Added to Cart", Toast.LENGTH_SHORT).show();
					 }else{
						 dataBase.insert("cartdb", null, values);
						    Toast.makeText(context, "Added To Cart", Toast.LENGTH_SHORT).show();
					 }
					}
				
					// Querying The CART(Database)
					Cursor mCursor = dataBase.rawQuery("SELECT * FROM cartdb", null);
					if (mCursor != null ) {
					    if  (mCursor.moveToFirst()) {
					         int count = mCursor.getCount(); 
					         MyCart.setText(""+count);
					         mCursor.close();
					    }
					}
					dataBase.close();
				}
			});

			// Both limits are strict: a 720x1280 screen gets size 14, while 480x854 falls back to
			// 10.
			if ((width > 480) && (height > 854)) {

				product_name.setTextSize(14);
				product_price.setTextSize(14);
				weight.setTextSize(14);
				weightdesc.setTextSize(14);
				product_price.setTextSize(14);
			}else{
				product_name.setTextSize(10);
				product_price.setTextSize(10);
				weight.setTextSize(10);
				weightdesc.setTextSize(10);
				product_price.setTextSize(10);
			}

			return itemView;
		}
	}


    
    /**
     * Recounts the cart when the fragment returns, for example from Cart, and shows "0" when the
     * table is empty.
     */
    @Override
	public void onResume() {
		super.onResume();
		  // Open the database          
		  dataBase = mHelper.getWritableDatabase(); 
		  
		  // Count the cart records
		  Cursor mCursor = dataBase.rawQuery("SELECT * FROM cartdb", null);
		  if (mCursor != null ) {
		      if  (mCursor.moveToFirst()) {
		         int count = mCursor.getCount(); 
		         MyCart.setText(""+count);
		        } else {
		         MyCart.setText("0");
		        }
		      mCursor.close();
		  }
		   
		  // Close the database
		  dataBase.close();
	}

	/**
	 * Handles the next button, which opens Cart just as the cart image does.
	 */
	@Override
	public void onClick(View v) {
		Intent i1 = new Intent(getActivity(), Cart.class);
		startActivity(i1);
	}
	/**
	 * Called by CategoriesBL with the product query result. The host activity must be a
	 * UserSubCategoriesActivity for its progress dialog to be dismissed. A non-null result is
	 * cached and listed, and null shows the empty-state prompt.
	 */
	@Override
	public void onDataReceived(BLMethods method, Object data) {
		((UserSubCategoriesActivity)mActivity).dismissProgressDialog();
		if(data != null){
			productDOs = (ProductDO[])data;
			disableViews();
			adapter = new ListViewAdapter(getActivity(), productDOs);
			products_listview.setAdapter(adapter);	
		}else{
			enableViews();
		}
		
	}
	
	/**
	 * Despite the name, this shows the list and hides the three empty-state views.
	 */
	private void disableViews(){
		products_tap_image.setVisibility(View.GONE);
		btn_products_tap.setVisibility(View.GONE);
		tap_image.setVisibility(View.GONE);
		products_listview.setVisibility(View.VISIBLE);
	}

	/**
	 * The reverse of disableViews: it shows the empty-state prompt and hides the list.
	 */
	private void enableViews(){
		products_tap_image.setVisibility(View.VISIBLE);
		btn_products_tap.setVisibility(View.VISIBLE);
		tap_image.setVisibility(View.VISIBLE);
		products_listview.setVisibility(View.GONE);
	}

	/**
	 * A failed load is handled the same way as a null result.
	 */
	@Override
	public void onDataReceiveFailed(BLMethods method, Object error) {
		((UserSubCategoriesActivity)mActivity).dismissProgressDialog();
		enableViews();	
	}

}
