/*
 * Maps one row of the applications table through JPA property access: the annotations sit on the
 * getters, so each getter/setter pair is a persistent property unless its getter carries
 * @Transient. id is the generated key, and type, size, app_packet and app_packetPath live only in
 * memory. The remaining properties, including the six spare strings, use default column mapping.
 * Equality and hash code rest on packageName, so two instances for the same package count as one
 * in sets and maps.
 */
package com.ixsario.android.launcher.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "applications")
public class ApplicationEntity implements Serializable {
	private int id;
	private String name;
	private String packageName;
	private String iconPath;
	private int position;
	private int screen;
	private int shotcut;
	private int deleteAble;
	private int moveAble;
	private Date updateTime;

	private String app_packet;// 应用压缩包名
	private String app_packetPath;// 应用压缩包完整名
	private String helper_packet;// 辅助包名
	private String cfg_path;
	private String is_from_xc;// 来源标记

	private int type;
	private int size;

	/**
	 * Six spare string properties; nothing in this class gives them a meaning.
	 */
	private String Str_app1;// 扩展字段1
	private String Str_app2;// 扩展字段2
	private String Str_app3;// 扩展字段3
	private String Str_app4;// 扩展字段4
	private String Str_app5;// 扩展字段5
	private String Str_app6;// 扩展字段6

	public ApplicationEntity() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public int getShotcut() {
		return shotcut;
	}

	public void setShotcut(int shotcut) {
		this.shotcut = shotcut;
	}

	public int getDeleteAble() {
		return deleteAble;
	}

	public void setDeleteAble(int deleteAble) {
		this.deleteAble = deleteAble;
	}

	public int getMoveAble() {
		return moveAble;
	}

	public void setMoveAble(int moveAble) {
		this.moveAble = moveAble;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Not stored or loaded, so the value is lost each time the entity is read back from the
	 * database.
	 */
	@Transient
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Transient
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// Leaves out the packet, config, source and spare string properties.
		return "ApplicationEntity{" + "deleteAble=" + deleteAble + ", id="
				+ id + ", moveAble=" + moveAble + ", name='" + name + '\''
				+ ", packageName='" + packageName + '\'' + ", position="
				+ position + ", screen=" + screen + ", shotcut=" + shotcut
				+ ", updateTime=" + updateTime + ", iconPath=" + iconPath
				+ ", type=" + type + '}';
	}

	/**
	 * Like app_packetPath, this property is not persisted, while helper_packet and cfg_path are.
	 */
	@Transient
	public String getApp_packet() {
		return app_packet;
	}

	public void setApp_packet(String app_packet) {
		this.app_packet = app_packet;
	}

	@Transient
	public String getApp_packetPath() {
		return app_packetPath;
	}

	public void setApp_packetPath(String app_packetPath) {
		this.app_packetPath = app_packetPath;
	}

	public String getHelper_packet() {
		return helper_packet;
	}

	public void setHelper_packet(String helper_packet) {
		this.helper_packet = helper_packet;
	}

	@Override
	public boolean equals(Object o) {
		// super.equals is Object identity, so an instance always equals itself; otherwise any
		// ApplicationEntity whose packageName is equal counts as equal.
		boolean rs = super.equals(o);
		return rs || (o instanceof ApplicationEntity && ((ApplicationEntity) o).getPackageName().equals(packageName));
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal package names give equal hashes, and a null packageName
		// hashes to 0.
		return packageName == null ? 0 : packageName.hashCode();
	}

	public String getCfg_path() {
		return cfg_path;
	}

	public void setCfg_path(String cfg_path) {
		this.cfg_path = cfg_path;
	}

	public String getIs_from_xc() {
		return is_from_xc;
	}

	public void setIs_from_xc(String is_from_xc) {
		this.is_from_xc = is_from_xc;
	}

	public String getStr_app1() {
		return Str_app1;
	}

	public void setStr_app1(String str_app1) {
		Str_app1 = str_app1;
	}

	public String getStr_app2() {
		return Str_app2;
	}

	public void setStr_app2(String str_app2) {
		Str_app2 = str_app2;
	}

	public String getStr_app3() {
		return Str_app3;
	}

	public void setStr_app3(String str_app3) {
		Str_app3 = str_app3;
	}

	public String getStr_app4() {
		return Str_app4;
	}

	public void setStr_app4(String str_app4) {
		Str_app4 = str_app4;
	}

	public String getStr_app5() {
		return Str_app5;
	}

	public void setStr_app5(String str_app5) {
		Str_app5 = str_app5;
	}

	public String getStr_app6() {
		return Str_app6;
	}

	public void setStr_app6(String str_app6) {
		Str_app6 = str_app6;
	}
	
	

}
