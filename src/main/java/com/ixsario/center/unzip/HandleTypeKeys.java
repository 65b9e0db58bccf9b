/*
 * Groups one button's key value with its position, label and icon settings.
 */
package com.ixsario.center.unzip;

/**
 * keys是HandleType的子级
 * 
 */
public class HandleTypeKeys {
	public int KeyValue;
	public HandleTypePos handleTypePos;
	public HandleTypeText handleTypeText;
	public HandleTypeIcon handleTypeIcon;
}
