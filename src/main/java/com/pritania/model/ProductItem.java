/*
 * Plain holder built from one stored row with seven text values. Only the quantity can change
 * after construction, through setProductqty; every other value stays as it was read.
 */
package com.pritania.model;

/**
 * One cart or order line as read from the local database; every value is kept as the String stored.
 */
public class ProductItem {

	private String id;
	private String productName;
	private String productprice;
	private String productid;
	/**
	 * Kept as text like the rest, so any arithmetic on the quantity needs parsing first.
	 */
	private String productqty;
	private String productweight;
	private String productweigth_desc;

	public ProductItem(String id, String productName, String productprice, String productid,
			String productqty, String productweight, String productweigth_desc) {
		this.id = id;
		this.productName = productName;
		this.productprice = productprice;
		this.productid = productid;
		this.productqty = productqty;
		this.productweight = productweight;
		this.productweigth_desc = productweigth_desc;
	}

	public String getId() {
		return id;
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

	public String getProductqty() {
		return productqty;
	}

	public void setProductqty(String productqty) {
		this.productqty = productqty;
	}

	public String getProductweight() {
		return productweight;
	}

	public String getProductweigth_desc() {
		return productweigth_desc;
	}
}
