/*
 * String constants used as intent action names; the settings screen sets ACTION_SHOW on the intent
 * that opens the gallery.
 */
package com.pridanor.appslock.gallery;

public class Action {
	
	public static final String ACTION_MULTIPLE_PICK = "luminous.ACTION_MULTIPLE_PICK";
	public static final String ACTION_PICK = "luminous.ACTION_PICK";
	public static final String ACTION_SHOW = "luminous.ACTION_SHOW";
}
