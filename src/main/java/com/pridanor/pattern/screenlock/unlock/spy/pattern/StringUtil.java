/*
 * True only for a non-null string with at least one character.
 */
package com.pridanor.pattern.screenlock.unlock.spy.pattern;

public class StringUtil {

	public static boolean isNotEmpty(String string) {
		return string != null && string.length() > 0;
	}
}
