/*
 * Holds one app's store data as public fields. GetApp.parse fills them from a getApp reply's data
 * object, and the screens named above read them. The getters and setters only copy values, and
 * nothing validates or converts them. Optional keys that GetApp.parse skips leave their fields at
 * null or 0. A few fields have only one accessor: id and boutiquePic only a setter, app_rating and
 * app_rating_num only a getter. Code reaching them the other way uses the public field.
 */
package com.ixsario.android.recommend.entity;

import java.io.Serializable;

/**
 * One app as the store server describes it (getApp, selectAllApp replies): what the detail page, the
 * grids and the download read. AppInfoItemSerlize copies it field by field.
 */
public class AppInfoItem implements Serializable {
	/**
	 * Fixed at 1 so serialized items stay readable while the class shape stays compatible.
	 * Changing it makes previously serialized items fail to load.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	/**
	 * Filled from the reply's "id" key by GetApp.parse. The separate id field above is not set
	 * there.
	 */
	public int app_id;// APP id
	public String app_name;// APP名称
	/**
	 * Taken from the reply's categoryId.
	 */
	public int app_kind;// APP种类
	/**
	 * Taken from the reply's price.
	 */
	public int app_cost;// APP资费
	/**
	 * Holds a yyyy-MM-dd text, not a timestamp. GetApp.parse formats uploadTimeLong, or puts a
	 * fixed date when that value is 0.
	 */
	public String app_publish;// APP发布者
	public int app_rating;// APP评分
	public int app_rating_num;// APP评分人数
	public String icon_url;// 图标URL
	/**
	 * Taken from the reply's "application" key.
	 */
	public String download_url;// 下载URL
	/**
	 * This is the data object's own status, separate from the reply's outer status of 200.
	 */
	public int status;// 审核状态
	public int downNum;// 下载数量
	public int clickNum;// 点击数量
	public String require;// 运行需求
	public String desc;// 介绍信息
	public String language;// 语言
	public String note;// 更新略述
	public String version;// VERSION
	public String keyword;// 关键字
	public String developer;// 发行者
	public String developer_home;// 发行者主页
	public String filesize;// 安装包尺寸
	/**
	 * Taken from the reply's score.
	 */
	public int avgScore;// 平均评分
	public int commentNum;// 评论数
	/**
	 * Kept as the single text of the reply's picture key.
	 */
	public String pictures;// 关键截图列表
	/**
	 * Set only when the reply's boutiquePic is not null, and it has no getter here.
	 */
	public String boutiquePic;
	public String configuractionFile;// XML配置文件
	/**
	 * Taken from appPacketUrl. appPacketPath below is set in the same step from
	 * appPacketInstallUrl.
	 */
	public String appPacket;// app安装包
	public String appPacketPath;// app安装包路径
	public String helperPacket;// 助手包
	/**
	 * Stays null when the reply's pkgName is missing or null.
	 */
	public String pkgName;// 包名
	public String activities;// 启动的ACTIVITY列表
	/**
	 * optionType, activityId and payStatus stay 0 when the reply lacks their keys, because
	 * GetApp.parse sets them only if present.
	 */
	public int optionType;// 操作类型
	public int activityId;// activity_id
	public int payStatus;// 支付状态

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getApp_cost() {
		return app_cost;
	}

	public void setApp_cost(int app_cost) {
		this.app_cost = app_cost;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownNum() {
		return downNum;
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

	public int getApp_kind() {
		return app_kind;
	}

	public void setApp_kind(int app_kind) {
		this.app_kind = app_kind;
	}

	public int getOptionType() {
		return optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getApp_rating() {
		return app_rating;
	}

	/**
	 * Neither rating field is filled by GetApp.parse, so both read 0 unless other code writes the
	 * public fields.
	 */
	public int getApp_rating_num() {
		return app_rating_num;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApp_publish() {
		return app_publish;
	}

	public void setApp_publish(String app_publish) {
		this.app_publish = app_publish;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDeveloper_home() {
		return developer_home;
	}

	public void setDeveloper_home(String developer_home) {
		this.developer_home = developer_home;
	}

	public void setBoutiquePic(String boutiquePic) {
		this.boutiquePic = boutiquePic;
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

	public String getConfiguractionFile() {
		return configuractionFile;
	}

	public void setConfiguractionFile(String configuractionFile) {
		this.configuractionFile = configuractionFile;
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

	public String getActivities() {
		return activities;
	}

	public void setActivities(String activities) {
		this.activities = activities;
	}
}
