/*
 * Runs raw SQL queries against the local database on a worker thread and hands the results to a
 * BaseWA.WebAccessListener, so a caller can use the same callback as for network requests. getData
 * first checks the static sHMData cache. On a hit it posts the cached object to the listener. On a
 * miss it starts an HTTpSimulator thread. That thread builds the SQL text, runs it as either a
 * count or a cursor query, and turns the cursor rows into an array of beans chosen by the
 * WSMethods value. It then calls the listener, calls storeData and closes the controller.
 */
package com.pritania.network;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.pritania.beans.CategoryDO;
import com.pritania.beans.ProductDO;
import com.pritania.beans.SellerDO;
import com.pritania.beans.SubCategoryDO;
import com.pritania.db.PritaniaDBController;

import java.util.HashMap;

public class BaseDB {
	
	private BaseWA.WebAccessListener mListener;
	private Context mContext;
	/**
	 * Static, so the cache is shared by every BaseDB instance and subclass. The first constructor
	 * call creates it, keyed by WSMethods.
	 */
	public static HashMap<WSMethods, Object> sHMData;
	/**
	 * There is one controller per BaseDB instance, and every HTTpSimulator run closes it when it
	 * finishes.
	 */
	private PritaniaDBController pritaniaDBController;
	
	/*
	 * Constructor which initializes the data members
	 */
	public BaseDB(Context context, BaseWA.WebAccessListener listener){
		if(sHMData == null){
			sHMData = new HashMap<WSMethods, Object>();
		}
		
		
		this.mContext = context;
		this.mListener = listener;
		pritaniaDBController = new PritaniaDBController(mContext);
	}
	
	
	/*
	 * This method starts a database query on a worker thread and returns true.
	 * If data for the method is already in the cache, the cached data is
	 * delivered to the listener instead.
	 */
	public boolean getData(final WSMethods method, final String[] selectedColumns, final String query, final String whereConditions, final boolean isCount
			, Object key){
		//If data has been loaded before, return it. else query the data
		//and return.
		if(sHMData.containsKey(method)){
			/*
			 * The cached data is delivered to the listener after 200ms
			 */
			Handler handler = new Handler();
			// new Handler() binds to the calling thread's Looper, so getData must be called from a
			// thread that has one. The cached value then arrives on that thread about 200 ms
			// later. On the uncached path the listener runs on the worker thread instead.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mListener.onResponseReceived(method, sHMData.get(method), true);					
				}
			}, 200);			
		}else{
			// Cache miss: the query runs asynchronously, and getData returns before any result
			// exists.
			HTTpSimulator dleSimulator = new HTTpSimulator(method, selectedColumns, query, whereConditions, isCount, key);
			dleSimulator.start();
		}
		// The return is always true, whether the data was cached or not. Query failures never show
		// up here.
		return true;
	}
	
	/**
	 * Only WS_DUMMY results are cached. Categories, sellers, subcategories and products are
	 * queried again on every getData call.
	 */
	private void storeData(WSMethods method, Object object){

		switch(method){
			
			case WS_DUMMY:
				sHMData.put(method, object);
				break;
			
			default:
				break;
		}
	}
	
	
	
	/**
	 * Worker thread that holds one request's parameters. The query field is rewritten in place
	 * while run() builds the final SQL.
	 */
	class HTTpSimulator extends Thread{		
		
		WSMethods method;
		String[] selectedColumns;
		String query;
		String whereConditions;
		boolean isCount;
		Object key;
		
		public HTTpSimulator(WSMethods method, String[] selectedColumns, String query
				, String whereConditions, boolean isCount, Object key){
			super();
			this.method = method;
			this.selectedColumns = selectedColumns;
			this.whereConditions = whereConditions;
			this.isCount = isCount;
			this.query = query;
			this.key= key;
		}
		
		
		public void run() {
			super.run();
			Object object = null;
			Cursor cursor = null;
			int iCount = -1;
			// The query must hold a %s placeholder for the column list. For example, "SELECT %s
			// FROM category_table" with {"category_id","category_name"} becomes "SELECT
			// category_id,category_name FROM category_table".
			if(selectedColumns != null){
				query = String.format(query, TextUtils.join(",", selectedColumns));
			}
			
			if(whereConditions != null){
				// The where text is appended unchanged. For example, "location_id='1'" gives "...
				// FROM category_table WHERE location_id='1'".
				query += " WHERE " + whereConditions;
			}
			
			// Exactly one of iCount and cursor is filled in. iCount stays -1 and cursor stays null
			// until one of these calls sets it.
			if(isCount){
				iCount = pritaniaDBController.getRawQueryCount(query);
			}else{
				cursor = pritaniaDBController.performRawQuery(query);
			}
			
			// A count of 0 or more is delivered as an Integer. If the cursor query returns null,
			// the listener is never called for this request.
			if(iCount > -1){
				mListener.onResponseReceived(method, iCount, true);
			}else if(cursor != null){
				switch (method) {
				
				case WS_GET_CATEGORIES:
					// The array is sized from the row count, so an empty result gives a
					// zero-length array, not null.
					CategoryDO cat[] = new CategoryDO[cursor.getCount()];
	                cursor.moveToFirst();
	                int index = 0;
	                while (!cursor.isAfterLast()){
	                   CategoryDO categoryDO = new CategoryDO();
	                   categoryDO.location_id = cursor.getString(cursor.getColumnIndex("location_id"));
	                   categoryDO.category_id = cursor.getString(cursor.getColumnIndex("category_id"));
	                   categoryDO.category_name = cursor.getString(cursor.getColumnIndex("category_name"));
	                   categoryDO.seller_type = cursor.getString(cursor.getColumnIndex("seller_type"));
	                   // The cursor advances before the bean is stored. The index counter, not the
	                   // cursor position, picks the array slot.
	                   cursor.moveToNext();	   
	                   cat[index] = categoryDO;
	                   index++;
	                }
	                object = cat;
					break;
					
					
                case WS_GET_CATEGORY_SELLERS:
                	SellerDO sels[] = new SellerDO[cursor.getCount()];
	                cursor.moveToFirst();
	                index = 0;
	                while (!cursor.isAfterLast()){
	                   SellerDO sellerDO = new SellerDO();
	                   sellerDO.location_id = cursor.getString(cursor.getColumnIndex("location_id"));
	                   sellerDO.categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
	                   sellerDO.manufacturer_id = cursor.getString(cursor.getColumnIndex("manufacturer_id"));
	                   sellerDO.manufacturer_name = cursor.getString(cursor.getColumnIndex("manufacturer_name"));
	                   sellerDO.timing = cursor.getString(cursor.getColumnIndex("timing"));
	                   sellerDO.seller_status = cursor.getString(cursor.getColumnIndex("seller_status"));
	                   sellerDO.manufacturer_image = cursor.getString(cursor.getColumnIndex("manufacturer_image"));
	                   cursor.moveToNext();	
	                   sels[index] = sellerDO;
	                   index++;
	                }
	                object = sels;
					break;
					
					
				case WS_GET_SUB_CATEGORIES: 
	            		
					SubCategoryDO subcat[] = new SubCategoryDO[cursor.getCount()];
	                cursor.moveToFirst();
	                int iIndex = 0;
	                while (!cursor.isAfterLast()){
	                   SubCategoryDO subCategoryDO = new SubCategoryDO();
	                   subCategoryDO.location_id = cursor.getString(cursor.getColumnIndex("location_id"));
	                   subCategoryDO.categor_id = cursor.getString(cursor.getColumnIndex("category_id"));
	                   subCategoryDO.sub_category_id = cursor.getString(cursor.getColumnIndex("sub_category_id"));
	                   // The sub_category_name column goes into the bean's category_name field.
	                   subCategoryDO.category_name = cursor.getString(cursor.getColumnIndex("sub_category_name"));
	                   subCategoryDO.seller_type = cursor.getString(cursor.getColumnIndex("seller_type"));
	                   cursor.moveToNext();	   
	                   subcat[iIndex] = subCategoryDO;
	                   iIndex++;
	                }
	                object = subcat;
					break;
					
				case WS_GET_PRODUCTS:
					ProductDO pro[] = new ProductDO[cursor.getCount()];
	                cursor.moveToFirst();
	                int iProIndex = 0;
	                while (!cursor.isAfterLast()){
	                   ProductDO product = new ProductDO();
	                   product.location_id = cursor.getString(cursor.getColumnIndex("location_id"));
	                   product.category_id = cursor.getString(cursor.getColumnIndex("category_id"));
	                   product.sub_category_id = cursor.getString(cursor.getColumnIndex("sub_category_id"));
	                   product.manufacturer_id = cursor.getString(cursor.getColumnIndex("manufacturer_id"));
	                   product.seller_type = cursor.getString(cursor.getColumnIndex("seller_type"));
	                   product.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
	                   product.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
	                   product.product_image = cursor.getString(cursor.getColumnIndex("product_image"));
	                   product.price = cursor.getString(cursor.getColumnIndex("price"));
	                   product.quantity = cursor.getString(cursor.getColumnIndex("quantity"));
	                   product.date_available = cursor.getString(cursor.getColumnIndex("date_available"));
	                   product.status = cursor.getString(cursor.getColumnIndex("status"));
	                   product.weight = cursor.getString(cursor.getColumnIndex("weight"));
	                   product.weight_desc = cursor.getString(cursor.getColumnIndex("weight_desc"));
	                   cursor.moveToNext();	   
	                   pro[iProIndex] = product;
	                   iProIndex++;
	                }
	                object = pro;
					break;
					
				// For any other method, object stays null. The null is still sent to the listener
				// and passed to storeData.
				default:
					break;
				
				}
				cursor.close();
				// The listener runs on this worker thread, before storeData caches the object.
				mListener.onResponseReceived(method, object, true);
				storeData(method, object);
			}
			// Runs on every path, including the count path and a null cursor.
			pritaniaDBController.close();
		}
	}
}
