package com.fensadex.utils.encode;

/**
 * Base64 text for AES: standard alphabet with padding, one line.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
