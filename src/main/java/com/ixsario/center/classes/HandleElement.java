/*
 * Plain holder for a text position, a background URL and a key code, with no behavior.
 */
package com.ixsario.center.classes;

public class HandleElement {
	public float textViewX;
	public float textViewY;
	public String backgroundUrl;
	public int keycode;
}
