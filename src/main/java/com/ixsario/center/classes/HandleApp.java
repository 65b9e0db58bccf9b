/*
 * Holder pairing a key code with its label text, with no behaviour of its own.
 */
package com.ixsario.center.classes;

public class HandleApp {

	public int keycode;
	public String textViewCT;

}
