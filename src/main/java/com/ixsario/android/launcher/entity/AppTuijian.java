/*
 * Unlike AppInfoItem, every field here is private and only id has a getter. The other values can
 * therefore be written through setters, but this class gives no way to read them back; only the
 * persistence layer sees them. The id is a generated key in the column ID and is separate from
 * app_id.
 */
package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A recommended app (推荐) kept in the launcher's database: a copy of an AppInfoItem's shown
 * fields, app_id being the item's id.
 */
@Entity
@Table(name = "apptuijian")
public class AppTuijian {
	/**
	 * Generated row key of this table: two rows copied from the same item get different ids but
	 * share the same app_id.
	 */
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	/**
	 * Stored as given; nothing here checks that a stored AppInfoItem has this id.
	 */
	private int app_id;
	private String app_name;
	private int app_kind;
	private int app_cost;
	private String app_publish;
	private int app_rating;
	private int app_rating_num;
	private int avgScore;
	private int clickNum;
	/**
	 * appPacket, appPacketPath and pkgName are set independently, with no check that they agree
	 * with each other or with the source item.
	 */
	private String appPacket;
	private String appPacketPath;
	private String pkgName;
	private String icon_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_kind(int app_kind) {
		this.app_kind = app_kind;
	}

	public void setApp_cost(int app_cost) {
		this.app_cost = app_cost;
	}

	public void setApp_publish(String app_publish) {
		this.app_publish = app_publish;
	}

	public void setApp_rating(int app_rating) {
		this.app_rating = app_rating;
	}

	public void setApp_rating_num(int app_rating_num) {
		this.app_rating_num = app_rating_num;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	public void setAppPacket(String appPacket) {
		this.appPacket = appPacket;
	}

	public void setAppPacketPath(String appPacketPath) {
		this.appPacketPath = appPacketPath;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
