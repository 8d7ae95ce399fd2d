/*
 * Holds one row's id and value, with setters for filling it field by field after the no-argument
 * constructor.
 */
package com.selrorio.pritania.userapp;

/**
 * One row of CartCountDB's cartnumber table: its id and the stored cart value.
 */
public class Values {

	private int id;
	private String value;

	/**
	 * Leaves id at 0 and value null until they are set.
	 */
	public Values() {
	}

	public Values(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
