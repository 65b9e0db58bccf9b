/*
 * Adds an int localStatus to a software item. fromParent builds a new instance from a base item
 * and copies its fields one by one, leaving localStatus at zero.
 */
package com.ixsario.api.local;

import com.ixsario.api.pojo.inner.XCSoftwareItem;

public class XCSoftwareItemLocal extends XCSoftwareItem {

	public int localStatus;
	
	/**
	 * Assignment shares any object-typed fields with parent rather than copying them. A field
	 * added to the base type keeps its default here until it is added to this list. A null parent
	 * throws NullPointerException.
	 */
	public static XCSoftwareItemLocal fromParent(XCSoftwareItem parent) { 
		XCSoftwareItemLocal category = new XCSoftwareItemLocal();
		category.activityId = parent.activityId;
		category.id = parent.id;
		category.icon = parent.icon;
		category.pkgName = parent.pkgName;
		category.handle = parent.handle;
		category.percent = parent.percent;
		category.price = parent.price;
		category.status = parent.status;
		category.boutiquePic = parent.boutiquePic;
		category.name = parent.name;
		category.typeId = parent.typeId;
		category.application = parent.application;
		category.fileSize = parent.fileSize;
		category.handleUsages = parent.handleUsages;
		category.configurationFile = parent.configurationFile;
		category.versionCode = parent.versionCode;
		category.helpConfigFile = parent.helpConfigFile;
		return category;
	}
	
}
