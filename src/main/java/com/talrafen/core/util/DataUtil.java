package com.talrafen.core.util;

/**
 * Reads values that come as text (intent extras, view tags) with a default for what is missing
 * or unreadable.
 */
public class DataUtil {

	/**
	 * The value as an int: a number as it is, anything else parsed from its text; def when the
	 * value is null or no integer.
	 */
	public static int getInt(Object value, int def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The value, or def when it is null.
	 */
	public static String getString(String value, String def) {
		return value != null ? value : def;
	}
}
