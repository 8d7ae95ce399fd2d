/*
 * Keeps three of the five constructor values, the second, third and fourth, and returns them
 * through the getters; the first and fifth arguments are dropped at construction.
 */
package com.pritania.model;

/**
 * One row of the local orders table: user id, order number, order date, status and order value,
 * in the order MyOrderStatus passes them. The user id and the value are not shown, so not kept.
 */
public class OrderProductItem {

	private String productName;
	private String productprice;
	private String productid;

	public OrderProductItem(String userId, String productName, String productprice,
			String productid, String orderValue) {
		this.productName = productName;
		this.productprice = productprice;
		this.productid = productid;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductprice() {
		return productprice;
	}

	public String getProductid() {
		return productid;
	}
}
