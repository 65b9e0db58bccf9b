package com.ixsario.android.recommend.entity;

import java.io.Serializable;

/**
 * Flat, serializable snapshot of an AppInfoItem, built field by field from its getters. The fields
 * are public and have no setters, so callers read and write them directly.
 */
public class AppInfoItemSerlize implements Serializable {

	/**
	 * Fixed so that instances serialized earlier still read back after compatible edits. Removing
	 * a field or changing a field's type still breaks reading old data, and that is when this
	 * number should change.
	 */
	private static final long serialVersionUID = 8776265323442103812L;
	public int app_id;// APP id
	public String app_name;// APP名称
	public int app_kind;// APP种类
	public int app_cost;// APP资费
	public String app_publish;// APP发布者
	public int app_rating;// APP评分
	public int app_rating_num;// APP评分人数
	public String icon_url;// 图标URL
	public String download_url;// 下载URL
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
	public int avgScore;// 平均评分
	public int commentNum;// 评论数
	public String pictures;// 关键截图列表
	public String configuractionFile;// XML配置文件
	public String appPacket;// app安装包
	public String appPacketPath;// app安装包路径
	public String helperPacket;// 助手包
	public String pkgName;// 包名
	public String activities;// 启动的ACTIVITY列表
	public int optionType;// 操作类型
	public int activityId;// activity_id
	public int payStatus;// 支付状态

	/**
	 * app must not be null, because every field is read through its getters. A field added to the
	 * class must also be assigned here, or it stays at its default (0 or null).
	 */
	public AppInfoItemSerlize(AppInfoItem app) {
		this.app_id = app.getApp_id();// APP id
		this.app_name = app.getApp_name();// APP名称
		this.app_kind = app.getApp_kind();// APP种类
		this.app_cost = app.getApp_cost();// APP资费
		this.app_publish = app.getApp_publish();// APP发布者
		this.app_rating = app.getApp_rating();// APP评分
		this.app_rating_num = app.getApp_rating_num();// APP评分人数
		this.icon_url = app.getIcon_url();// 图标URL
		this.download_url = app.getDownload_url();// 下载URL
		this.status = app.getStatus();// 审核状态
		this.downNum = app.getDownNum();// 下载数量
		this.clickNum = app.getClickNum();// 点击数量
		this.require = app.getRequire();// 运行需求
		this.desc = app.getDesc();// 介绍信息
		this.language = app.getLanguage();// 语言
		this.note = app.getNote();// 更新略述
		this.version = app.getVersion();// VERSION
		this.keyword = app.getKeyword();// 关键字
		this.developer = app.getDeveloper();// 发行者
		this.developer_home = app.getDeveloper_home();// 发行者主页
		this.filesize = app.getFilesize();// 安装包尺寸
		this.avgScore = app.getAvgScore();// 平均评分
		this.commentNum = app.getCommentNum();// 评论数
		this.pictures = app.getPictures();// 关键截图列表
		this.configuractionFile = app.getConfiguractionFile();// XML配置文件
		this.appPacket = app.getAppPacket();// app安装包
		this.appPacketPath = app.getAppPacketPath();// app安装包路径
		this.helperPacket = app.getHelperPacket();// 助手包
		this.pkgName = app.getPkgName();// 包名
		this.activities = app.getActivities();// 启动的ACTIVITY列表
		this.optionType = app.getOptionType();// 操作类型
		this.activityId = app.getActivityId();// activity_id
		this.payStatus = app.getPayStatus();// 支付状态
	}

}
