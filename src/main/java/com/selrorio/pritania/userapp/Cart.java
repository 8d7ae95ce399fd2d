/*
 * Shows the shopping cart stored in the local "cartdb" table as a list with a running total in
 * whole rupees, and lets the user change quantities, delete rows, or move on to checkout, sign-in
 * or browsing. displayData reads every row into productsList, recomputes sumAll and binds a fresh
 * DisplayAdapter that holds the same list. The adapter's plus, minus and delete handlers write
 * changes straight to the table and adjust sumAll and the total label in place. A delete reloads
 * through displayData, and a cart left empty re-runs onCreate through recreate so the empty-cart
 * view is shown.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritania.model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;

public class Cart extends Activity implements OnClickListener
{

	TextView cart,cart_count,cart_tot_bal,cartlabel1,cartlabel_3,cart_moreshopping;
	Typeface face;
	/**
	 * Rows of cartdb in query order. The adapter holds this same list object, so quantity changes
	 * made by its handlers are visible here too.
	 */
	private ArrayList<ProductItem> productsList = new ArrayList<ProductItem>();
	/**
	 * Cart total in whole rupees: the sum of quantity times the integer part of each unit price,
	 * shown in cart_tot_bal. displayData recomputes it and the plus and minus handlers adjust it.
	 */
	int sumAll = 0;
	/**
	 * Scratch line total used by the plus handler while it swaps a row's old line total for the
	 * new one.
	 */
	int sumEach=0;
	DisplayAdapter disadpt;
	/**
	 * Opened from mHelper for each use and closed again right after.
	 */
	private SQLiteDatabase dataBase;
	private CartDBHandler mHelper;
	private ListView userList;
	private Builder build;
	SessionManager session;
	String MobileNumber,UserId;
	/**
	 * Stay "" when the intent carries no extras. When extras exist but lack a key, getString gives
	 * null instead.
	 */
	String CartFlag="",SlideFlag="";
	ImageView cart_image,back,checkout1;
	TextView cart_message,checkout_test;
	Button cart_shop;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cart);

		face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		mHelper = CartDBHandler.getInstance(this);

		cart_moreshopping=(TextView)findViewById(R.id.cart_moreshopping);
		checkout_test=(TextView)findViewById(R.id.checkout);
		cart_count=(TextView)findViewById(R.id.cart_count);
		cart_tot_bal=(TextView)findViewById(R.id.cart_tot_bal);
		cartlabel1=(TextView)findViewById(R.id.cartlabel1);
		cartlabel_3=(TextView)findViewById(R.id.cartlabel_3);
		cart=(TextView)findViewById(R.id.mycart_label);
		userList = (ListView)findViewById(R.id.List);
		cart_image=(ImageView)findViewById(R.id.imageview);
		cart_message=(TextView)findViewById(R.id.emty_text);
		cart_shop=(Button)findViewById(R.id.start_shop);
		back=(ImageView)findViewById(R.id.qtyminus);

		// Runs before the listeners are set and before the empty check below, because that check
		// reads the loaded list size.
		displayData();	

		cart.setTypeface(face);
		checkout_test.setTypeface(face);
		cart_tot_bal.setTypeface(face);
		cart_message.setTypeface(face);
		cart_shop.setTypeface(face);

		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			CartFlag = extras.getString("one");
			SlideFlag= extras.getString("two");
		}

		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		// A non-null mobile number sends checkout to CheckOutChecking. A null one sends the user
		// to SignIn.
		MobileNumber = user.get("mobile");
		UserId=user.get("userid");

		checkout_test.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(MobileNumber!=null)
				{
					Intent address = new Intent(Cart.this,CheckOutChecking.class);
					startActivity(address);
					finish();
				}

				else
				{
					Intent i1 = new Intent(Cart.this,SignIn.class);
					// Tells SignIn which screen it was opened from. Like the other exits here, the
					// cart activity finishes after starting it.
					i1.putExtra("one","3");
					startActivity(i1);
					finish();
				}

			}
		});

		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only "2" returns to the sliding menu. Without "two" (no extras, or only "one"
				// as SignIn sends), back goes to the subcategory screen.
				if("2".equalsIgnoreCase(SlideFlag))
				{
					Intent i1 = new Intent(Cart.this,SlidingMenuActivity.class);
					startActivity(i1);
					finish();
				}
				else
				{
					Intent i1 = new Intent(Cart.this,UserSubCategoriesActivity.class);
					startActivity(i1);
					finish();
				}
			}
		});

		cart_shop.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Unlike the other navigation buttons, this one does not finish the cart, so it
				// stays on the back stack.
				Intent i1 = new Intent(Cart.this,UserCategoriesActivity.class);
				startActivity(i1);
			}
		});	


		userList.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long arg3)
			{
				build = new AlertDialog.Builder(Cart.this);
				build.setTitle("Delete "
						+ productsList.get(position).getProductName()+" "+productsList.get(position).getProductprice()+productsList.get(position).getProductid()+" "+productsList.get(position).getProductqty()+productsList.get(position).getProductweight()+productsList.get(position).getProductweigth_desc());
				build.setMessage("Do you want to delete ?");
				build.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which)
							{

								Toast.makeText(
										getApplicationContext(),
										productsList.get(position).getProductName(),
										Toast.LENGTH_LONG).show();

								dataBase = mHelper.getWritableDatabase();
								// Deletes by the row's own id, the value read from the "id"
								// column, not by product id.
								dataBase.delete("cartdb", "id"
										+ "="
										+ productsList.get(position).getId(), null);
								dataBase.close();
								// Reloads after the delete so productsList, the adapter and the
								// total match the table before the count is updated.
								displayData();
								cart_count.setText(""+productsList.size());
								if(productsList.size()==0) recreate();
								dialog.cancel();
							}
						});



				build.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which)
							{
								dialog.cancel();
							}
						});
				
				AlertDialog alert = build.create();
				alert.show();
				return true;


			}});
		// Reflects the list as loaded above. The visibility split below is decided here in
		// onCreate, which a delete that empties the cart runs again through recreate.
		cart_count.setText(""+productsList.size());		

		if(productsList.size()==0)
		{
			// Empty cart: shows the image, message and shop button, and hides the list, totals and
			// checkout. The back arrow and title stay visible.
			cart_image.setVisibility(ImageView.VISIBLE);
			cart_message.setVisibility(TextView.VISIBLE);
			cart_shop.setVisibility(Button.VISIBLE);
			checkout_test.setVisibility(TextView.GONE);
			cart_count.setVisibility(TextView.GONE);
			cart_tot_bal.setVisibility(TextView.GONE);
			cart_moreshopping.setVisibility(TextView.GONE);
			userList.setVisibility(ListView.GONE);
			cartlabel_3.setVisibility(TextView.GONE);
			cartlabel1.setVisibility(TextView.GONE);
			back.setVisibility(ImageView.VISIBLE);
			cart.setVisibility(TextView.VISIBLE);
			
		}
		else
		{

			// Non-empty cart: only the empty-cart views are hidden. Every other view keeps the
			// visibility set in the layout.
			cart_image.setVisibility(ImageView.GONE);
			cart_message.setVisibility(TextView.GONE);
			cart_shop.setVisibility(Button.GONE);
		}



	}


	private void displayData() 
	{	
		dataBase = mHelper.getWritableDatabase();
		// Reset before summing. Without it, each reload (for example after a delete) would add the
		// whole cart again on top of the old total.
		sumAll = 0;

		Cursor mCursor = dataBase.rawQuery("SELECT * FROM " + "cartdb", null);

		// The list is cleared rather than replaced because the adapter and the handlers refer to
		// this same object.
		if (productsList != null && productsList.size() > 0) {
			productsList.clear();
		}

		if (mCursor.moveToFirst()) {
			do {
				ProductItem sr = new ProductItem(mCursor.getString(mCursor
						.getColumnIndex("id")), mCursor
						.getString(mCursor.getColumnIndex("pname")),
						mCursor.getString(mCursor
								.getColumnIndex("pprice")),mCursor
								.getString(mCursor.getColumnIndex("pid")),
								mCursor.getString(mCursor
										.getColumnIndex("pqty")),
										mCursor.getString(mCursor
												.getColumnIndex("weight")),
												mCursor.getString(mCursor
														.getColumnIndex("weight_desc"))
						);

						productsList.add(sr);

						// Only the digits before any "." count. "120.50" and "120" both give 120 per
						// unit.
						String rupees = sr.getProductprice().split("\\.")[0];


						// Both pqty and the price's integer part must be decimal integer text, or
						// parseInt throws. Example: qty "3" and price "40.00" add 3 × 40 = 120.
						sumAll +=Integer.parseInt(sr.getProductqty())*Integer.parseInt(rupees);


			} while (mCursor.moveToNext());
		}

		// A new adapter is bound on every reload instead of notifying the old one.
		disadpt = new DisplayAdapter(this, productsList);
		userList.setAdapter(disadpt);
		cart_tot_bal.setText("\u20B9"+sumAll);
		mCursor.close();
		dataBase.close();		

	}

	/**
	 * Binds each ProductItem to a cart_itemview row. It reads from the list it was given, which is
	 * the activity's productsList, and changes the activity's sumAll, total label and database
	 * fields.
	 */
	public class DisplayAdapter extends BaseAdapter 
	{
		private Context mContext;
		private ArrayList<ProductItem> itemsList;
		/**
		 * Shared by all rows. Each click reloads it from the row's displayed quantity, so no value
		 * carries over from one row to another.
		 */
		int val=1;
		public DisplayAdapter(Context c, ArrayList<ProductItem> products) 
		{
			mContext = c;
			itemsList = products; 
		}

		public int getCount() 
		{
			return itemsList.size();
		}

		public Object getItem(int position) 
		{
			return itemsList.get(position);
		}

		public long getItemId(int position) 
		{
			// Every row reports id 0. Database ids are read from the ProductItem itself.
			return 0;
		}

		public View getView(final int pos, View child, ViewGroup parent) 
		{ 
			final Holder mHolder;

			// Inflates and caches views only for a new row. A recycled row reuses the Holder
			// stored in its tag, so the findViewById calls run once per row view.
			if (child == null) 
			{ 
				LayoutInflater layout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				child = layout.inflate(R.layout.cart_itemview, null);

				Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");


				mHolder = new Holder(); 
				mHolder.pid = (TextView) child.findViewById(R.id.product_id);
				mHolder.pname = (TextView) child.findViewById(R.id.product_name);
				mHolder.pprice = (TextView) child.findViewById(R.id.product_price);
				mHolder.single_item=(TextView)child.findViewById(R.id.single_price);
				mHolder.delete=(ImageView)child.findViewById(R.id.cart_item_delete);
				mHolder.minus=(TextView)child.findViewById(R.id.qtyminus);
				mHolder.qty=(TextView)child.findViewById(R.id.product_qty);
				mHolder.plus=(TextView)child.findViewById(R.id.qtyplus);
				mHolder.weight=(TextView)child.findViewById(R.id.cart_weight2);
				mHolder.weight_desc=(TextView)child.findViewById(R.id.cart_weight3);


				child.setTag(mHolder);

				mHolder.pname.setTypeface(face);
				mHolder.single_item.setTypeface(face);
				mHolder.pprice.setTypeface(face);
				mHolder.weight.setTypeface(face);
				mHolder.weight_desc.setTypeface(face);

			}
			else 
			{
				mHolder = (Holder) child.getTag();
			}



			String name = itemsList.get(pos).getProductName();
			String price = itemsList.get(pos).getProductprice();
			String PID = itemsList.get(pos).getProductid();
			final String PQTY = itemsList.get(pos).getProductqty();
			String weight = itemsList.get(pos).getProductweight();
			final String weight_desc = itemsList.get(pos).getProductweigth_desc();

			// Same rule as in displayData: the part before any "." is the unit price in whole
			// rupees.
			final String rupees = price.split("\\.")[0];

			mHolder.pid.setText(PID);
			mHolder.pname.setText(name);
			mHolder.pprice.setText(rupees);
			mHolder.qty.setText(PQTY);
			mHolder.weight.setText(weight);
			mHolder.weight_desc.setText(weight_desc);
			// Line total = quantity × whole-rupee price. For example, qty "2" at "40.50" shows
			// ₹80.
			mHolder.single_item.setText("\u20B9"+Integer.parseInt(PQTY)*Integer.parseInt(rupees));

			// Final alias so the click handlers below can reach this row's views.
			final Holder holder=mHolder;

			// Handlers are set again on every bind, replacing those of a recycled view, so each
			// one acts on the row now at pos.
			mHolder.plus.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{

					final String PNAME = itemsList.get(pos).getProductName();
					final String PRICE = itemsList.get(pos).getProductprice();
					String PQTY = itemsList.get(pos).getProductqty();
					String P_ID = itemsList.get(pos).getProductid();
					String id = itemsList.get(pos).getId();
					String PriceTest = PRICE.split("\\.")[0];

					String qty=holder.qty.getText().toString();
					// The quantity is taken from the row's displayed text, which the handlers keep
					// equal to the item's pqty.
					val=Integer.parseInt(qty);

					// Takes the row's old line total out of the cart total before the increment,
					// then adds the new one below. Example: price 40, qty 2 to 3: -80 then +120, a
					// net change of +40.
					sumEach =Integer.parseInt(PQTY)*Integer.parseInt(PRICE.split("\\.")[0]);
					sumAll-=sumEach;


					val++;
					itemsList.get(pos).setProductqty(""+val);
					holder.qty.setText(itemsList.get(pos).getProductqty());
					// Also records the latest quantity in Constants.PRODUCT_QTY, a static field.
					Constants.PRODUCT_QTY=itemsList.get(pos).getProductqty();


					CartDBHandler androidOpenDbHelper=CartDBHandler.getInstance(mContext);
					SQLiteDatabase sqliteDatabase=androidOpenDbHelper.getWritableDatabase();
					ContentValues values=new ContentValues();
					values.put("pqty", itemsList.get(pos).getProductqty());
					// Rows are matched by the row's own id, so only this cart row gets the new
					// quantity.
					String whereClause="id=?";
					String whereClauseArguments[]={itemsList.get(pos).getId()};
					// Writes the row id to standard output.
					System.out.println("whereClauseArguments :"+whereClauseArguments[0]);
					sqliteDatabase.update("cartdb", values, whereClause, whereClauseArguments);
					sqliteDatabase.close();
					holder.single_item.setText("\u20B9"+Integer.parseInt(itemsList.get(pos).getProductqty())*Integer.parseInt(PriceTest));

					int eQty=Integer.parseInt(itemsList.get(pos).getProductqty());
					sumEach =eQty*Integer.parseInt(itemsList.get(pos).getProductprice().split("\\.")[0]);
					sumAll+=sumEach;
					cart_tot_bal.setText("\u20B9"+sumAll);
				}
			});

			mHolder.minus.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					String PNAME = itemsList.get(pos).getProductName();
					String PRICE = itemsList.get(pos).getProductprice();
					String PQTY = itemsList.get(pos).getProductqty();
					String P_ID = itemsList.get(pos).getProductid();
					String id = itemsList.get(pos).getId();
					String qty=holder.qty.getText().toString();
					val=Integer.parseInt(qty);

					// At quantity 1 the click does nothing, so this button never takes a row below
					// 1. Removing an item needs the delete icon or a long press.
					if(val!=1)
					{
						val--;
						itemsList.get(pos).setProductqty(""+val);
						holder.qty.setText(itemsList.get(pos).getProductqty());
						Constants.PRODUCT_QTY=itemsList.get(pos).getProductqty();


						CartDBHandler androidOpenDbHelper=CartDBHandler.getInstance(mContext);
						SQLiteDatabase sqliteDatabase=androidOpenDbHelper.getWritableDatabase();
						ContentValues values=new ContentValues();
						values.put("pqty", itemsList.get(pos).getProductqty());
						String whereClause="id=?";
						String whereClauseArguments[]={itemsList.get(pos).getId()};
						System.out.println("whereClauseArguments :"+whereClauseArguments[0]);
						sqliteDatabase.update("cartdb", values, whereClause, whereClauseArguments);
						sqliteDatabase.close();
						holder.single_item.setText("\u20B9"+Integer.parseInt(itemsList.get(pos).getProductqty())*Integer.parseInt(rupees));
						// Takes one unit price off the total. Example: price 40, qty 3 to 2: the
						// line shows ₹80 and the total drops by 40. It uses rupees as captured
						// when the row was bound.
						sumAll -=Integer.parseInt(rupees);
						cart_tot_bal.setText("\u20B9"+sumAll);
					}


				}
			});

			mHolder.delete.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same deletion as the list's long press, but with no title and no toast.
					build = new AlertDialog.Builder(Cart.this);
					build.setMessage("Do you want to delete ?");
					build.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which)
								{							

									// Uses the activity's own helper and its shared dataBase
									// field, not the adapter's context.
									dataBase = mHelper.getWritableDatabase();
									dataBase.delete("cartdb", "id"
											+ "="
											+ itemsList.get(pos).getId(), null);
									dataBase.close();
									// Reloading rebuilds the list, the total and the adapter. The
									// count is refreshed afterwards from the reloaded list, and an
									// empty cart recreates the screen to show its empty view.
									displayData();


									dialog.cancel();
									cart_count.setText(""+productsList.size());
									if(productsList.size()==0) recreate();
								}
							});



					build.setNegativeButton("No",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.cancel();
								}
							});
					AlertDialog alert = build.create();
					alert.show();

				}
			});


			return child;
		}

		public class Holder 
		{
			/**
			 * Views of one row, cached so a recycled view skips the lookups.
			 */
			TextView pname,pid,pprice,single_item,minus,qty,plus,weight,weight_desc;
			ImageView delete;
		}
	}

	/**
	 * Required by the OnClickListener interface the activity implements. The body does nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
