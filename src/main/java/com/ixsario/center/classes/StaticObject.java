/*
 * Holds a public list of software items that other code can share.
 */
package com.ixsario.center.classes;

import com.ixsario.api.pojo.inner.XCSoftwareItem;

import java.util.List;

public class StaticObject {
	public List<XCSoftwareItem> xcSoftwareItemsInit;
}
