/*
 * Holds one location record as four string fields, each read and written only through its own
 * getter and setter, with no checks or conversion.
 */
package com.selrorio.pritania.userapp;

public class LocationPojo {

	private String location_id;
	private String location_pincode;
	private String location_name;
	private String syncType;

	/**
	 * Leaves all four fields null until their setters are called.
	 */
	public LocationPojo() {

	}
	public String getLocation_id() {
		return location_id;
	}

	public String getLocation_pincode() {
		return location_pincode;
	}

	public void setLocation_pincode(String location_pincode) {
		this.location_pincode = location_pincode;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getSyncType() {
		return syncType;
	}

	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

}
