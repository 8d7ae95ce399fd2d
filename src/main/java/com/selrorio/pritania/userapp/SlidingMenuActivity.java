/*
 * Fills the drawer list from the nav_drawer_items array and sends each tap to displayView.
 * displayView either swaps a fragment into frame_container or starts a separate activity. An
 * ActionBarDrawerToggle ties the drawer to the action bar's home button and is kept in step
 * through onPostCreate, onConfigurationChanged and onOptionsItemSelected.
 */
package com.selrorio.pritania.userapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen: a drawer of the app's screens beside the frame that shows the chosen one.
 * It opens on Home.
 */
public class SlidingMenuActivity extends FragmentActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] navMenuTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
				R.id.title, navMenuTitles));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// On recreation the fragment manager restores the frame's fragment itself, so Home is
		// added only on first creation.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button opens and closes the drawer.
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restore so the drawer indicator matches whether the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows the drawer item's screen: Home, My Cart, Order History, My Orders, My Address, Logout.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		// Positions 1 and 3 open activities and leave the checked item and title unchanged; any
		// position outside 0 to 5 only closes the drawer.
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			Intent cart = new Intent(this, Cart.class);
			cart.putExtra("two", "2");
			startActivity(cart);
			break;
		case 2:
			fragment = new MyOrderHistory();
			break;
		case 3:
			startActivity(new Intent(this, MyOrderStatus.class));
			break;
		case 4:
			fragment = new MyAddress();
			break;
		case 5:
			fragment = new MyLogOut();
			break;
		default:
			break;
		}
		if (fragment != null) {
			// replace removes whatever fragment the frame showed before; commit is carried out
			// later on the main thread, not at once.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
			mDrawerList.setItemChecked(position, true);
			// navMenuTitles is indexed by the same position, so the array needs an entry for every
			// fragment case.
			setTitle(navMenuTitles[position]);
		}
		// The drawer closes in every case, including taps that open another activity.
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
