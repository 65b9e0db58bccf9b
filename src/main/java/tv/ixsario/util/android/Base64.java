package tv.ixsario.util.android;

import java.nio.charset.StandardCharsets;

/**
 * The store's light encryption of the texts it keeps in files (the ticket, the device IDs):
 * Base64 text of the UTF-8 bytes, with a key mixed in by XOR when one is given.
 */
public class Base64 {

	public static String encrypt(String clearData) throws Exception {
		return com.fensadex.utils.encode.Base64.encode(clearData.getBytes(StandardCharsets.UTF_8));
	}

	public static String encrypt(String key, String clearData) throws Exception {
		byte[] data = clearData.getBytes(StandardCharsets.UTF_8);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] ^= k[i % k.length];
		}
		return com.fensadex.utils.encode.Base64.encode(data);
	}

	public static String decrypt(String encrypted) throws Exception {
		return new String(com.fensadex.utils.encode.Base64.decode(encrypted), StandardCharsets.UTF_8);
	}
}
