/*
 * Shows the cart saved in the local cartdb SQLite table as a list, with a running total in whole
 * rupees. displayData reads every row into productsList, adds up quantity times whole-rupee price
 * into sumAll, and attaches a fresh DisplayAdapter. The adapter's plus, minus and delete controls
 * write to the same table and either adjust sumAll and the total label in place or, for delete,
 * call displayData again. The activity and adapter share productsList, sumAll and the dataBase
 * handle. Proceed opens CheckOutChecking when the session holds a mobile number and SignIn
 * otherwise, and an empty cart hides the list, total and labels.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritania.model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCheckOut extends Activity {
    ImageView checkout, back,cart_image;
    TextView Proceed, cart_message, cart_tot_bal, cartlabel1, cartlabel_3, cart,cart_count,cart_moreshopping;
    private ListView userList;
    Button cart_shop;
    private CartDBHandler mHelper;
    private AlertDialog.Builder build;
    private SQLiteDatabase dataBase;
    DisplayAdapter disadpt;
    private ArrayList<ProductItem> productsList = new ArrayList<ProductItem>();
   TextView checkout_add_label;
    /**
     * sumAll is the cart total in whole rupees; displayData resets and recomputes it, and the row
     * handlers change it in place. sumEach holds one row's subtotal during a plus click.
     */
    int sumAll = 0, sumEach = 0, BalTest = 0;
    SessionManager session;
    /**
     * Both are filled from the session in onCreate; only MobileNumber is checked, to choose the
     * Proceed target.
     */
    String MobileNumber,UserId;
    Typeface  face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newcheckout);
        // The adapter loads this font into the same field again whenever it inflates a new row
        // view.
        face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        // Shared handler: displayData and the delete handler get their writable database from it.
        mHelper = CartDBHandler.getInstance(this);
        checkout_add_label=(TextView)findViewById(R.id.checkout_add_label);
        Proceed=(TextView)findViewById(R.id.newcheckout1);
        cart_tot_bal=(TextView)findViewById(R.id.newcart_tot_bal);
        cartlabel1=(TextView)findViewById(R.id.cartlabel1);
        cartlabel_3=(TextView)findViewById(R.id.cartlabel_3);
        cart=(TextView)findViewById(R.id.mycart_label);
        userList = (ListView) findViewById(R.id.newList);
        back=(ImageView)findViewById(R.id.newcheck_back);

        checkout_add_label.setTypeface(face);
        Proceed.setTypeface(face);
        cart_tot_bal.setTypeface(face);

        // This must run after userList and cart_tot_bal are looked up, because it fills both. It
        // must also run before the emptiness check below, which reads productsList.
        displayData();
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        MobileNumber = user.get("mobile");
        UserId = user.get("userid");
        Proceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-null stored mobile number counts as signed in. Both branches finish this
                // activity, so going back does not return to the cart.
                if (MobileNumber != null) {
                    Intent address=new Intent(NewCheckOut.this, CheckOutChecking.class);
                    startActivity(address);
                    finish();
                } else {
                    Intent i1 = new Intent(NewCheckOut.this, SignIn.class);
                    startActivity(i1);
                    finish();
                }
            }
        });

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(NewCheckOut.this, UserSubCategoriesActivity.class);
                startActivity(i1);
                finish();
            }
        });
        // This runs only once, during creation. A later displayData call after a delete does not
        // repeat it.
        if (productsList.size()==0){
            Proceed.setVisibility(View.GONE);
            // cart_count and cart_moreshopping are never looked up from the layout here, so these
            // guards stop the hide step from touching a null view.
            if (cart_count != null) {
                cart_count.setVisibility(View.GONE);
            }
            cart_tot_bal.setVisibility(View.GONE);
            if (cart_moreshopping != null) {
                cart_moreshopping.setVisibility(View.GONE);
            }
            userList.setVisibility(View.GONE);
            cartlabel_3.setVisibility(View.GONE);
            cartlabel1.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            cart.setVisibility(View.GONE);


        }

    }

    /**
     * Rebuilds the whole screen from the table: it reloads every row, recomputes sumAll from zero
     * and installs a new adapter. On an empty table it shows an empty list and a total of ₹0.
     */
    private void displayData() {
        // The handle is kept in the dataBase field, which the delete confirmation also assigns.
        dataBase = mHelper.getWritableDatabase();
        sumAll = 0;
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM cartdb", null);
        // The list is cleared in place so the same object stays shared with any adapter already
        // holding it.
        if (productsList != null && productsList.size() > 0) {
            productsList.clear();
        }
        // moveToFirst returns false when there are no rows, so the loop body never runs and sumAll
        // stays 0.
        if (mCursor.moveToFirst()) {
            do {
                ProductItem item = new ProductItem(mCursor.getString(mCursor.getColumnIndex("id")),
                        mCursor.getString(mCursor.getColumnIndex("pname")),
                        mCursor.getString(mCursor.getColumnIndex("pprice")),
                        mCursor.getString(mCursor.getColumnIndex("pid")),
                        mCursor.getString(mCursor.getColumnIndex("pqty")),
                        mCursor.getString(mCursor.getColumnIndex("weight")),
                        mCursor.getString(mCursor.getColumnIndex("weight_desc"))
                );
                productsList.add(item);
                // integer part of the stored price string
                String rupees = item.getProductprice().split("\\.")[0];
                // Adds quantity times the whole-rupee part of the price, so paise are dropped. For
                // example, price "45.50" with quantity "3" adds 45 × 3 = 135.
                sumAll += (Integer.parseInt(item.getProductqty())*Integer.parseInt(rupees));
            } while (mCursor.moveToNext());

        }

        // This is a local variable, so the disadpt field is not set. Each reload binds a new
        // adapter to the same productsList.
        DisplayAdapter disadpt = new DisplayAdapter(this, productsList);
        userList.setAdapter(disadpt);
        cart_tot_bal.setText("\u20B9" + sumAll);
        mCursor.close();
    }

    /**
     * Binds one cart row per ProductItem. Its click handlers update the row's item, the cartdb row
     * with the same id, and the activity's sumAll and total label.
     */
    public class DisplayAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ProductItem> itemsList;

        public DisplayAdapter(Context c, ArrayList<ProductItem> products) {
            mContext = c;
            itemsList = products;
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
            // Every row reports id 0. The handlers identify rows through the item's getId value
            // instead.
            return 0;
        }

        /**
         * Shared by all rows. It holds the quantity parsed from the clicked row's label only for
         * the duration of one click.
         */
        int val = 1;

        public class Holder {
            TextView pname, pprice, pid, qty, minus, plus,single_item;
            ImageView delete;
        }

        @Override
        public View getView(final int pos, View child, ViewGroup parent) {
            final Holder mHolder;
            // Recycled views keep their looked-up children in a Holder stored as the view's tag,
            // so inflation and findViewById happen only for new views.
            if (child == null) {

                LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                child = layoutInflater.inflate(R.layout.cart_itemview, null);
                face = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");

                mHolder = new Holder();
                mHolder.pid = (TextView) child.findViewById(R.id.product_id);
                mHolder.pname = (TextView) child.findViewById(R.id.product_name);
                mHolder.pprice = (TextView) child.findViewById(R.id.product_price);
                mHolder.single_item=(TextView)child.findViewById(R.id.single_price);
                mHolder.delete = (ImageView) child.findViewById(R.id.cart_item_delete);
                mHolder.minus = (TextView) child.findViewById(R.id.qtyminus);
                mHolder.qty = (TextView) child.findViewById(R.id.product_qty);
                mHolder.plus = (TextView) child.findViewById(R.id.qtyplus);

                mHolder.pname.setTypeface(face);
                mHolder.pprice.setTypeface(face);
                mHolder.single_item.setTypeface(face);

                child.setTag(mHolder);
            } else {
                mHolder = (Holder) child.getTag();
            }

            // Values are read from the item at pos on every bind, since a recycled view may
            // previously have shown another row.
            final String name = itemsList.get(pos).getProductName();
            final String price = itemsList.get(pos).getProductprice();
            final String PID = itemsList.get(pos).getProductid();
            final String PQTY = itemsList.get(pos).getProductqty();
            final String rupees = price.split("\\.")[0];
            mHolder.pid.setText(PID);
            mHolder.pname.setText(name);
            mHolder.pprice.setText(price);
            mHolder.qty.setText(PQTY);
            mHolder.single_item.setText("\u20B9"+rupees);
            // This replaces the text set just above, so the label shows the row subtotal. For
            // example, quantity "2" and price "30.00" give ₹60.
            mHolder.single_item.setText("\u20B9"+Integer.parseInt(PQTY)*Integer.parseInt(rupees));

            // The listeners below are set again on each bind, so they capture this holder and the
            // current pos.
            final Holder holder=mHolder;
            mHolder.plus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name = itemsList.get(pos).getProductName();
                    final String PRICE = itemsList.get(pos).getProductprice();
                    final String PQTY = itemsList.get(pos).getProductqty();
                    final String PID = itemsList.get(pos).getProductid();
                    final String PRODUCTID = itemsList.get(pos).getId();
                    String PriceTest = PRICE.split("\\.")[0];
                    // The label holds the item's current quantity, because each click writes the
                    // new value to both.
                    String qty = holder.qty.getText().toString();
                    val = Integer.parseInt(qty);
                    // The old subtotal is removed here and the new one added after the increment.
                    // For example, quantity 2 at price 45: sumAll drops by 90, the quantity
                    // becomes 3, then sumAll gains 135, a net change of +45.
                    sumEach = Integer.parseInt(PQTY) * Integer.parseInt(PRICE.split("\\.")[0]);
                    sumAll = sumAll - sumEach;
                    val++;
                    itemsList.get(pos).setProductqty(""+val);
                    holder.qty.setText(itemsList.get(pos).getProductqty());
                    // A shared static field that receives the last quantity changed on this
                    // screen.
                    Constants.PRODUCT_QTY =itemsList.get(pos).getProductqty();
                    CartDBHandler androidOpenDbHelper = CartDBHandler.getInstance(mContext);
                    SQLiteDatabase sqliteDatabase = androidOpenDbHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("pqty", itemsList.get(pos).getProductqty());
                    String[] whereClauseArguments = new String[1];
                    whereClauseArguments[0] = itemsList.get(pos).getId();

                    System.out.println("whereClauseArguments :" + whereClauseArguments[0]);
                    // Rows are matched by the row's own id, so only this cart row receives the new
                    // quantity.
                    sqliteDatabase.update("cartdb", contentValues, "id=?", whereClauseArguments);
                    // Closing is allowed because every later use calls getWritableDatabase again
                    // before touching the table.
                    sqliteDatabase.close();
                    // The new subtotal uses the whole-rupee part of the price. For example,
                    // quantity 3 at "45.50" shows ₹135.
                    holder.single_item.setText("\u20B9"+Integer.parseInt(itemsList.get(pos).getProductqty())*Integer.parseInt(PriceTest));
                    sumEach = Integer.parseInt(itemsList.get(pos).getProductqty()) * Integer.parseInt(itemsList.get(pos).getProductprice().split("\\.")[0]);
                    sumAll = sumAll + sumEach;
                    cart_tot_bal.setText("\u20B9" + sumAll);
                }

            });

            mHolder.minus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String name = itemsList.get(pos).getProductName();
                    final String price = itemsList.get(pos).getProductprice();
                    final String PQTY = itemsList.get(pos).getProductqty();
                    final String PID = itemsList.get(pos).getProductid();
                    final String ID = itemsList.get(pos).getId();
                    String qty = holder.qty.getText().toString();
                    val = Integer.parseInt(qty);
                    // Quantity never goes below 1 here. At 1 the click does nothing, so a row
                    // leaves the cart only through delete.
                    if (val != 1) {
                        val--;
                        itemsList.get(pos).setProductqty(""+val);
                        holder.qty.setText(itemsList.get(pos).getProductqty());
                        Constants.PRODUCT_QTY =itemsList.get(pos).getProductqty();
                        CartDBHandler androidOpenDbHelper = CartDBHandler.getInstance(mContext);
                        SQLiteDatabase sqliteDatabase = androidOpenDbHelper.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("pqty", itemsList.get(pos).getProductqty());
                        String[] whereClauseArguments = new String[1];
                        whereClauseArguments[0] = itemsList.get(pos).getId();

                        System.out.println("whereClauseArguments :" + whereClauseArguments[0]);
                        sqliteDatabase.update("cartdb", contentValues, "id=?", whereClauseArguments);
                        sqliteDatabase.close();
                        holder.single_item.setText("\u20B9"+Integer.parseInt(itemsList.get(pos).getProductqty())*Integer.parseInt(rupees));
                        // Quantity fell by one, so the total drops by one unit price.
                        // rupees was captured when this row was bound.
                        sumAll = sumAll - Integer.parseInt(rupees);
                        cart_tot_bal.setText("\u20B9" + sumAll);
                    }

                }
            });

            // Deletion waits for a Yes in a confirmation dialog. No only dismisses the dialog.
            mHolder.delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    build = new AlertDialog.Builder(NewCheckOut.this);
                    build.setMessage("Do you want to delete ?");
                    build.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opened again, as a quantity change closes it. displayData then
                            // reloads the list and recomputes sumAll from the table, which resyncs
                            // the total after the removal.
                            dataBase = mHelper.getWritableDatabase();
                            // The row is chosen by the item's id at the pos captured when this
                            // view was bound.
                            dataBase.delete("cartdb", "id=?", new String[]{itemsList.get(pos).getId()});
                            // displayData reloads the list, so the removed row disappears and the
                            // remaining rows get a new adapter.
                            displayData();
                            dialog.cancel();
                        }
                    });
                    build.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = build.create();
                    alert.show();
                }
            });
            return child;
        }
    }
}
