/*
 * Waits two seconds on a plain background thread so the main thread stays free, then starts
 * GetLocalities and finishes itself from that thread. It also holds an MD5 hex helper and empty
 * BaseBL data-listener callbacks.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritania.businesslayer.BLMethods;
import com.pritania.businesslayer.BaseBL;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class SplashScreen extends Activity implements BaseBL.DataListener {
  
private String LocationID;
SessionManagerLocation session;
String HashPassword,formattedDate;
StringBuffer MD5Hash;
SimpleDateFormat sdf;
String SecretKey="SECRET_KEY_PLACEHOLDER",NewSecretKey=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        // show the splash for two seconds, then open the locality picker
        Thread background = new Thread(){
            public void run(){
                try {
                   
                    sleep(2000);
                    // Left with back meanwhile: the next screen is not opened.
                    if (isFinishing()) return;
                  
                    Intent i = new Intent(getBaseContext(), GetLocalities.class);
                    startActivity(i);
                    finish();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        background.start();
         
         
       
    }


	 /**
	  * Works like SignIn.computeMD5Hash: the 16 digest bytes become 32 lowercase hex characters in
	  * MD5Hash, each masked with 0xFF and padded to two digits, so 5 gives "05".
	  */
	 public void computeMD5Hash(String password){
	          try {
	          MessageDigest digest = MessageDigest.getInstance("MD5");
	          digest.update(password.getBytes());
	          byte messageDigest[] = digest.digest();
	          MD5Hash = new StringBuffer();
	          for (int i = 0; i < messageDigest.length; i++) {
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
	 * Data results from the business layer are ignored here.
	 */
	@Override
	public void onDataReceived(BLMethods method, Object data) {
		
	}


	/**
	 * Failures are ignored as well, so nothing is shown to the user.
	 */
	@Override
	public void onDataReceiveFailed(BLMethods method, Object error) {
		
	}

 }
