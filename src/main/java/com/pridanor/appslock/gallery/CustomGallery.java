/*
 * A plain holder pairing a file path with a selection flag, which starts as unselected.
 */
package com.pridanor.appslock.gallery;

public class CustomGallery {
	
	public String sdcardPath;
	
	public boolean isSeleted = false;
}
