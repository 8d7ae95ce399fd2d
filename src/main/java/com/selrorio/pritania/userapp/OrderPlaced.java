/*
 * Confirmation screen shown after an order: it styles its labels, sets the delivery note from
 * Constants.SELLER_TYPE, and offers two ways on, to UserCategoriesActivity or to MyOrderStatus,
 * both started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.selrorio.pritania.userapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class OrderPlaced extends Activity 
{

	TextView mycart_label,mycart_label2,order_label1,order_label2;
	Typeface face;
	private Button continueShopping;
	private Button orderStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_placed);
		face = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
		continueShopping = (Button)findViewById(R.id.continueShopping);
		// The order-status button is bound to the checkout id in the order_placed layout.
		orderStatus = (Button)findViewById(R.id.checkout);
		mycart_label2=(TextView)findViewById(R.id.mycart_label2);
		order_label1=(TextView)findViewById(R.id.order_label1);
		order_label2=(TextView)findViewById(R.id.order_label2);
		mycart_label=(TextView)findViewById(R.id.mycart_label);
		
		
		mycart_label2.setTypeface(face);
		order_label1.setTypeface(face);
		order_label2.setTypeface(face);
		mycart_label.setTypeface(face);
		continueShopping.setTypeface(face);
		orderStatus.setTypeface(face);
		
		
		// Seller types 1 and 0 show the 60-minute note, type 2 blanks it, and any other value
		// keeps the layout's own text.
		if(Constants.SELLER_TYPE.equalsIgnoreCase("1"))
		{
			mycart_label2.setText("Your order will be deliver in 60 minutes");
		}
		else if(Constants.SELLER_TYPE.equalsIgnoreCase("2"))
		{
			mycart_label2.setText("");
		}
		else if(Constants.SELLER_TYPE.equalsIgnoreCase("0"))
		{
			mycart_label2.setText("Your order will be deliver in 60 minutes");
		}
		
		
		continueShopping.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(OrderPlaced.this, UserCategoriesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		orderStatus.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				startActivity(new Intent(OrderPlaced.this, MyOrderStatus.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		// With no super call, back never just finishes this screen; it always reopens
		// UserCategoriesActivity, and CLEAR_TOP finishes whatever sits above an existing instance
		// of it, this screen included.
		startActivity(new Intent(OrderPlaced.this, UserCategoriesActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
}
