/*
 * Extends a category with index, below, right, xSize and ySize layout fields. fromParent copies
 * picture, id, name and serverId from a base category and leaves the layout fields at zero.
 */
package com.ixsario.api.local;

import com.ixsario.api.pojo.inner.XCCategory;

public class XCCategoryLocal extends XCCategory {

	public int index;
	public int below;
	public int right;
	public int xSize;
	public int ySize;
		
	public static XCCategoryLocal fromParent(XCCategory parent) { 
		XCCategoryLocal category = new XCCategoryLocal();
		category.picture = parent.picture;
		category.id = parent.id;
		category.name = parent.name;
		category.serverId = parent.serverId;
		return category;
	}
	
}
