/*
 * Shows the rows stored in the local cartdb table as a read-only order summary, with a delivery
 * fee that depends on the seller type. When the confirm button is pressed, it reads the cart again
 * and posts it on a background task, together with the delivery details and a hashed key. On
 * success it copies the order into local history tables and clears the cart. onCreate fills the
 * views and computes the timestamp and hash once. submitOrder must run before SubmitOrderTask,
 * because it fills productsList, totalPrice and the dataBase handle that the request and
 * updateOrderHisotry rely on.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.model.ProductItem;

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

/**
 * The activity is also the click listener of the confirm button, so its onClick is the only entry
 * point to order submission.
 */
public class ConfirmOrder extends Activity implements View.OnClickListener{

	private static final String ORDER_SUBMIT = "https://shop.example/admin/index.php?route=feed/api/add_order";	

	TextView cart_tot_bal,cart_count,status,status_label,status_label1,status_label2,CONFIRM_TOTAL,
	cartlabel1,cartlabel_3,label,cart,cart_moreshopping,
	cart_message,total1,delivery1,delivery2,Name,Addr1,Addr2,PostalCode,city,Mobile,
	add1,add2,memName_tv,memID_tv;

	TextView Proceed;

	Typeface face;
	ListView lv;
	String MobileNo;
	SQLController dbcon;
	ImageView cart_image,checkout,addmem_bt,back;
	
	/**
	 * Both helpers come from the same getInstance call; mHelper2 serves the on-screen summary and
	 * mHelper serves submission and history writes.
	 */
	private CartDBHandler mHelper,mHelper2;

	DisplayAdapter disadpt;
	
	private SQLiteDatabase dataBase,dataBase2;

	/**
	 * productsList2 holds the rows shown on screen, while productsList holds the snapshot that is
	 * sent and stored; both are rebuilt from cartdb each time they are read.
	 */
	private ArrayList<ProductItem> productsList2 = new ArrayList<ProductItem>();
	/**
	 * sumAll is the integer rupee total of the displayed rows, reset and recomputed on every
	 * displayData call.
	 */
	int sumAll = 0, sumEach = 0;
	Button ConfirmOrder_2,cart_shop;

	private ListView userList;

	private JSONParser jsonParser = new JSONParser();
	String Area_search,Customer_ID, MobileNumber;

	private String orderId,orderDate,orderDesc;
	String UserId;


	private ArrayList<ProductItem> productsList = new ArrayList<ProductItem>();
	/**
	 * totalPrice is the integer rupee total of productsList, recomputed in submitOrder and stored
	 * as the local order value.
	 */
	private int totalPrice = 0;

	// Session Manager Class
	SessionManager session,session2;
	SimpleDateFormat sdf;

	public static int NO_OPTIONS = 0;
	private JSONObject responseObj;
	
	//Progress Dialog Object
	private ProgressDialog dialog;
	String RequestTime=null;
	String SecretKey="YOUR_SECRET_KEY";
	/**
	 * MD5Hash holds the lowercase hex digest of SecretKey, a hyphen and the creation timestamp,
	 * and is sent as the key parameter.
	 */
	StringBuffer MD5Hash;
	String HashPassword;
	// Current date and time.
	String formattedDate,NewSecretKey=null;
	ImageView confirmorder_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_order);
		face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

		mHelper2 = CartDBHandler.getInstance(this);
		mHelper = CartDBHandler.getInstance(this);

		cart_tot_bal = (TextView) findViewById(R.id.newcart_tot_bal);
		cartlabel1 = (TextView) findViewById(R.id.cartlabel1);
		cartlabel_3 = (TextView) findViewById(R.id.cartlabel_3);
		cart = (TextView) findViewById(R.id.mycart_label);
		userList=(ListView)findViewById(R.id.confirmlistview);
		back=(ImageView)findViewById(R.id.confirm_back);
		CONFIRM_TOTAL = (TextView) findViewById(R.id.confirm_totbal);

		Name = (TextView) findViewById(R.id.status_name_status);
		Addr1 = (TextView) findViewById(R.id.status_address1);
		Addr2 = (TextView) findViewById(R.id.status_address2);
		PostalCode = (TextView) findViewById(R.id.status_pincode);
		Mobile = (TextView) findViewById(R.id.status_mobile);
		city= (TextView) findViewById(R.id.status_city);

		status = (TextView) findViewById(R.id.status);
		status_label = (TextView) findViewById(R.id.status_label);
		status_label1 = (TextView) findViewById(R.id.status_label1);
		status_label2 = (TextView) findViewById(R.id.status_label2);
		delivery1 = (TextView) findViewById(R.id.delivery1);
		delivery2 = (TextView) findViewById(R.id.delivery2);
		total1 = (TextView) findViewById(R.id.total1);
		label = (TextView) findViewById(R.id.label);
		Proceed = (TextView) findViewById(R.id.confirm_order);
		cart_count = (TextView) findViewById(R.id.cart_count);
		cart_moreshopping = (TextView) findViewById(R.id.cart_moreshopping);

		Addr1.setText(Constants.ADDRESS_LINE1);
		Addr2.setText(Constants.ADDRESS_LINE2);
		PostalCode.setText(Constants.POSTAL_CODE);
		Mobile.setText(Constants.MOBILE_NO);
		city.setText(Constants.CITY);

		status.setTypeface(face);
		status_label.setTypeface(face);
		status_label1.setTypeface(face);
		Addr1.setTypeface(face);
		Addr2.setTypeface(face);
		PostalCode.setTypeface(face);
		city.setTypeface(face);
		Mobile.setTypeface(face);
		status_label2.setTypeface(face);
		delivery1.setTypeface(face);
		delivery2.setTypeface(face);
		total1.setTypeface(face);
		label.setTypeface(face);
		CONFIRM_TOTAL.setTypeface(face);

		// displayData writes into userList, delivery1, delivery2 and CONFIRM_TOTAL, so it can only
		// run after those views are looked up above.
		displayData();

		confirmorder_back=(ImageView)findViewById(R.id.confirm_back);
		confirmorder_back.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View view) {
				// The activity is not finished here, so this screen stays on the back stack behind
				// CheckOutChecking.
				Intent i = new Intent(ConfirmOrder.this, CheckOutChecking.class);
				startActivity(i);
			}
			
			
		});

		// Current date and time.
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);

		NewSecretKey=SecretKey+"-"+formattedDate;
		computeMD5Hash(NewSecretKey);

		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		MobileNumber = user.get("mobile");
		UserId = user.get("userid");

		// This check depends on displayData having already filled productsList2; an empty cart
		// hides the list, the totals and the confirm button.
		if (productsList2.size() == 0) {
			Proceed.setVisibility(View.GONE);
			cart_count.setVisibility(View.GONE);
			cart_tot_bal.setVisibility(View.GONE);
			cart_moreshopping.setVisibility(View.GONE);
			userList.setVisibility(View.GONE);
			cartlabel_3.setVisibility(View.GONE);
			cartlabel1.setVisibility(View.GONE);
			// back is the same view as confirmorder_back, so an empty cart also hides the back
			// icon.
			back.setVisibility(View.GONE);
			cart.setVisibility(View.GONE);
		}
		// This uses the same view id as Proceed, so with an empty cart the button is already gone
		// and no order can be submitted.
		ConfirmOrder_2=(Button)findViewById(R.id.confirm_order);
		
		ConfirmOrder_2.setTypeface(face);
		
		ConfirmOrder_2.setOnClickListener(this);
		
	}
	/**
	 * The digest is taken over the string's bytes in the platform default charset; if MD5 is
	 * unavailable, MD5Hash is not rebuilt and keeps its earlier value, which is null on first use.
	 */
	public void computeMD5Hash(String password) {
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(password.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			MD5Hash = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255, and padding keeps two
				// digits per byte: byte 0x0A gives "a", then "0a". The 16 digest bytes therefore
				// always yield 32 characters.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				MD5Hash.append(h);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	private void displayData() {

		dataBase2 = mHelper2.getWritableDatabase();

		// Resetting first stops repeated calls from adding onto an earlier total.
		sumAll = 0;

		Cursor mCursor = dataBase2.rawQuery("SELECT * FROM cartdb", null);

		if (productsList2 != null && productsList2.size() > 0) {
			productsList2.clear();
		}


		if (mCursor.moveToFirst()) {
			do {

				ProductItem item = new ProductItem(
						mCursor.getString(mCursor.getColumnIndex("id")),
						mCursor.getString(mCursor.getColumnIndex("pname")),
						mCursor.getString(mCursor.getColumnIndex("pprice")),
						mCursor.getString(mCursor.getColumnIndex("pid")),
						mCursor.getString(mCursor.getColumnIndex("pqty")),
						mCursor.getString(mCursor.getColumnIndex("weight")),
						mCursor.getString(mCursor.getColumnIndex("weight_desc")));

				productsList2.add(item);
				// Only the part before the decimal point counts: price "45.50" becomes 45, and
				// with quantity "2" adds 90. A price without a point is used whole, and a
				// non-integer price or quantity throws NumberFormatException here.
				String rupees = item.getProductprice().split("\\.")[0];
				sumAll += (Integer.parseInt(item.getProductqty())) *
						(Integer.parseInt(rupees));
				
				// The fee and total are recomputed after every row from the running sum, so the
				// labels end up reflecting the full total; with an empty cart they keep their
				// layout text.
				if(Constants.SELLER_TYPE.equalsIgnoreCase("1")){
					
					Log.d("Total AMOUNT", ""+sumAll);
					
					// Tiers: a total up to 100 adds 25, 101 to 200 adds 30, 201 to 500 adds 35,
					// and anything higher adds 50. For example, sumAll 150 shows ₹30 and a total
					// of ₹180. Seller types other than 1 and 2 leave both labels untouched.
					if(sumAll<=100){
						int ctot=sumAll+25;
						delivery2.setText("₹25");
						CONFIRM_TOTAL.setText("₹"+ctot);
					}else if(sumAll>100 && sumAll<=200){
						int ctot1=sumAll+30;
						delivery2.setText("₹30");
						CONFIRM_TOTAL.setText("₹"+ctot1);

					}else if(sumAll>200 && sumAll<=500){
						
						int ctot2=sumAll+35;
						delivery2.setText("₹35");
						CONFIRM_TOTAL.setText("₹"+ctot2);
						
					}else{
						int ctot5=sumAll+50;
						delivery2.setText("₹50");
						CONFIRM_TOTAL.setText("₹"+ctot5);
						
					}
					
				}else if(Constants.SELLER_TYPE.equalsIgnoreCase("2")){
					
					// Seller type 2 charges no fee, so the total equals the item sum and both fee
					// rows are hidden.
					CONFIRM_TOTAL.setText("₹" + sumAll);
					delivery2.setVisibility(View.GONE);
					delivery1.setVisibility(View.GONE);
				}
				
				

			} while (mCursor.moveToNext());

		}

		// The adapter is kept only in this local variable; the disadpt field is never assigned.
		DisplayAdapter disadpt = new DisplayAdapter(ConfirmOrder.this, productsList2);
		userList.setAdapter(disadpt);
		mCursor.close();

	}
	
	/**
	 * Read-only row adapter whose row total is the integer rupee price times quantity, truncated
	 * the same way as in displayData, while the unit price is shown exactly as stored.
	 */
	public class DisplayAdapter extends BaseAdapter {

		private Context mContext;
		Typeface face;
		private ArrayList<ProductItem> itemsList;
		int val=1;

		public DisplayAdapter(Context c, ArrayList<ProductItem> productsList) {
			mContext = c;
			itemsList = productsList;
		}

		@Override
		public int getCount() {
			return itemsList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View child, final ViewGroup parent) {
			Holder mHolder;
			LayoutInflater layoutInflater;
			// Views are inflated and cached in a Holder only for new rows; recycled rows fetch the
			// Holder back from the view tag.
			if (child == null) {
				layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.confirm_order_item, null);

				face = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
				mHolder = new Holder();
				mHolder.pname = (TextView) child.findViewById(R.id.cofirm_name);
				mHolder.TotalPrice = (TextView) child.findViewById(R.id.totalprice);
				
				
				mHolder.single_item = (TextView) child.findViewById(R.id.price);
				mHolder.qty = (TextView) child.findViewById(R.id.qty);
				mHolder.cross = (TextView) child.findViewById(R.id.cross);

				mHolder.pname.setTypeface(face);
				mHolder.qty.setTypeface(face);
				mHolder.single_item.setTypeface(face);
				mHolder.TotalPrice.setTypeface(face);
				mHolder.cross.setTypeface(face);
				
				child.setTag(mHolder);
			} else {
				mHolder = (Holder) child.getTag();
			}

			
			String name = itemsList.get(pos).getProductName();
			String price = itemsList.get(pos).getProductprice();
			String PQTY = itemsList.get(pos).getProductqty();
			
			// Example: price "12.75" with quantity "3" shows a row total of ₹36, while the unit
			// price shows ₹12.75.
			String rupees = price.split("\\.")[0];
			
			int i=Integer.parseInt(rupees)*Integer.parseInt(PQTY);
			
			mHolder.pname.setText(name);
			mHolder.TotalPrice.setText("₹" + i);
			mHolder.qty.setText(PQTY);

			mHolder.single_item.setText("₹" + price);
			
			return child;

		}

		/**
		 * Only pname, TotalPrice, qty, cross and single_item are bound in getView.
		 */
		public class Holder {
			TextView pname, TotalPrice, qty, cross,pid,single_item;
			ImageView delete;
			TextView plus,minus;
		}
	}

	@Override
	public void onClick(View v) {
		
		submitOrder();
		
	}
	/**
	 * Reads cartdb again instead of reusing productsList2, so the posted order matches the table
	 * at click time. It also leaves dataBase open for updateOrderHisotry.
	 */
	private void submitOrder() {

		totalPrice = 0;
		dataBase = mHelper.getWritableDatabase();

		Cursor mCursor = 
				dataBase.rawQuery("SELECT * FROM cartdb",null);

		if (productsList != null && productsList.size() > 0) {
			productsList.clear();
		}

		if (mCursor.moveToFirst()) {
			do {


				ProductItem item = new ProductItem(
						mCursor.getString(mCursor.getColumnIndex("id")),
						mCursor.getString(mCursor.getColumnIndex("pname")),
						mCursor.getString(mCursor.getColumnIndex("pprice")),
						mCursor.getString(mCursor.getColumnIndex("pid")),
						mCursor.getString(mCursor.getColumnIndex("pqty")),
						mCursor.getString(mCursor.getColumnIndex("weight")),
						mCursor.getString(mCursor.getColumnIndex("weight_desc")));
				productsList.add(item);

				String rupees = item.getProductprice().split("\\.")[0];
				totalPrice += (Integer.parseInt(item.getProductqty())) *
						(Integer.parseInt(rupees));



			} while (mCursor.moveToNext());

		}

		if (mCursor != null) {
			mCursor.close();
		}

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// The task starts only on a connected network; otherwise a modal notice is shown and
		// nothing is sent.
		if (networkInfo != null && networkInfo.isConnected()) {
			new SubmitOrderTask().execute();
		} else
		{
			final Dialog internet=new Dialog(ConfirmOrder.this);
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok=(Button)internet.findViewById(R.id.logout_yes);
			// Returning true consumes every key, including Back, so this dialog closes only
			// through its OK button.
			internet.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) 
				{
					return true;
				}
			});
			ok.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					internet.dismiss();

				}
			});
		}
	}
	/**
	 * Runs on the background thread from doInBackground and depends on MD5Hash, UserId,
	 * MobileNumber and productsList prepared earlier; a null MD5Hash throws here and ends as a
	 * failed post.
	 */
	private List<NameValuePair> constructParams() throws JSONException {

		List<NameValuePair> datap = new ArrayList<NameValuePair>();

		datap.add(new BasicNameValuePair("key",MD5Hash.toString()));
		datap.add(new BasicNameValuePair("request_time", formattedDate));
		datap.add(new BasicNameValuePair("orderDate", formattedDate));
		datap.add(new BasicNameValuePair("customer_id", UserId));
		// deliveryPhone comes from Constants, while mobile comes from the session, so the two
		// numbers can differ.
		datap.add(new BasicNameValuePair("deliveryPhone", Constants.MOBILE_NO));
		datap.add(new BasicNameValuePair("mobile",MobileNumber));
		datap.add(new BasicNameValuePair("address_1", Constants.ADDRESS_LINE1));
		datap.add(new BasicNameValuePair("address_2", Constants.ADDRESS_LINE2));
		datap.add(new BasicNameValuePair("city", Constants.CITY));
		datap.add(new BasicNameValuePair("postcode", Constants.POSTAL_CODE));
		datap.add(new BasicNameValuePair("productDetails", getJsonObjectFromList()));
		
		return datap;
	}
	/**
	 * Each product is serialized as productID, productPrice and productQuantity, with the price
	 * sent untruncated, so "45.50" goes out as "45.50" even though the totals use 45.
	 */
	private String getJsonObjectFromList() throws JSONException {

		JSONArray jSonProducts = new JSONArray();
		JSONObject productItem;

		for (ProductItem product : productsList) {
			productItem = new JSONObject();

			productItem.put("productID", product.getProductid());
			productItem.put("productPrice", product.getProductprice());
			productItem.put("productQuantity", product.getProductqty());
			jSonProducts.put(productItem);
		}
		Log.e("Confirm OrderData", jSonProducts.toString());
		return jSonProducts.toString();
	}
	
	/**
	 * Writes a header row to orders and one row per product to order_itmedetails under the
	 * server's order id. The cart is cleared only when every insert succeeds; otherwise all rows
	 * for that id are deleted so no partial history remains.
	 */
	private void updateOrderHisotry() {
		
		ContentValues orderValues = new ContentValues();
		orderValues.put("user_id", UserId);
		orderValues.put("order_num", orderId);
		orderValues.put("status", orderDesc);
		orderValues.put("order_date", formattedDate);
		// This stores the truncated integer total computed in submitOrder, not a total including
		// the delivery fee.
		orderValues.put("order_values", totalPrice+"");
		orderValues.put("order_address1", Constants.ADDRESS_LINE1);
		orderValues.put("order_address2", Constants.ADDRESS_LINE2);
		orderValues.put("order_city", Constants.CITY);
		orderValues.put("order_pincode", Constants.POSTAL_CODE);
		orderValues.put("order_phone", Constants.MOBILE_NO);
		orderValues.put("order_type", Constants.SELLER_TYPE);

		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		Long uniqueKey = dataBase.insert("orders", null, orderValues);

		long slNo = 0;
		for (ProductItem produt : productsList) {

			ContentValues values = new ContentValues();
			values.put("order_num", orderId);
			values.put("product_name", produt.getProductName());
			values.put("product_id", produt.getProductid());
			values.put("product_price", produt.getProductprice());
			values.put("product_quantity", produt.getProductqty());

			Long uniqueKey2 = dataBase.insert("order_itmedetails", null, values);

			if (uniqueKey2 != -1)
				slNo++;
		}

		// Example: with 3 products, a positive header id and 3 successful item inserts, the cart
		// is emptied; if one item insert returns -1, slNo is 2, not 3, and the order's rows are
		// removed while the cart stays.
		if (uniqueKey > 0 && slNo == productsList.size()) {
			dataBase.delete("cartdb", null, null);
		} else {
			dataBase.delete("order_itmedetails", "order_num=?", new String[]{orderId});
			dataBase.delete("orders", "order_num=?", new String[]{orderId});
		}
	}
	/**
	 * Posts the order off the UI thread and handles the reply back on the UI thread, with a
	 * non-cancelable progress dialog blocking interaction in between.
	 */
	private class SubmitOrderTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ConfirmOrder.this) {
				// Overriding onBackPressed without calling super makes Back do nothing while the
				// order is posting.
				@Override
				public void onBackPressed() { dialog.setCancelable(false);
				}
			};
			dialog.setMessage("Posting Order .... ");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
			
		@Override
		protected String doInBackground(Void... params) {
			String responseString = null;

			try {

				// Any exception here, whether from the network, the parameters or a null response
				// object, is caught and leaves responseString null, which is later reported as not
				// posted.
				responseObj =jsonParser.makeHttpRequest(ORDER_SUBMIT,"POST", constructParams());

				responseString = responseObj.toString();


			} catch (Exception e) {

				e.printStackTrace();
			}

			return responseString;
		}

		@Override
		protected void onPostExecute(String responseString) {

			if (dialog != null  &&  dialog.isShowing())  {
				dialog.dismiss();

			}
			try {
				JSONObject json = null;
				String orderStatus = null;

				if (responseString != null) {
					// The reply must contain a userDetails object with success, and on success
					// also order_id and order_description.
					json = new JSONObject(responseString).getJSONObject("userDetails");
					orderStatus = json.getString("success");

				}
				// A null status, whether from no response or an absent field, fails this
				// comparison and lands in the "not posted" branch.
				if ("true".equalsIgnoreCase(orderStatus)) 
				{
					orderId = json.getString("order_id");
					orderDesc = json.getString("order_description");
					Log.v("Conform Order id", orderId);
					// Local history is written before navigating, and finish removes this screen
					// so Back cannot return to an already submitted order.
					updateOrderHisotry();
					Toast.makeText(getApplicationContext(), "Order Placed Sucessfully", Toast.LENGTH_SHORT).show();
					Intent i1 = new Intent(ConfirmOrder.this,OrderPlaced.class);
					startActivity(i1);
					finish();
				} 
				else
				{
					Toast.makeText(getApplicationContext(), "Order Not Posted", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// This also catches missing response fields and database errors from
				// updateOrderHisotry, all of which are shown as not posted.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Order Not Posted", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
