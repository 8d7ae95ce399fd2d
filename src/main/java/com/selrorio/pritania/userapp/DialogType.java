/*
 * Holds integer codes for dialog kinds; only NO_NETWORK exists.
 */
package com.selrorio.pritania.userapp;

public class DialogType {

	public static final int		NO_NETWORK 						=   1;
}
