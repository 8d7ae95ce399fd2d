/*
 * Asks the user to confirm logging out in a modal dialog as soon as the fragment's view is
 * created. The dialog has no title, ignores touches outside it and, through its key listener,
 * ignores every key including Back. Yes calls SessionManager.logoutUser and then shows a toast; No
 * starts SlidingMenuActivity.
 */
package com.selrorio.pritania.userapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MyLogOut extends Fragment {
	  
	  
	String Mobile,id;
	Dialog dialog;
    Context context;
	 Button logout_logout_yes,logout_logout_no;
	 TextView logout_textview2;
	 Typeface face;
	 SessionManager userlogout;

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
          View rootView = inflater.inflate(R.layout.fragment_logout, container, false);
      
          // The dialog is a separate window built on the activity, so its buttons are looked up
          // through dialog.findViewById, not in rootView.
          dialog = new Dialog(getActivity());
    	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  dialog.setContentView(R.layout.logout_advance_dialog_layout);

  	    face=Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Regular.ttf");
		logout_logout_yes=(Button)dialog.findViewById(R.id.logout_logout_yes);
		logout_logout_no=(Button)dialog.findViewById(R.id.logout_logout_no);
		logout_textview2=(TextView)dialog.findViewById(R.id.logout_textview2);
		 logout_logout_yes.setTypeface(face);
		 logout_logout_no.setTypeface(face);
		 logout_textview2.setTypeface(face);
		 dialog.show();
		  dialog.setCanceledOnTouchOutside (false);
		  logout_logout_yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// userlogout is read when the button is tapped, not when the listener is
					// created, so the assignment further down is seen.
					userlogout.logoutUser();
					Toast.makeText(getActivity(), "Logout Successfully", Toast.LENGTH_LONG).show();
				}
			});
		  dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
			    public boolean onKey(DialogInterface arg0, int keyCode,
			            KeyEvent event) {
			        // consume every key so the dialog cannot be dismissed
			        return true;

			    }
			});
		  logout_logout_no.setOnClickListener(new View.OnClickListener() {
              @Override
			  public void onClick(View v) {
				Intent i1=new Intent(getActivity(),SlidingMenuActivity.class);
				startActivity(i1);
			}
		});
		  
		  // Assigned after dialog.show, yet before any tap can be handled, because clicks are
		  // dispatched on the main thread only after onCreateView has returned.
		  userlogout = new SessionManager(getActivity());
          return rootView;
      }
}
