/*
 * Lists every row of the local cartdb table in a ListView and totals its value. displayData reads
 * the rows through the CartDBHandler singleton, copies each into a ProductItem, adds quantity
 * times whole rupees to sumAll, then hands the list to a new DisplayAdapter and closes the cursor.
 * DisplayAdapter reuses row views through a tagged Holder and shows each item's name, price,
 * quantity and line total.
 */
package com.selrorio.pritania.userapp;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritania.model.ProductItem;

import java.util.ArrayList;

public class MyOrderHistory extends Fragment {
	/**
	 * Filled only by displayData; the adapter keeps a reference to this same list, not a copy of
	 * it.
	 */
	private ArrayList<ProductItem> productsList = new ArrayList<ProductItem>();
	ListView userList;
	private SQLiteDatabase dataBase;
	DisplayAdapter disadpt;
	int sumAll = 0, sumEach = 0, BalTest = 0;
	TextView cart, cart_count, cart_tot_bal, cart_moreshopping,
			cartlabel1, cartlabel_3, Proceed;
	Button back, cart_shop;
	ImageView cart_image, checkout;
	SessionManager session;
	private AlertDialog.Builder build;
	TextView cart_message;
	private CartDBHandler mHelper;
	String UserId, MobileNumber;

	public MyOrderHistory() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_order_history,
				container, false);

		userList = (ListView) rootView.findViewById(R.id.listview);
		mHelper = CartDBHandler.getInstance(getActivity());
		displayData();
		return rootView;
	}

	private void displayData() {

		dataBase = mHelper.getWritableDatabase();

		// Reset before the loop so calling displayData again does not add the old total to the new
		// one.
		sumAll =0;
		Cursor mCursor = dataBase
				.rawQuery(
						"SELECT * FROM cartdb",
						null);

		// Cleared for the same reason, so rows are not listed twice.
		if (productsList != null && productsList.size() > 0) {
			productsList.clear();
		}

		// moveToFirst is false for an empty table, so the loop is skipped, sumAll stays 0 and the
		// adapter gets an empty list.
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
				// Everything from the first dot on is dropped, so "120.50" gives "120". A price
				// with no dot is kept whole.
				String rupees = item.getProductprice().split("\\.")[0];

				// Quantity and rupees must both be plain integers or Integer.parseInt throws
				// NumberFormatException; for example qty "3" and price "120.50" add 3 × 120 = 360.
				sumAll = sumAll
						+ (Integer.parseInt(item.getProductqty()) * Integer
								.parseInt(rupees));

			} while (mCursor.moveToNext());

		}

		DisplayAdapter disadpt = new DisplayAdapter(getActivity(), productsList);
		userList.setAdapter(disadpt);
		// Every value has already been copied into a ProductItem, so the adapter never reads the
		// cursor after it is closed.
		mCursor.close();
	}

	public class DisplayAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<ProductItem> itemsList;
		Typeface face;
		int val = 1;

		public DisplayAdapter(Context c, ArrayList<ProductItem> products) {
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

			// A new row is inflated and its Holder built only when no recycled view is offered; a
			// recycled view brings its Holder back from its tag, with the font already applied.
			if (child == null) {

				layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.cart_itemview, null);

				face = Typeface.createFromAsset(getActivity().getAssets(),
						"fonts/OpenSans-Regular.ttf");

				mHolder = new Holder();
				// building our ViewHolder

				mHolder.pid = (TextView) child.findViewById(R.id.product_id);
				mHolder.pname = (TextView) child.findViewById(R.id.product_name);
				mHolder.pprice = (TextView) child
						.findViewById(R.id.product_price);
				mHolder.single_item = (TextView) child
						.findViewById(R.id.single_price);
				mHolder.delete = (ImageView) child
						.findViewById(R.id.cart_item_delete);
				mHolder.minus = (TextView) child.findViewById(R.id.qtyminus);
				mHolder.qty = (TextView) child.findViewById(R.id.product_qty);
				mHolder.plus = (TextView) child.findViewById(R.id.qtyplus);

				mHolder.pname.setTypeface(face);
				mHolder.single_item.setTypeface(face);
				mHolder.pprice.setTypeface(face);

				child.setTag(mHolder);

			} else {
				mHolder = (Holder) child.getTag();
			}

			String name = itemsList.get(pos).getProductName();
			String price = itemsList.get(pos).getProductprice();
			String PID = itemsList.get(pos).getProductid();
			String PQTY = itemsList.get(pos).getProductqty();

			String rupees = price.split("\\.")[0];

			// set data on the holder
			mHolder.pid.setText(PID);
			mHolder.pname.setText(name);
			mHolder.pprice.setText(price);
			mHolder.qty.setText(PQTY);
			// The line total drops the fractional part the same way displayData does: qty "2" and
			// price "99.99" give "₹198".
			mHolder.single_item.setText("₹"
					+ (Integer.parseInt(PQTY) * Integer
							.parseInt(rupees)));

			return child;
		}

		/**
		 * Caches the row's child views so findViewById runs once per inflated row.
		 */
		public class Holder {

			ImageView delete;
			TextView pname, single_item, pprice;
			TextView minus, qty, plus, pid;
		}
	}

}
