/*
 * Stores one record in the installappinfo table through JPA, holding an app's names, icon paths,
 * package file name and path, config path, helper packet, APK URI and an int step. Only getId
 * carries mapping annotations, which selects property access. No getter is marked @Transient, so
 * every getter/setter pair maps to a column named after its property. Fields are declared in among
 * the accessors, and their position has no effect on the mapping.
 */
package com.ixsario.android.recommend.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "installappinfo")
public class InstallAppInfo {
	/**
	 * Primary key, filled by the provider through the AUTO generation strategy declared on getId;
	 * it stays 0 until the provider assigns a value.
	 */
	private int id;

	public String getApkUri() {
		return apkUri;
	}

	public void setApkUri(String apkUri) {
		this.apkUri = apkUri;
	}

	/**
	 * step is stored as a plain int column, and this class applies no range or ordering rule to
	 * its values.
	 */
	private int step;

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public String getApp_name_cn() {
		return app_name_cn;
	}

	public void setApp_name_cn(String app_name_cn) {
		this.app_name_cn = app_name_cn;
	}

	public String getIcon_down_path() {
		return icon_down_path;
	}

	public void setIcon_down_path(String icon_down_path) {
		this.icon_down_path = icon_down_path;
	}

	public String getApp_packet() {
		return app_packet;
	}

	public void setApp_packet(String app_packet) {
		this.app_packet = app_packet;
	}

	public String getApp_packet_path() {
		return app_packet_path;
	}

	public void setApp_packet_path(String app_packet_path) {
		this.app_packet_path = app_packet_path;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getCfgPath() {
		return cfgPath;
	}

	public void setCfgPath(String cfgPath) {
		this.cfgPath = cfgPath;
	}

	private String icon_path;
	private String app_name_cn;
	private String icon_down_path;
	private String app_packet;
	private String app_packet_path;
	private String pkgName;
	private String cfgPath;
	private String helperPacket;
	private String apkUri;

	public String getHelperPacket() {
		return helperPacket;
	}

	public void setHelperPacket(String helperPacket) {
		this.helperPacket = helperPacket;
	}

	@Column(name = "ID")
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Id
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
