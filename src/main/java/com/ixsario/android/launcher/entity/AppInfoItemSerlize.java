/*
 * Copies every field of an AppInfoItem into public fields of a Serializable object, so that the
 * data can pass through Java serialization. The constructor reads each value once through the
 * item's getters.
 */
package com.ixsario.android.launcher.entity;

import java.io.Serializable;

public class AppInfoItemSerlize implements Serializable {
	/**
	 * A fixed id keeps streams written before fields were added readable; fields missing from an
	 * old stream take their default values.
	 */
	private static final long serialVersionUID = 8776265323442103812L;
	public int app_id;// 序号
	public String app_name;// 应用名称
	public int app_kind;// 应用分类
	public int app_cost;// 收费方式
	public String app_publish;// 发布时间
	public int app_rating;// 评级
	public int app_rating_num;// 评级数量
	public String icon_url;// 图标路径
	public String download_url;// 下载地址
	public int status;// 应用状态
	public int downNum;// 下载次数
	public int clickNum;// 点击次数
	public String require;// 要求
	public String desc;// 描述
	public String language;// 支持语言
	public String note;// 推荐语
	public String version;// 版本号
	public String keyword;// 关键字
	public String developer;// 发布者
	public String developer_home;// 开发者主页
	public String filesize;// 文件大小
	public int avgScore;// 平均分数
	public int commentNum;// 评论数
	public String pictures;// 宣传图
	public String configuractionFile;// 配置文件
	public String appPacket;// 应用压缩包
	public String appPacketPath;// 包文件路径
	public String helperPacket;// 辅助包
	public String pkgName;// 包名
	public String activities;// 该应用的所有activity
	public int optionType;// 操作类型
	public int activityId;// 活动ID
	public int payStatus;

	/**
	 * A null item throws NullPointerException at the first getter call. Any field added to the
	 * class must also be copied here, or it stays at its default value.
	 */
	public AppInfoItemSerlize(AppInfoItem item) {
		app_id = item.getApp_id();
		app_name = item.getApp_name();
		app_kind = item.getApp_kind();
		app_cost = item.getApp_cost();
		app_publish = item.getApp_publish();
		app_rating = item.getApp_rating();
		app_rating_num = item.getApp_rating_num();
		icon_url = item.getIcon_url();
		download_url = item.getDownload_url();
		status = item.getStatus();
		downNum = item.getDownNum();
		clickNum = item.getClickNum();
		require = item.getRequire();
		desc = item.getDesc();
		language = item.getLanguage();
		note = item.getNote();
		version = item.getVersion();
		keyword = item.getKeyword();
		developer = item.getDeveloper();
		developer_home = item.getDeveloper_home();
		filesize = item.getFilesize();
		avgScore = item.getAvgScore();
		commentNum = item.getCommentNum();
		pictures = item.getPictures();
		configuractionFile = item.getConfiguractionFile();
		appPacket = item.getAppPacket();
		appPacketPath = item.getAppPacketPath();
		helperPacket = item.getHelperPacket();
		pkgName = item.getPkgName();
		activities = item.getActivities();
		optionType = item.getOptionType();
		activityId = item.getActivityId();
		payStatus = item.getPayStatus();
	}
}
