/*
 * Shows conditions.html from the app's assets in a full-screen WebView with JavaScript enabled; on
 * back it sends the user to SignIn or SignUp according to two extras.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class Privacy extends Activity 
{
	String ConditionTest="";
	String Test;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.webview);
		WebView wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/fonts/conditions.html");
		// The WebView created here replaces the webview layout set above as the whole content
		// view.
		setContentView(wv);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) 
		{
			Bundle extras=getIntent().getExtras();
			// "one" carries the flow code, and "conditions" picks the target on back, where "1"
			// means SignIn.
			ConditionTest= bundle.getString("one");
			Test=extras.getString("conditions");
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen first; for codes 5, 4 and 3 the same test
		// follows, with Test "1" opening SignIn and anything else opening SignUp, each with the
		// code forwarded, while other codes, including the empty default, just close.
		if (ConditionTest.equalsIgnoreCase("5")) 
		{
			if(Test.equalsIgnoreCase("1"))
			{
				Intent i1 = new Intent(Privacy.this, SignIn.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			else{
				Intent i1 = new Intent(Privacy.this, SignUp.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			
		} 
		else if (ConditionTest.equalsIgnoreCase("4")) {
			if(Test.equalsIgnoreCase("1"))
			{
				Intent i1 = new Intent(Privacy.this, SignIn.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			else{
				Intent i1 = new Intent(Privacy.this, SignUp.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			
		} 
		else if (ConditionTest.equalsIgnoreCase("3")) {
			if(Test.equalsIgnoreCase("1"))
			{
				Intent i1 = new Intent(Privacy.this, SignIn.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			else{
				Intent i1 = new Intent(Privacy.this, SignUp.class);
				i1.putExtra("one", ConditionTest);
				startActivity(i1);
				finish();
			}
			
		}
		
		
	}
}
