/*
 * Fetches the sub-categories for one category, manufacturer and seller type on a background thread
 * while a progress dialog is shown. It then stores each sub-category in sub_category_table and
 * requests that sub-category's products, storing each product in product_table. The task passes
 * itself to CategoriesBL as its DataListener, so both kinds of result come back through
 * onDataReceived. The caller's listener only hears about the sub-category list, in onPostExecute,
 * or about a sub-category failure. The fields subCategoryResponse and subCategory carry state from
 * one callback to the next.
 */
package com.pritania.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.pritania.beans.ProductDO;
import com.pritania.beans.ProductResponseDO;
import com.pritania.beans.SubCategoriesResponseDO;
import com.pritania.beans.SubCategoryDO;
import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;
import com.pritania.businesslayer.CategoriesBL;
import com.pritania.db.PritaniaDBController;
import com.pritania.db.PritaniaDataBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SubCategoryProductsSync extends AsyncTask implements BaseBL.DataListener{

	/**
	 * Set to true only when the sub-category request reports a failure.
	 */
	private boolean isFailed = false;
	private Context context;
	private BaseBL.DataListener listener;
	private ProgressDialog progressDialog;
	private CategoriesBL categoriesBL;
	private PritaniaDBController localDBController;
	/**
	 * Request context given once to the constructor. It is reused in the sub-category request, in
	 * every product request and in every stored row.
	 */
	private String locationID, MD5Hash, formattedDate, seller_type, category_id, manufacturer_id;
	/**
	 * Read in onPostExecute to hand the sub-category details to the caller's listener.
	 */
	SubCategoriesResponseDO subCategoryResponse;
	/**
	 * Holds the sub-category taken most recently in the loop. Product rows read their
	 * sub_category_id from it.
	 */
	SubCategoryDO subCategory;
	
	public SubCategoryProductsSync(Context context, BaseBL.DataListener listener, String locationId, String MD5Hash, String formattedDate, String sellerType, String category_id, String manufacturer_id) {
	
		this.context = context;
		this.listener = listener;
		this.locationID = locationId;
		this.MD5Hash = MD5Hash;
		this.formattedDate = formattedDate;
		this.seller_type = sellerType;
		this.category_id = category_id;
		this.manufacturer_id = manufacturer_id;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Fetching app data. Please wait...");
		localDBController = new PritaniaDBController(context);
		// Passing this routes CategoriesBL results to this task's callbacks rather than straight
		// to the caller's listener.
		categoriesBL = new CategoriesBL(context, this);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		// Form parameters for the sub-category request. The key and request time travel with every
		// request this task makes.
		List<NameValuePair> datap = new ArrayList<NameValuePair>();
		datap.add(new BasicNameValuePair("key", MD5Hash.toString()));
	  	datap.add(new BasicNameValuePair("request_time", formattedDate));
		datap.add(new BasicNameValuePair("category_id", category_id));
		datap.add(new BasicNameValuePair("manufacturer_id", manufacturer_id));
		datap.add(new BasicNameValuePair("seller_type", seller_type));
		
		categoriesBL.getSubCategories(SubCategoriesResponseDO.class, datap);
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		isFailed = false;
		dismissDialog();
		// The caller is told only when a response with a sub-category block has been stored.
		if (!isFailed && subCategoryResponse != null && subCategoryResponse.subCategoriesDO != null) {
			listener.onDataReceived(BLMethods.BL_GET_SUB_CATEGORIES, subCategoryResponse.subCategoriesDO.subCategory_details);
		}
	}
	
	@Override
	public void onDataReceived(BLMethods method, Object data) {
		
		switch (method) {
		case BL_GET_SUB_CATEGORIES:
			if (data != null) {	
				subCategoryResponse = (SubCategoriesResponseDO) data;
				// Only a success value of "true", in any letter case, goes on to store rows and
				// fetch products. Any other value leaves the database untouched.
				if(subCategoryResponse.subCategoriesDO.success.equalsIgnoreCase("true")){
					for(int i=0; i<subCategoryResponse.subCategoriesDO.subCategory_details.length;++i){
						subCategory = subCategoryResponse.subCategoriesDO.subCategory_details[i];
						subCategory.location_id = locationID;
						// Each row joins the shared request context with this sub-category's id
						// and name.
						localDBController.insertAllData("sub_category_table", 
								PritaniaDataBase.SUB_CATEGORY_COLUMNS,
								locationID, category_id, manufacturer_id, seller_type, subCategory.sub_category_id, subCategory.category_name);
						// One product request goes out per sub-category, so a response with 3
						// sub-categories leads to 3 getProducts calls.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("key", MD5Hash.toString()));
						params.add(new BasicNameValuePair("request_time", formattedDate));
						params.add(new BasicNameValuePair("sub_category_id", subCategory.sub_category_id+""));
						params.add(new BasicNameValuePair("manufacturer_id", manufacturer_id));
						
						categoriesBL.getProducts(ProductResponseDO.class, params);
					}
				}
			}
			break;
			
		case BL_GET_PRODUCTS:
			if(data != null){
				ProductResponseDO productResponseDO = (ProductResponseDO) data;
				if(productResponseDO.productsDO.success.equalsIgnoreCase("true")){
					for(int i=0; i<productResponseDO.productsDO.productDOs.length;++i){
						ProductDO product = productResponseDO.productsDO.productDOs[i];
						// The sub-category id comes from the subCategory field as it stands when
						// this response is handled, not from the response itself.
						localDBController.insertAllData("product_table", 
								PritaniaDataBase.PRODUCT_COLUMNS,
								locationID, category_id, manufacturer_id, seller_type, subCategory.sub_category_id,
						product.product_id, product.product_name, product.product_image, product.price, product.quantity, 
						product.date_available, product.status, product.weight, product.weight_desc);
					}
				}
			}
			break;
		default:
			break;
		}
		// The local controller is closed after every callback, whichever method it was for.
		localDBController.close();
	}
	
	@Override
	public void onDataReceiveFailed(BLMethods method, Object error) {
		// Only sub-category failures are passed on and end the dialog. Product failures fall
		// through to the default case.
		switch (method) {
		case BL_GET_SUB_CATEGORIES:
			isFailed = true;
			dismissDialog();
			listener.onDataReceiveFailed(method, error);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both onPostExecute and the failure path call this, so it checks that the dialog is still
	 * showing before dismissing it.
	 */
	private void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
