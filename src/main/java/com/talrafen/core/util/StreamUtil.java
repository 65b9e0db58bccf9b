package com.talrafen.core.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams in finally blocks, where the stream may never have been opened.
 */
public class StreamUtil {

	/**
	 * Closes the stream if there is one; a failure to close is printed.
	 */
	public static void close(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
