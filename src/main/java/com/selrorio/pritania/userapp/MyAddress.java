/*
 * Shows the location saved in SessionManagerLocation and lets the user reset it. onCreateView
 * applies the bundled font, reads the session map and shows the area name and the value stored
 * under "location_country" as "name, value"; the button then calls logoutUser on the session.
 */
package com.selrorio.pritania.userapp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

public class MyAddress extends Fragment {
	Context context;
	public MyAddress() {
		// Required empty public constructor
	}
	Button Change_Location;
	TextView location, address_location;
	Typeface face;
	SessionManagerLocation session;
	String LocationID, Selected_Area, Pincode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_address, container,
				false);

		Change_Location = (Button) rootView.findViewById(R.id.address_change);
		location = (TextView) rootView.findViewById(R.id.address);
		address_location = (TextView) rootView
				.findViewById(R.id.address_location);

		face = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/OpenSans-Regular.ttf");
		location.setTypeface(face);
		address_location.setTypeface(face);
		Change_Location.setTypeface(face);

		// get the saved location values from the session
		session = new SessionManagerLocation(getActivity());

		HashMap<String, String> user = session.getUserDetails();

		LocationID = user.get("location_id");
		Selected_Area = user.get("location_name");
		Pincode = user.get("location_country");
		// HashMap.get returns null for a missing key and string concatenation prints it, so an
		// empty session shows "null, null".
		address_location.setText(Selected_Area + ", " + Pincode);

		// This second instance replaces the first; the click listener reads the field when tapped,
		// so it uses this one.
		session = new SessionManagerLocation(getActivity());
		Change_Location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				session.logoutUser();
			}
		});

		return rootView;
	}
}
