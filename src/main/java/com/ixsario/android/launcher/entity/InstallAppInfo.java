/*
 * Persists one install record in the installappinfo table through JPA. The record has a generated
 * id, an int step, and strings for the app's icon, name, package file, configuration path, package
 * name, helper package and apk URI. As in ApplicationEntity, the mapping annotations sit on getId,
 * which selects property access, so every other getter/setter pair becomes a column with default
 * naming.
 */
package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 该类用于安装文件
 */
@Entity
@Table(name = "installappinfo")
public class InstallAppInfo {
	private int id;
	/**
	 * Stored and returned as is; nothing in this class limits its values.
	 */
	private int step;
	// 图标路径
	private String icon_path;// 应用图标地址
	private String app_name_cn;// 应用名称-中文
	private String icon_down_path;// 应用-图标下载地址
	private String app_packet;// 应用压缩包名
	private String app_packet_path;// 应用压缩包地址
	/**设置热区的配置文件地址*/
	private String cfgPath;
	/**应用的包名*/
	private String pkgName;
	/**应用引用的辅助apk的包名*/
	private String helperPacket;
	private String apkUri;

	/**
	 * The id is generated by the persistence provider when the record is first stored.
	 */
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

	public String getHelperPacket() {
		return helperPacket;
	}

	public void setHelperPacket(String helperPacket) {
		this.helperPacket = helperPacket;
	}

	public String getApkUri() {
		return apkUri;
	}

	public void setApkUri(String apkUri) {
		this.apkUri = apkUri;
	}
}
