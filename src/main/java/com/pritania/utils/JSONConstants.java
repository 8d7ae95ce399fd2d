/*
 * Holds the JSON key "image" as a shared string constant.
 */
package com.pritania.utils;

public class JSONConstants {

	public static final String IMAGE = "image";
  
}
