/*
 * Shows the bundled terms HTML page full-screen in a WebView and, when the user presses back,
 * opens either SignIn or SignUp based on the extras this screen was started with. The "one" value
 * picks whether a return screen is opened at all, and "terms" picks which one.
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
public class Terms extends Activity {
	/**
	 * Starts as an empty string so the comparisons in onBackPressed still work when no extras were
	 * supplied; in that case no return screen is opened.
	 */
	String TermsTest = "";

	String Test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features have to be requested before any setContentView call, which is why these
		// two lines come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.webview);

		// This WebView replaces the inflated webview layout, because the second setContentView
		// call overrides the first.
		WebView mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("file:///android_asset/fonts/terms.html");
		setContentView(mWebView);

		// The "one" extra chooses whether back opens a return screen; the "terms" extra chooses
		// which one: "1" opens SignIn, anything else opens SignUp.
		Bundle getID = getIntent().getExtras();
		if (getID != null) {
			Bundle getTerms = getIntent().getExtras();
			TermsTest = getID.getString("one");
			Test = getTerms.getString("terms");
		}
	}

	@Override
	public void onBackPressed() {
		// Only the values "3", "4" and "5" open a new screen, and all three behave the same way.
		// Each one passes "one" forward so the next screen gets the same value.
		super.onBackPressed();

		if (TermsTest.equalsIgnoreCase("5")) {
			if (Test.equalsIgnoreCase("1")) {
				Intent i1 = new Intent(Terms.this, SignIn.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			} else {
				Intent i1 = new Intent(Terms.this, SignUp.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			}

		} else if (TermsTest.equalsIgnoreCase("4")) {
			if (Test.equalsIgnoreCase("1")) {
				Intent i1 = new Intent(Terms.this, SignIn.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			} else {
				Intent i1 = new Intent(Terms.this, SignUp.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			}

		} else if (TermsTest.equalsIgnoreCase("3")) {
			if (Test.equalsIgnoreCase("1")) {
				Intent i1 = new Intent(Terms.this, SignIn.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			} else {
				Intent i1 = new Intent(Terms.this, SignUp.class);
				i1.putExtra("one", TermsTest);
				startActivity(i1);
				finish();
			}

		}

	}

}
