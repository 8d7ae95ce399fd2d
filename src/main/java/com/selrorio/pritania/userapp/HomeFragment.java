/*
 * Builds the home screen: a four-item grid from parallel label and drawable arrays, plus an
 * advertisement image fetched for the saved location. onCreateView reads location_id from
 * SessionManagerLocation and computes the MD5 key from SecretKey, a hyphen and the current time.
 * onResume then starts the Advertise task, which posts key, request_time and locality_id,
 * downloads the image named in the reply and shows it. The task writes Result, AddURL and its
 * bitmap on the worker thread, and onPostExecute reads them on the main thread.
 */
package com.selrorio.pritania.userapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	/**
	 * items and itemsimages are matched by index, so both must keep the same length and order.
	 */
	String[] items = { "Home Deliveries", "Home Services", "Refer & Earn",
			"Coupons" };
	public static int[] itemsimages = { R.drawable.delivery, R.drawable.services,
		R.drawable.refer, R.drawable.coupons };

	GridView gridview;
	String formattedDate,LocationID,Pincode,Selected_Area;
	SimpleDateFormat sdf;
	ImageLoader imageLoader;
	StringBuffer MD5Hash;
	
	String RequestTime = null;
	String SecretKey = "YOUR_SECRET_KEY";
	String NewSecretKey = null;
	JSONParser jsonParser = new JSONParser();
	JSONObject responseObj;
	
	JSONArray user = null;
	
	SessionManagerLocation session;


	private static final String ADDSURL = "https://app-backend.example/admin/index.php?route=feed/api/app_homepage_ad";
	
	public static int NO_OPTIONS = 0;
	/**
	 * Result starts empty; onPostExecute reads an empty value as a reply that could not be parsed.
	 */
	String HashPassword,Result="",AddURL;
	ImageView add_image;
	RelativeLayout relative_layout;
	int height,width;
	String TAG = "HomeFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.homescreen, container, false);
		
		// Lets any operation, including network access, run on the main thread without a
		// StrictMode violation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		gridview = (GridView) rootView.findViewById(R.id.sliding_grid);
		
		add_image = (ImageView) rootView.findViewById(R.id.advertise_image);
		relative_layout = (RelativeLayout) rootView.findViewById(R.id.home_relative);
		
		session = new SessionManagerLocation(getActivity());
		
		imageLoader = new com.selrorio.pritania.userapp.ImageLoader(getActivity());

		
		
		// LocationID is sent as locality_id; Selected_Area and Pincode are only stored.
		HashMap<String, String> user = session.getUserDetails();
		
		 LocationID = user.get("location_id");
		
		 Selected_Area = user.get("location_name");
		
		 Pincode = user.get("location_country");
		
		
		
		 

		gridview.setAdapter(new HomeScreenAdapter(getActivity(), items, itemsimages));
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		// Key and request_time are computed once per view creation, so every onResume while this
		// view lives sends the same timestamp.
		Date date = new Date();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		formattedDate = sdf.format(date);

		NewSecretKey = SecretKey + "-" + formattedDate;
		computeMD5Hash(NewSecretKey);
		
		
		return rootView;
	}
	
	private static String convertToHex(byte[] data) throws IOException {

		StringBuffer sb = new StringBuffer();
		String hex = null;
		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);

		sb.append(hex);

		return sb.toString();

	}

	/**
	 * Produces 32 lowercase hex characters from the MD5 digest; 0xFF & maps a signed byte such as
	 * -16 to 240 ("f0"), and the loop pads 0x05 to "05".
	 */
	public void computeMD5Hash(String NewSecretKey) {
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");

			md.update(NewSecretKey.getBytes());

			byte[] result = md.digest();

			MD5Hash = new StringBuffer();

			for (int i = 0; i < result.length; i++) {
				String h = Integer.toHexString(0xFF & result[i]);

				while (h.length() < 2)
					h = "0" + h;

				MD5Hash.append(h);
			}

		

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ConnectivityManager connMgr2 = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo2 = connMgr2.getActiveNetworkInfo();

		if (networkInfo2 != null && networkInfo2.isConnected()) {
			
			new Advertise().execute();

		} else {
			
			final Dialog internet = new Dialog(getActivity());
			internet.requestWindowFeature(Window.FEATURE_NO_TITLE);
			internet.setContentView(R.layout.internet_advance_layout);
			internet.show();
			internet.setCanceledOnTouchOutside(false);
			Button ok = (Button) internet.findViewById(R.id.logout_yes);

			internet.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					return true;
				}
			});
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					internet.dismiss();
				}
			});

		}
		
	}
	
/**
 * doInBackground writes Result, AddURL and bitmap, and onPostExecute, which AsyncTask runs
 * afterwards on the main thread, reads them.
 */
private class Advertise extends AsyncTask<String, String, String> {

	   Bitmap bitmap = null;

	   /**
	    * Fetches the advertisement URL for the current locality, and its image
	    * */
	   protected String doInBackground(String... args) {
		   try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("key", MD5Hash.toString()));
				params.add(new BasicNameValuePair("request_time", formattedDate));
				params.add(new BasicNameValuePair("locality_id", LocationID));

				
		    	responseObj = jsonParser.makeHttpRequest(
		    			ADDSURL, "POST", params);

				
				if(responseObj != null){
					// The reply must contain adDetails, success and message; a missing key throws
					// JSONException and leaves Result unchanged.
					JSONObject jsonObj = new JSONObject(responseObj.toString());
					JSONObject orderDetails = jsonObj.getJSONObject("adDetails");
					Result = orderDetails.getString("success");
					
					JSONObject message = orderDetails.getJSONObject("message");
					
					if(Result!=null)
					{
						AddURL = message.getString("adURL");
												
						Log.v("Image", AddURL);
						
					}
					// The image is downloaded here, off the main thread.
					if(Result.equalsIgnoreCase("true")) {
						// A bad URL or failed download is caught here and leaves bitmap null, so a
						// "true" reply then shows no image.
						try {
							Log.v("Add URL",AddURL);
							 InputStream input = new URL(AddURL).openStream();
							 
							  // Decode Bitmap
							  bitmap = BitmapFactory.decodeStream(input);
							  input.close();
						} 
						
						
						catch (Exception e) {
							e.printStackTrace();
						} 
					}
				}
				
		} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		   
		   /**
		    * Shows the advertisement image, or a fallback when none is available
		    * **/
		   protected void onPostExecute(String file_url) {
			   // The screen may have been left while the ad was fetched.
			   if(!isAdded()) return;
			   // Empty Result gives a slow-network toast, "true" shows the downloaded bitmap, and
			   // any other value shows the bundled adds drawable as background.
			   if(Result.equalsIgnoreCase("")) {
				   
				   Toast.makeText(getActivity(), "NetWork Connection Slow,Restart Application", Toast.LENGTH_SHORT).show();
				   
			   } 
			   
			   else if(Result.equalsIgnoreCase("true")) {
				   
					add_image.setImageBitmap(bitmap);
				   
			   }
			   
		   
			   else{
					
				 add_image.setBackgroundResource(R.drawable.adds);
			 }
				   
			   
			   
			}

			}

	

}
