/*
 * Holds a protocol method name constant for server requests.
 */
package com.ixsario.android.launcher.tools;

public class ServerInterface {

	public static final String METHOD_GET_APP = "selectApp";
	
}
