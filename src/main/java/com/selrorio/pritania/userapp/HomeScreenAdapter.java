/*
 * Feeds a list of home-menu tiles from two parallel arrays, a label array and a drawable-resource
 * array read at the same index. Each getView call builds a fresh row, draws the image under a
 * black gradient overlay and attaches a click handler that picks the next screen by comparing the
 * row's label text. Two of the handled labels leave a seller type in Constants.SELLER_TYPE before
 * starting the same category screen, so that static field is state shared with the rest of the
 * app.
 */
package com.selrorio.pritania.userapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeScreenAdapter extends BaseAdapter {
	/**
	 * Labels; getCount uses only this array's length, so imageId needs at least as many entries or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	String[] result;
	Context context;
	int[] imageId;
	Typeface face;
	private LayoutInflater inflater = null;

	public HomeScreenAdapter(Context context, String[] prgmNameList,
			int[] prgmImages) {
		result = prgmNameList;
		this.context = context;
		imageId = prgmImages;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself (boxed), not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tv;
		ImageView img;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		// convertView is ignored, so every call inflates a new row and loads the font asset again.
		rowView = inflater.inflate(R.layout.home_item, null);
		face = Typeface.createFromAsset(context.getAssets(),
				"fonts/OpenSans-Regular.ttf");
		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.tv.setTypeface(face);
		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);

		// The gradient as a drawable overlay
		final Bitmap image = BitmapFactory.decodeResource(
				context.getResources(), imageId[position]);
		// Alpha 0 is fully transparent and alpha 255 fully opaque, so the overlay blends between
		// clear and solid black.
		final int gradientStartColor = Color.argb(0, 0, 0, 0);
		final int gradientEndColor = Color.argb(255, 0, 0, 0);
		final GradientOverImageDrawable gradientOverlay = new GradientOverImageDrawable(
				context.getResources(), image);
		gradientOverlay.setGradientColors(gradientStartColor, gradientEndColor);
		holder.img.setImageDrawable(gradientOverlay);

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Labels are compared ignoring case; a label that matches none of the four
				// branches makes the tap do nothing.
				if (result[position].equalsIgnoreCase("Home Services")) {
					String Seller = "2";
					Intent i1 = new Intent(context, UserCategoriesActivity.class);
					Constants.SELLER_TYPE = Seller;
					context.startActivity(i1);

				} else if (result[position].equalsIgnoreCase("Home Deliveries")) {
					String Seller = "1";
					Intent i1 = new Intent(context, UserCategoriesActivity.class);
					Constants.SELLER_TYPE = Seller;
					context.startActivity(i1);

				} else if (result[position].equalsIgnoreCase("Refer & Earn")) {
					Intent i1 = new Intent(context, ReferAndEarn.class);
					i1.putExtra("one", "4");
					context.startActivity(i1);
				} else if (result[position].equalsIgnoreCase("Coupons")) {
					Intent i1 = new Intent(context, Coupons.class);
					context.startActivity(i1);
				}
			}
		});
		return rowView;
	}
}
