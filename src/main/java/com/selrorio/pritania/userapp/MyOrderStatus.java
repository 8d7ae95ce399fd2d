/*
 * Shows the local order history, or an empty-state panel when there are no orders. onCreate sets
 * up fonts and the two buttons that return to SlidingMenuActivity, then OrderderHistory loads
 * every row of the orders table into OrderProductItem objects and binds them through
 * HistoryDisplayAdapter. Tapping a row's details button hands that order's id and time to
 * UserOrderStatus through static fields in Constants. Back also returns to SlidingMenuActivity
 * instead of closing the screen the default way.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritania.model.OrderProductItem;

import java.util.ArrayList;
import java.util.HashMap;

public class MyOrderStatus extends Activity {

	String UserId, MobileNumber;

	SessionManager session;
	TextView emty_text,myorders_text;
	private SQLiteDatabase dataBase;
	Typeface face;
	private CartDBHandler mHelper;
	ImageView myorderstatus_back,ordersimageview;
	Button start_shop;
	private ArrayList<OrderProductItem> productsList = new ArrayList<OrderProductItem>();
	ListView listview;
	int sumAll =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_order_status);
		face = Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf");
		session = new SessionManager(this);
		myorders_text=(TextView)findViewById(R.id.myorders_text);
		emty_text=(TextView)findViewById(R.id.emty_text);
		ordersimageview=(ImageView)findViewById(R.id.ordersimageview);
	    start_shop=(Button)findViewById(R.id.start_shop);
	    start_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent I=new Intent(MyOrderStatus.this,SlidingMenuActivity.class);
				startActivity(I);
			}
		});
		
		myorders_text.setTypeface(face);
		emty_text.setTypeface(face);
		start_shop.setTypeface(face);
		myorderstatus_back=(ImageView)findViewById(R.id.myorderstatus_back);
		myorderstatus_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent I=new Intent(MyOrderStatus.this,SlidingMenuActivity.class);
				startActivity(I);
			}
		});
		listview = (ListView) findViewById(R.id.order_listview);
		HashMap<String, String> user = session.getUserDetails();
		MobileNumber = user.get("mobile");
		UserId = user.get("userid");
	

		mHelper = CartDBHandler.getInstance(this);
		dataBase = mHelper.getWritableDatabase();
		// Must run before the size check below, which decides between the list and the empty-state
		// views.
		OrderderHistory();
		// With no orders the message, image and shop button appear and the list is removed from
		// layout; otherwise those three are hidden and the list keeps its layout visibility.
		if(productsList.size() == 0){
			emty_text.setVisibility(TextView.VISIBLE);
			start_shop.setVisibility(Button.VISIBLE);
			ordersimageview.setVisibility(ImageView.VISIBLE);
			listview.setVisibility(ListView.GONE);
		}else{
			emty_text.setVisibility(TextView.GONE);
			start_shop.setVisibility(Button.GONE);
			ordersimageview.setVisibility(ImageView.GONE);
		}
	}

	private void OrderderHistory() {
	
       dataBase = mHelper.getWritableDatabase();

	sumAll = 0;
	// Rows are sorted by order_num largest first, using SQLite's ordering for the values as
	// stored.
	Cursor mCursor = dataBase.rawQuery(
			"SELECT * FROM orders ORDER BY order_num DESC", null);

	// Cleared so a repeat call does not append to the previous rows.
	if (productsList != null && productsList.size() > 0) {
		productsList.clear();
	}

	if (mCursor.moveToFirst()) {
		do {
		
			// Each column's value is copied as a string, so the list stays usable after the cursor
			// is closed at the end.
			OrderProductItem item = new OrderProductItem(mCursor.getString(mCursor
					.getColumnIndex("user_id")),
				
					mCursor.getString(mCursor.getColumnIndex("order_num")),
					mCursor.getString(mCursor.getColumnIndex("order_date")), 
					mCursor .getString(mCursor.getColumnIndex("status")), 
					mCursor.getString(mCursor.getColumnIndex("order_values")));
			
			productsList.add(item);

		} while (mCursor.moveToNext());
	}

	HistoryDisplayAdapter disadpt = new HistoryDisplayAdapter(this,
			productsList);
	listview.setAdapter(disadpt);
	mCursor.close();
}

public class HistoryDisplayAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderProductItem> itemsList;

	public HistoryDisplayAdapter(Context c, ArrayList<OrderProductItem> products) {
		mContext = c;
		itemsList = products;

	}

	public int getCount() {
		return itemsList.size();
	}

	public Object getItem(int position) {
		return itemsList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(final int pos, View child, ViewGroup parent) {

		Holder mHolder;
		LayoutInflater layoutInflater;

		// Inflates and builds a Holder only when no recycled row is offered; otherwise the Holder
		// saved in the view's tag is reused.
		if (child == null) {

			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layoutInflater.inflate(R.layout.orderstaus_item, null);
            // This assigns the activity's face field, not a local one.
            face=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
       
			mHolder = new Holder();
			// building our ViewHolder
			mHolder.status_time = (TextView) child.findViewById(R.id.status_time);
			mHolder.status_orderid = (TextView) child
					.findViewById(R.id.status_orderid);
			mHolder.status_status = (TextView) child.findViewById(R.id.status_status);
			mHolder.OrderStatus = (Button) child.findViewById(R.id.order_viewdetails);
			mHolder.status_time2 = (TextView) child.findViewById(R.id.status_time2);
			mHolder.status_orderid.setTypeface(face);
			mHolder.status_time.setTypeface(face);
			mHolder.OrderStatus.setTypeface(face);
			mHolder.status_time2.setTypeface(face);
			child.setTag(mHolder);

		} else {
			mHolder = (Holder) child.getTag();
		}

		// The name getter supplies the order id and the price getter the time shown in the row.
		String OrderID = itemsList.get(pos).getProductName();
		String time = itemsList.get(pos).getProductprice();
		String status_status = itemsList.get(pos).getProductid();

        mHolder.status_orderid.setText("ORDER ID : "+OrderID);
        mHolder.status_time.setText(time);
        mHolder.status_status.setText(status_status);
		
		   // A listener is set on every bind, replacing the one left by an earlier position, so a
		   // recycled row always opens the order now shown at pos.
		   mHolder.OrderStatus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					String OrderID = itemsList.get(pos).getProductName();
					String time = itemsList.get(pos).getProductprice();
					 Intent i1 = new Intent(MyOrderStatus.this, UserOrderStatus.class);
					 // UserOrderStatus gets these values through static fields, not Intent extras;
					 // they stay set until something assigns them again.
					 Constants.STATUS_ORDER_ID = OrderID;
					 Constants.STATUS_TIME = time;
					 startActivity(i1);
				}
			});
		

		return child;
	}

	public class Holder {

		TextView status_time, status_shopname, status_status, status_orderid,status_time2;
		Button OrderStatus;
		TextView pid;
	}
}

/**
 * super.onBackPressed is not called. With FLAG_ACTIVITY_CLEAR_TOP, if a SlidingMenuActivity is
 * already in the task, the activities above it, this one included, are finished and it is brought
 * forward.
 */
@Override
public void onBackPressed() {
	startActivity(new Intent(MyOrderStatus.this, SlidingMenuActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
}
}
