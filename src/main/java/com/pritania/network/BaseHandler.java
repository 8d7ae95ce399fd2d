/*
 * Base for SAX handlers: parsed text goes into sbuffer, and subclasses report their result,
 * success flag and error through the abstract getters. The number helpers return fixed fallback
 * values when parsing fails.
 */
package com.pritania.network;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler{

	public StringBuffer sbuffer;
	public boolean executionStatus = false;
	public String errorMessage;
	
	public abstract Object getData();
	public abstract boolean getExecutionStatus();
	public abstract String getErrorMessage();
	
	public int getInt(String string){
		// Returns -1 for null or non-numeric input, so a real -1 cannot be told apart from a
		// failure.
		int i = -1;
		try{
			i = Integer.parseInt(string);
		}catch(Exception e){
			e.printStackTrace();
		}
		return i;
	}
	
	public Float getFloat(String string){
		// The fallback is -0.1 for unparseable input. getDouble below uses the same value.
		Float f = -0.1f;
		try{
			f = Float.parseFloat(string);
		}catch(Exception e){
			e.printStackTrace();
		}
		return f;
	}
	
	public Double getDouble(String string) {
		Double d = -0.1d;
		try {
			d = Double.parseDouble(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	
	}
	
	public boolean getBoolean(String string) {
		// Boolean.parseBoolean does not throw. It returns true only for "true" in any letter case,
		// and false for null or any other text.
		boolean b = false;
		try {
			b = Boolean.parseBoolean(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;

	}
	
	public void doJSonParsing(String response){
		
	}
	
	/**
	 * Returns null for every method.
	 */
	public static BaseHandler getHandler(WSMethods method){
		
		switch(method){

			default:
				return null;
		
		}
	}
}
