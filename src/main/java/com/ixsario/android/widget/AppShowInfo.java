/*
 * Mutable holder for one app entry: area, package name, image URL, app id, server id and type. The
 * fields are public and also have getters and setters, which read and write the same fields.
 */
package com.ixsario.android.widget;

public class AppShowInfo {
	public int areaId;
	public String pkgname;
	public String img_url;
	public int app_id;	
	public int serverId;
	public int type;
	
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public String getPkgname() {
		return pkgname;
	}
	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getApp_id() {
		return app_id;
	}
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public int getServerId() {
		return serverId;
	}
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
