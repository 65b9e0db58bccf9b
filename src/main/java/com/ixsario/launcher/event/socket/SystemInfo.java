package com.ixsario.launcher.event.socket;

public class SystemInfo {
	static {
		// Loaded on first use of the class; both native methods need it.
		System.loadLibrary("JLibSystemInfo");
	}

    /**
     * Queries a system value from the native library.
     *
     * @param key the name of the value to read
     * @return the value as a string
     */
    public static native String getSystemInfo(String key);
    public static native int exec(String cmd);
}
