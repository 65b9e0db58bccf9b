/*
 * Entity class whose fields are public, with accessors for many of them. Each accessor only reads
 * or writes its field, with no checking or conversion, so writing the field directly or through
 * its setter has the same effect. Only id carries key annotations and is filled on save. Every
 * other field holds whatever the caller copied in, with int fields at 0 and String fields at null
 * until set.
 */
package com.ixsario.android.launcher.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An app as the server describes it (the user's apps, getApk replies), kept in the launcher's
 * database by package name.
 */
@Entity
@Table(name = "appinfo")
public class AppInfoItem {
	/**
	 * Row key stored in the column named ID; GenerationType.AUTO leaves the choice of generation
	 * strategy to the persistence provider. It is separate from app_id.
	 */
	@Column(name = "ID")
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public int id;
	/**
	 * Distinct from the generated id and without any accessor here, so callers read and write the
	 * public field.
	 */
	public int app_id;
	public String app_name;
	public int app_kind;
	public int app_cost;
	public String app_publish;
	/**
	 * Both rating fields have getters but no setters, so they can only be filled through the
	 * public fields.
	 */
	public int app_rating;
	public int app_rating_num;
	public String icon_url;
	public String download_url;
	public int status;
	public int downNum;
	public int clickNum;
	public String require;
	public String desc;
	public String language;
	public String note;
	public String version;
	public String keyword;
	public String developer;
	public String developer_home;
	/**
	 * The size is kept as text exactly as set; nothing here parses it, so numeric comparisons need
	 * the caller to convert it first.
	 */
	public String filesize;
	public int avgScore;
	public int commentNum;
	public String pictures;
	public String configuractionFile;
	public String appPacket;
	public String appPacketPath;
	public String helperPacket;
	public String pkgName;
	public int optionType;
	public int activityId;
	/**
	 * status, downNum, commentNum, optionType, activityId and payStatus have setters but no
	 * getters here, so reads go through the public fields.
	 */
	public int payStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public int getApp_kind() {
		return app_kind;
	}

	public void setApp_kind(int app_kind) {
		this.app_kind = app_kind;
	}

	public int getApp_cost() {
		return app_cost;
	}

	public void setApp_cost(int app_cost) {
		this.app_cost = app_cost;
	}

	public String getApp_publish() {
		return app_publish;
	}

	public void setApp_publish(String app_publish) {
		this.app_publish = app_publish;
	}

	public int getApp_rating() {
		return app_rating;
	}

	public int getApp_rating_num() {
		return app_rating_num;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setDownNum(int downNum) {
		this.downNum = downNum;
	}

	public int getClickNum() {
		return clickNum;
	}

	public void setClickNum(int clickNum) {
		this.clickNum = clickNum;
	}

	/**
	 * The text fields from require through configuractionFile have setters only; nothing in this
	 * class reads them back.
	 */
	public void setRequire(String require) {
		this.require = require;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public void setDeveloper_home(String developer_home) {
		this.developer_home = developer_home;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setConfiguractionFile(String configuractionFile) {
		this.configuractionFile = configuractionFile;
	}

	public String getAppPacket() {
		return appPacket;
	}

	public void setAppPacket(String appPacket) {
		this.appPacket = appPacket;
	}

	public String getAppPacketPath() {
		return appPacketPath;
	}

	public void setAppPacketPath(String appPacketPath) {
		this.appPacketPath = appPacketPath;
	}

	public String getHelperPacket() {
		return helperPacket;
	}

	public void setHelperPacket(String helperPacket) {
		this.helperPacket = helperPacket;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
}
