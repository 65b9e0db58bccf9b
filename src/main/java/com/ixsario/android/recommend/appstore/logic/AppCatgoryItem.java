/*
 * Plain data record for a category entry, nesting child entries in list; toString returns name.
 */
package com.ixsario.android.recommend.appstore.logic;

public class AppCatgoryItem {
	public int id;
	public String name;
	public String note;
	public int status;
	public int parentId;
	public AppCatgoryItem[] list;
	public boolean isExpand;

	public String toString() {
		return name;
	}
}
