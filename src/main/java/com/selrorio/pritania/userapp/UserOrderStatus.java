/*
 * Shows one order's status screen: it fills the delivery address, item list and totals from the
 * local order tables, and fetches the live order stage from a remote endpoint to mark the progress
 * steps. onCreate binds the views, builds a timestamped MD5 key, starts GetUserOrderStatus when a
 * network is connected, and then runs SingleOrderStatus and SingleProductOrderStatus on the main
 * thread. All three read the same Constants.STATUS_ORDER_ID. The background task writes
 * order_status, Seller_Type, delivery details and sucess into activity fields, which onPostExecute
 * then reads. OrderDisplayAdapter renders the rows of productsList2 into the ListView.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderStatus extends Activity {

	TextView OrderStatus_Add1,OrderStatus_Add2,OrderStatus_City,OrderStatus_Pincode,OrderStatus_CPhone,label,order_id,order_st,Placed,Packed,Picked,Delivered,Display_Total,Item_Delivered,Item_Delivered2,delivery1,status_label2,user_delivery1,user_delivery2,total1;
	ImageView userorderstatus_back;
	String Address1,Address2,City,Pincode,Customer_Phone;
	SessionManager session;
	Typeface face;
	private SQLiteDatabase dataBase,dataBase_item;
	private CartDBHandler mHelper,mHelper_item;
	String Seller_Type;
	String UserId;
	SimpleDateFormat sdf;
	String formattedDate;
	/**
	 * Running item subtotal in whole units; SingleProductOrderStatus resets it to 0 before each
	 * pass, so repeated calls do not accumulate.
	 */
	int sumAll = 0;
	/**
	 * NewSecretKey is SecretKey joined to the request timestamp by a dash; its MD5 hex ends up in
	 * MD5Hash, which is sent along with that same timestamp.
	 */
	String RequestTime = null,SecretKey="YOUR_SECRET_KEY",NewSecretKey=null,MobileNumber,HashPassword;
	StringBuffer MD5Hash;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Written by doInBackground and read by onPostExecute; sucess stays "false" unless a parsed
	 * orderStatus block is reached.
	 */
	String sucess ="false",Errormsg="";
	JSONObject responseObj;
	String order_status,delivery_boy,delivery_boy_mobile;
	ProgressDialog dialog;
	Integer deliverycharges = 10;
	ListView listview;
	int TOTAL = 0;
	/**
	 * The adapter keeps a reference to this same list, so clearing and refilling it changes what
	 * the list view shows.
	 */
	private ArrayList<ProductItem> productsList2 =new ArrayList<ProductItem>();
	private static final String ORDER_STATUS_URL = "https://shop.example/admin/index.php?route=feed/api/order_status";
    TextView status_time;
	
    /**
     * The key must be computed before the task starts, because doInBackground reads MD5Hash and
     * formattedDate. The local database reads run whether or not a network is available.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order_status);
		
		face = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
		
		mHelper = CartDBHandler.getInstance(this);
		dataBase = mHelper.getWritableDatabase();
		
		mHelper_item = CartDBHandler.getInstance(this);
		dataBase_item = mHelper_item.getWritableDatabase();
		
		userorderstatus_back = (ImageView) findViewById(R.id.userorderstatus_back);
		
		// Opens MyOrderStatus as a new activity; this activity is not finished here.
		userorderstatus_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(UserOrderStatus.this,MyOrderStatus.class);
				startActivity(i);
			}
		});
		label = (TextView) findViewById(R.id.label);
		delivery1 = (TextView) findViewById(R.id.delivery1);
		total1 = (TextView) findViewById(R.id.total1);
		
		status_label2 = (TextView) findViewById(R.id.status_label2);
		order_id = (TextView) findViewById(R.id.status_orderid);
		order_st = (TextView) findViewById(R.id.order_st);
		
		Placed = (TextView) findViewById(R.id.status_placed);
		Packed = (TextView) findViewById(R.id.status_packed);
		Picked = (TextView) findViewById(R.id.status_picked);
		Delivered = (TextView) findViewById(R.id.status_delivered);
		
		Display_Total = (TextView) findViewById(R.id.totbal);
		Item_Delivered = (TextView) findViewById(R.id.item_delivered);
		Item_Delivered2 = (TextView) findViewById(R.id.item_delivered2);
		
		OrderStatus_Add1 =(TextView) findViewById(R.id.orderstatus_address1);
		OrderStatus_Add2 =(TextView) findViewById(R.id.orderstatus_address2);
	    OrderStatus_City =(TextView) findViewById(R.id.orderstatus_city);
	    OrderStatus_Pincode = (TextView) findViewById(R.id.orderstatus_pincode);
	    OrderStatus_CPhone = (TextView) findViewById(R.id.orderstatus_mobile);
	    
	    user_delivery2 = (TextView) findViewById(R.id.user_delivery2);
	    user_delivery1 = (TextView) findViewById(R.id.user_delivery1);
	    
	    listview = (ListView) findViewById(R.id.order_items);
	    
	    label.setTypeface(face);
	    user_delivery1.setTypeface(face);
	    user_delivery2.setTypeface(face);
	    total1.setTypeface(face);
	    status_label2.setTypeface(face);
	    order_id.setTypeface(face);
	    order_st.setTypeface(face);
	    
	    Placed.setTypeface(face);
	    Packed.setTypeface(face);
	    Picked.setTypeface(face);
	    Delivered.setTypeface(face);
	    
	    Display_Total.setTypeface(face);
	    Item_Delivered.setTypeface(face);
	    Item_Delivered2.setTypeface(face);
	    
	    OrderStatus_Add1.setTypeface(face);
		OrderStatus_Add2.setTypeface(face);
		OrderStatus_City.setTypeface(face);
		OrderStatus_Pincode.setTypeface(face);
		OrderStatus_CPhone.setTypeface(face);
		
		order_id.setText("ORDER ID : " + Constants.STATUS_ORDER_ID);
	
		// The request time and the hashed key come from one formatted value, so they always match,
		// e.g. "2000-01-01 10:05:00".
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = sdf.format(date);
		NewSecretKey = SecretKey + "-" + formattedDate;
		
		computeMD5Hash(NewSecretKey);
		
		ConnectivityManager connMgr = (ConnectivityManager)
	              getSystemService(Context.CONNECTIVITY_SERVICE);
	          NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	          // With no active connection only the blocking dialog is shown; the local address and
	          // item data below still load.
	          if (networkInfo != null && networkInfo.isConnected()) {
	        	  new GetUserOrderStatus().execute();
	          }else{
	              final Dialog internet = new Dialog(UserOrderStatus.this);
	              internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
	              internet.setContentView(R.layout.internet_advance_layout);
	              internet.show();
	              internet.setCanceledOnTouchOutside(false);
	              
	              Button ok = (Button) internet.findViewById(R.id.logout_yes);
	              // handle a key listener so the user can't dismiss by using the back button
	              internet.setOnKeyListener(new Dialog.OnKeyListener() {
	                  @Override
	                  public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
	                      return true;
	                  }
	              });
	              ok.setOnClickListener(new View.OnClickListener() {
	                  @Override
	                  public void onClick(View v) {
	                 	 
	                 	 internet.dismiss();
	                 	 
	                  }
	              });
	          }
	          
	     // The address load and item load use only the local database, so they do not wait for the
	     // remote task.
	     SingleOrderStatus();
	     SingleProductOrderStatus();
	          
		}
/**
 * Sets Constants.SELLER_TYPE from the order row, then lists the order's items, sums price times
 * quantity, and shows a delivery fee and grand total that depend on the seller type.
 */
private void SingleProductOrderStatus(){
		
		dataBase_item = mHelper_item.getWritableDatabase();
		sumAll = 0;
		String order_Query = "SELECT  * FROM orders WHERE order_num =?";
		String products_Query = "SELECT  * FROM order_itmedetails WHERE order_num =?";
		ProductItem product;
		
		// If no order row matches, Constants.SELLER_TYPE keeps whatever value it held before, and
		// the item loop below uses that value.
		Cursor c = dataBase_item.rawQuery(order_Query, new String[]{Constants.STATUS_ORDER_ID});
		
		if (c.moveToFirst()) {
				String order = c.getString(c.getColumnIndex("order_type"));
				Constants.SELLER_TYPE = order;
				
				Log.v("SellerType ", order);
				Log.v("Order Number", Constants.STATUS_ORDER_ID);
		
		}
		c.close();
		
		final Cursor mCursor_item = dataBase_item.rawQuery(products_Query, new String[]{Constants.STATUS_ORDER_ID});
		 // Emptying the list first keeps rows from an earlier call out of the new adapter.
		 if(productsList2!=null&&productsList2.size()>0){
	        	productsList2.clear();
	        }
		if (mCursor_item.moveToFirst()) {
				do{	 		 
					product = new ProductItem(
							mCursor_item.getString(mCursor_item.getColumnIndex("product_id")),
							mCursor_item.getString(mCursor_item.getColumnIndex("product_id")), 
							mCursor_item.getString(mCursor_item.getColumnIndex("product_name")),
							mCursor_item.getString(mCursor_item.getColumnIndex("product_price")),
							mCursor_item.getString(mCursor_item.getColumnIndex("product_quantity")),"","");
							
							productsList2.add(product);
							// Only the part before the first dot is used, so "45.50" counts as 45.
							// With quantity 2 that adds 90. A non-numeric value makes parseInt
							// throw NumberFormatException.
							String rupees = product.getProductid().split("\\.")[0];
							sumAll = sumAll +  Integer.parseInt(product.getProductqty()) * Integer.parseInt(rupees);
							
							// The fee tier is recomputed on every row from the running sum, so
							// after the last row the texts reflect the full subtotal. For example,
							// a subtotal of 150 falls in the 101–200 tier: fee 30, total 180. A
							// subtotal of exactly 100 gets fee 25.
							if(Constants.SELLER_TYPE.equalsIgnoreCase("1")){
								Log.d("Total AMOUNT", "" +sumAll);
								
								if(sumAll <= 100){
									
									int ctot=sumAll + 25;
									user_delivery2.setText("\u20B9" + 25);
									Display_Total.setText("\u20B9"+ ctot);
									}
								else if(sumAll > 100  && sumAll <=200){
									user_delivery2.setText("\u20B9" + 30);
									int ctot1 = sumAll + 30;
									Display_Total.setText("\u20B9"+ ctot1);
								}
								
								else if(sumAll > 200  && sumAll <= 500){
									user_delivery2.setText("\u20B9" + 35);
									int ctot2 = sumAll + 35;
									Display_Total.setText("\u20B9"+ ctot2);
								}
								
								else{
									user_delivery2.setText("\u20B9" + 50);
									int ctot5 = sumAll + 50;
									Display_Total.setText("\u20B9"+ ctot5);
								}
							}else if(Constants.SELLER_TYPE.equalsIgnoreCase("2")){
								
								// Seller type "2" shows the plain subtotal and hides both
								// delivery-fee views. Any other type leaves the total texts
								// unchanged.
								Display_Total.setText("\u20B9"+ sumAll);
								user_delivery2.setVisibility(View.GONE);
								user_delivery1.setVisibility(View.GONE);
							}
					 		
					} while (mCursor_item.moveToNext());
					}
				
				// A new adapter is attached on every call, even when the cursor had no rows, in
				// which case the list shows empty.
				OrderDisplayAdapter disadpt = new OrderDisplayAdapter(UserOrderStatus.this, productsList2);
		        listview.setAdapter(disadpt);
		        mCursor_item.close();
	
	}
	
	/**
	 * Fills the address views from every matching orders row. If several rows match, the last
	 * row's values stay on screen.
	 */
	private void SingleOrderStatus(){
		
		dataBase = mHelper.getWritableDatabase();
		String selectQuery = "SELECT  * FROM orders WHERE order_num = ?";
	    final Cursor mCursor = dataBase.rawQuery(selectQuery, new String[]{Constants.STATUS_ORDER_ID});
	    if( mCursor.moveToFirst() ) {
	    	
	    	do{   
	    		
	    		Address1 = mCursor.getString(mCursor.getColumnIndex("order_address1"));
	    		Address2 = mCursor.getString(mCursor.getColumnIndex("order_address2"));
	    		City = mCursor.getString(mCursor.getColumnIndex("order_city"));
	    		Pincode = mCursor.getString(mCursor.getColumnIndex("order_pincode"));
	    		Customer_Phone = mCursor.getString(mCursor.getColumnIndex("order_phone"));
	    		
	    		OrderStatus_Add1.setText(Address1);
	    		OrderStatus_Add2.setText(Address2);
	    		OrderStatus_City.setText(City);
	    		// The phone number is shown after a comma in the pincode view, e.g.
	    		// "560001,9999999999".
	    		OrderStatus_Pincode.setText(Pincode + ","+Customer_Phone);
	    		
	  	  	}while ( mCursor.moveToNext() );
	  	     }
	    mCursor.close();
	}
	
			/**
			 * Hashes the platform-default bytes of the input and stores the lowercase hex string
			 * in MD5Hash. If MD5 is unavailable, MD5Hash is left unchanged.
			 */
			public void computeMD5Hash(String password)

			{

				try {
			
					MessageDigest digest = MessageDigest.getInstance("MD5");
			
					digest.update(password.getBytes());
			
					byte messageDigest[] = digest.digest();
			
					MD5Hash = new StringBuffer();
			
					for (int i = 0; i < messageDigest.length; i++) {
			
						// Masking with 0xFF turns a negative byte into 0–255 before conversion. A
						// byte of 0x0A gives "a", which the loop pads to "0a", so the 16 digest
						// bytes always yield 32 characters.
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
		 * Posts the key, request time and order id, then maps the returned stage onto the four
		 * step views. It runs off the main thread, and the UI changes happen only in
		 * onPostExecute.
		 */
		private class GetUserOrderStatus extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
		        // Overriding onBackPressed without calling super keeps the back key from closing
		        // the progress dialog while the request runs.
		        dialog = new ProgressDialog(UserOrderStatus.this) {
				        @Override
				        public void onBackPressed() {
				          dialog.setCancelable(false);
				        }
				      };	
				
				dialog.setMessage("Fetching Order Details....");
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		/**
		 * Parses the response into activity fields. AsyncTask makes these writes visible to
		 * onPostExecute on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
		
				List<NameValuePair> datap = new ArrayList<NameValuePair>();
				datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
				datap.add(new BasicNameValuePair("request_time", formattedDate));
				datap.add(new BasicNameValuePair("order_id", Constants.STATUS_ORDER_ID));
		
				responseObj = jsonParser.makeHttpRequest(ORDER_STATUS_URL,"POST", datap);
				if (responseObj != null) {
					Log.v("JSON Response", responseObj.toString());
			
					// An "error" key takes precedence; in that case none of the order fields are
					// read.
					if (responseObj.has("error")) {
						Errormsg = responseObj.getString("error");
						sucess = "false";
					} else {

						JSONObject detailsObj = responseObj.getJSONObject("orderStatus");
						if (detailsObj != null) {
				
							// order_details arrives as a string holding JSON, so it is parsed a
							// second time to reach the stage and delivery fields.
							String obj3 = detailsObj.getString("order_details");
							JSONObject detailsObj1 = new JSONObject(obj3);
							order_status = detailsObj1.getString("order_status");
							delivery_boy = detailsObj1.getString("delivery_boy");
							delivery_boy_mobile = detailsObj1.getString("delivery_boy_mobile");
							Seller_Type = detailsObj1.getString("seller_type");
							sucess = "true";
							Log.v("Order Seller_Type", Seller_Type);
						}
			
					}
				}
			} catch (JSONException e) {
				// A missing key throws JSONException here, which leaves sucess at its previous
				// value, so the failure toast is shown.
				e.printStackTrace();
			}
		
			return null;
		}
			/**
			 * Dismisses the progress dialog first, then marks the steps. Each stage code colours
			 * earlier steps green and gives the current step a round marker. Codes not listed
			 * below leave the steps unmarked.
			 */
			@Override
		    protected void onPostExecute(Void args) {
				dialog.dismiss();	
				if(sucess.equalsIgnoreCase("true")){
					
					Toast.makeText(getApplicationContext(), " Details Retrived sucessfull.", Toast.LENGTH_LONG).show();
					
					// Seller type "1" keeps the step labels from the layout and shows who picked
					// up or delivered the order. Every other type relabels the middle and last
					// steps.
					if(Seller_Type.equalsIgnoreCase("1")){
					
						if(order_status.equalsIgnoreCase("17")) {
						
						Placed.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been placed successfully");
					
						} else if(order_status.equalsIgnoreCase("18")) {
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been Packed successfully");

						}else if(order_status.equalsIgnoreCase("19")) {
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.color.green);
						Picked.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been Picked successfully");
						Item_Delivered2.setText("(Picked By: "+delivery_boy + ", mobile: "+delivery_boy_mobile+")");
						
						}else if(order_status.equalsIgnoreCase("20")){
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.color.green);
						Picked.setBackgroundResource(R.color.green);
						Delivered.setBackgroundResource(R.drawable.order_round);
						Item_Delivered.setText("Your order has been Delivered successfully");
						Item_Delivered2.setText("(Delivered By: "+delivery_boy + ", mobile: "+delivery_boy_mobile+")");
						
						}

						else if(order_status.equalsIgnoreCase("22")){
						
						// Code "22" produces the same markings and message as code "18".
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been Packed successfully");
						
						}
					}
					else{
						
						// This branch sets the same three step labels for every stage, and only
						// the colours and message change.
						if(order_status.equalsIgnoreCase("17")) {
							
							Placed.setBackgroundResource(R.drawable.order_round1);
							Item_Delivered.setText("Your order has been placed successfully");
							Delivered.setText("Completed");
							Packed.setText("Acknowledge");
							Picked.setText("In Progress");
						
						} else if(order_status.equalsIgnoreCase("18")) {
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been Acknowledge successfully");
						Packed.setText("Acknowledge");
						Delivered.setText("Completed");
						Picked.setText("In Progress");

						}else if(order_status.equalsIgnoreCase("19")) {
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.color.green);
						Picked.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been In Progress successfully");
						Packed.setText("Acknowledge");
						Picked.setText("In Progress");
						Delivered.setText("Completed");
						
						}else if(order_status.equalsIgnoreCase("20")){
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.color.green);
						Picked.setBackgroundResource(R.color.green);
						Delivered.setBackgroundResource(R.drawable.order_round);
						Item_Delivered.setText("Your order has been Completed successfully");
						Packed.setText("Acknowledge");
						Picked.setText("In Progress");
						Delivered.setText("Completed");
						}

						else if(order_status.equalsIgnoreCase("22")){
						
						Placed.setBackgroundResource(R.color.green);
						Packed.setBackgroundResource(R.drawable.order_round1);
						Item_Delivered.setText("Your order has been Acknowledge successfully");
						Packed.setText("Acknowledge");
						Delivered.setText("Completed");
						Picked.setText("In Progress");
						
						}	
					}
				} else {
					
					// Reached when the server returned an error, the response was null, or parsing
					// failed.
					Toast.makeText(getApplicationContext(), " Unable to Retreive data", 2).show();
				}
		
    }
  
}
//LIST ADAPTER

public class OrderDisplayAdapter extends BaseAdapter {

	/**
	 * The adapter holds the activity's own product list rather than a copy, so any change to that
	 * list affects the rows.
	 */
	private Context mContext;
	private ArrayList<ProductItem> itemsList;
	int val = 1;
	Typeface face1;
	public OrderDisplayAdapter(Context c, ArrayList<ProductItem> products) {
		mContext = c;
		itemsList = products;
	}

	public int getCount() {
		return itemsList.size();
	}
	public Object getItem(int position) {
		return itemsList.get(position);
	}
	/**
	 * Every row reports id 0, so the ids do not distinguish rows.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a row only when no recycled view is passed in. The Holder stored in the view's tag
	 * lets recycled rows skip the findViewById lookups.
	 */
	public View getView(final int pos, View child, ViewGroup parent) {
		Holder mHolder;
		LayoutInflater layoutInflater;
	
		// The font is loaded from assets only for newly inflated rows; recycled rows keep the
		// typeface already applied.
		if (child == null) {
			layoutInflater = (LayoutInflater)mContext.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
            child = layoutInflater.inflate(R.layout.order_status_item, null);
            mHolder = new Holder();
     
            face1 = Typeface.createFromAsset(mContext.getAssets(),"fonts/OpenSans-Regular.ttf");
            
            mHolder.pname = (TextView) child.findViewById(R.id.ordercofirm_name);
            mHolder.time = (TextView) child.findViewById(R.id.order_time);
            mHolder.itemprice = (TextView) child.findViewById(R.id.single_item_price);
            mHolder.single_item = (TextView) child.findViewById(R.id.orderprice);
            mHolder.qty = (TextView) child.findViewById(R.id.orderqty);
            mHolder.ordercross = (TextView) child.findViewById(R.id.ordercross);
            
            mHolder.pname.setTypeface(face1);
            mHolder.time.setTypeface(face1);
            mHolder.itemprice.setTypeface(face1);
            mHolder.single_item.setTypeface(face1);
            mHolder.qty.setTypeface(face1);
            mHolder.ordercross.setTypeface(face1);
            child.setTag(mHolder);
         } else {
            mHolder = (Holder) child.getTag();
         }
		 // Every row shows the same Constants.STATUS_TIME rather than a per-item time.
		 mHolder.time.setText(Constants.STATUS_TIME);
		 String Name =itemsList.get(pos).getProductprice();
		 String Price = itemsList.get(pos).getProductid();
		 String PQTY =itemsList.get(pos).getProductqty();
		 // Drops trailing zeros without scientific notation: "45.50" shows as "45.5" and "100.00"
		 // as "100". A value that is not a decimal number throws NumberFormatException.
		 String plainPrice = new java.math.BigDecimal(Price).stripTrailingZeros().toPlainString();
		 mHolder.pname.setText(Name);
		 mHolder.qty.setText(itemsList.get(pos).getProductqty());
		 mHolder.single_item.setText(plainPrice +"");
		 // The line total uses the integer part only, matching the activity's subtotal: "45.50"
		 // with quantity 3 shows ₹135.
		 mHolder.itemprice.setText("\u20B9" + (Integer.parseInt(Price.split("\\.")[0]) * Integer.parseInt(PQTY)));
		 
		 return child;
	}
		   
	  /**
	   * Caches a row's views so that rebinding a recycled row needs no lookups. pid is never
	   * assigned in getView.
	   */
	  public class Holder{
		  TextView pname,qty,time,pid,ordercross,single_item,itemprice;
  			}
		}
}
