/*
 * Holds a command's output and error text, both starting as empty strings.
 */
package com.ixsario.android.recommend.sdcard;

public class CommandResult {

	public String result;

	public String error;

	public CommandResult() {
		this.result = "";
		this.error = "";
	}
}
