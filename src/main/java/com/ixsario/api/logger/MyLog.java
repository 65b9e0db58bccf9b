/*
 * Provides e, w and i logging calls whose bodies are empty, so every message passed in is
 * discarded.
 */
package com.ixsario.api.logger;

public class MyLog {

	public static void e(String TAG, String value) {
	}
	
	public static void w(String TAG, String value) {
	}
	
	public static void i(String TAG, String value) {
	}
}
