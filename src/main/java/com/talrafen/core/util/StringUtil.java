package com.talrafen.core.util;

/**
 * Tests on texts.
 */
public class StringUtil {

	/**
	 * True when the text has something other than blanks.
	 */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0;
	}
}
