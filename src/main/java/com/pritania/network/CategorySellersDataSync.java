/*
 * An AsyncTask that fills the local category and seller tables from the server. While it runs, a
 * progress dialog is shown. doInBackground sends the category request through CategoriesBL, which
 * reports back to this object. For each successful category it inserts a category_table row and
 * sends one seller request. Each successful seller response is written to seller_data.
 * onPostExecute sends the category array to the outer listener. Failures from CategoriesBL go
 * straight to onDataReceiveFailed.
 */
package com.pritania.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pritania.beans.CategoriesResponseDO;
import com.pritania.beans.CategoryDO;
import com.pritania.beans.SellerDO;
import com.pritania.beans.SellersResponseDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDBController;
import com.pritania.db.PritaniaDataBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategorySellersDataSync extends AsyncTask
		implements BaseBL.DataListener {

	    private PritaniaDBController localDBController;	    
	    private Context context;
	    private BaseBL.DataListener listener;
	    private String locationID;
	    private String MD5Hash;
	    private String formattedDate;
	    private String seller_type;
	    private boolean isFailed = false;
	    private CategoriesBL categoriesBL;
	    /**
	     * Set inside the category loop. A later seller response takes its category_id from
	     * whichever category this field held when that response was handled.
	     */
	    CategoryDO cat;
	    SellerDO sellerDO;
	    CategoriesResponseDO responseDO;
	    private ProgressDialog progressDialog;
	    
	    
	    
	    public CategorySellersDataSync(Context context, BaseBL.DataListener listener, 
	    		String locationID, String key, String requestTime, String seller_type){
	    	this.context = context;
	    	this.listener = listener;
	    	this.locationID = locationID;
	    	this.MD5Hash = key;
	    	this.formattedDate = requestTime;
	    	this.seller_type = seller_type;
	    	
	    	// The dialog is built in the constructor, so the context must be one that can show a
	    	// dialog.
	    	progressDialog = new ProgressDialog(context);
	    	progressDialog.setMessage("Fetching app data. Please wait..."); 
	    	localDBController = new PritaniaDBController(context);
	    	categoriesBL = new CategoriesBL(context,this);
	    }
	    
	    @Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();	   
			
		}
	    
	    @Override
		protected Object doInBackground(Object... arg0) {
	        List<NameValuePair> datap;
		    datap = new ArrayList<NameValuePair>();
		    // toString() is called on the key, so a null key throws a NullPointerException here.
		    datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
		    datap.add(new BasicNameValuePair("request_time", formattedDate));
		    datap.add(new BasicNameValuePair("seller_type",seller_type));
		    
		    categoriesBL.getCategories(CategoriesResponseDO.class, datap);
			return null;
		}
	    
	    @Override
		protected void onPostExecute(Object result) {		
			super.onPostExecute(result);	
			isFailed = false;
			
			dismissDialog();
			
			if(!isFailed){
				 // Without a stored category response, the outer listener gets no success callback
				 // from this method.
				 if(responseDO == null || responseDO.categoriesDO == null)
					 return;
				 listener.onDataReceived(BLMethods.BL_GET_CATEGORIES, responseDO.categoriesDO.category_details);
			}
			
		}
	    
		@Override
		public void onDataReceived(BLMethods method, Object data) {
			switch (method) {
			case BL_GET_CATEGORIES:
			    responseDO = (CategoriesResponseDO) data;
				// Compared ignoring case, so "TRUE" also counts as success. A null categoriesDO or
				// success field would throw here.
				if (responseDO.categoriesDO.success.equalsIgnoreCase("true")) {
					
					for(int i=0;i<responseDO.categoriesDO.category_details.length;i++)
					{
						 cat = responseDO.categoriesDO.category_details[i];
						 cat.location_id = locationID;
				
							localDBController.insertAllData("category_table",
									PritaniaDataBase.CATEGORY_COLUMNS,
									locationID,
									cat.category_id
									,cat.category_name
									,seller_type == null?"":seller_type);
							
							List<NameValuePair> datap;
							datap = new ArrayList<NameValuePair>();
							datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
							datap.add(new BasicNameValuePair("request_time", formattedDate));
							datap.add(new BasicNameValuePair("category_id", cat.category_id));
							datap.add(new BasicNameValuePair("locality_id", locationID == null ? "": locationID));
							
						
							// Sends one seller request per category in the response.
							categoriesBL.getCategorySellers(SellersResponseDO.class, datap);
						
						
						
					}
					
				}
				break;

			case BL_GET_CATEGORY_SELLERS: {

				if (data != null) {
					SellersResponseDO categorySellersDO = (SellersResponseDO) data;
					if (categorySellersDO.success.equalsIgnoreCase("true")) {
						for (int i = 0; i < categorySellersDO.sellerDO.length; i++) {
						sellerDO =	categorySellersDO.sellerDO[i];
							
						localDBController.insertAllData("seller_data",
								PritaniaDataBase.SELLER_COLUMNS, 
								locationID,
								cat.category_id
								,sellerDO.manufacturer_id
								,sellerDO.manufacturer_name
								,sellerDO.manufacturer_image
								,sellerDO.timing
								,sellerDO.seller_status);
					}
				   }
				}
				break;
			}
			
			default:
				break;
			}
			// Runs after every callback, including ignored methods and unsuccessful responses.
			localDBController.close();			
		}

		@Override
		public void onDataReceiveFailed(BLMethods method, Object error) {
			// Sets the flag, closes the dialog and passes the same method and error on to the
			// outer listener.
			isFailed = true;					
			dismissDialog();				
			listener.onDataReceiveFailed(method, error);
		}
	    
	    private void dismissDialog() {		
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
}
