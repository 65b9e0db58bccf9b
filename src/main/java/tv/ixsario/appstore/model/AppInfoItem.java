package tv.ixsario.appstore.model;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * One app of the store as the server lists it (getAllApp, search, getApp replies): the fields the
 * grids, the detail page and the download read. AppInfoItemSerlize copies it field by field when it
 * has to travel in an Intent.
 */
public class AppInfoItem {
	public int app_id;
	public String app_name;
	public int app_kind;
	public int app_cost;
	public String app_publish;
	public int app_rating;
	public int app_rating_num;
	public String icon_url;
	/** The icon once loaded from the image cache. */
	public WeakReference<Bitmap> icon_img;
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
	public String filesize;
	public int avgScore;
	public int commentNum;
	public String pictures;
	public String configuractionFile;
	public String appPacket;
	public String appPacketPath;
	public String helperPacket;
	public String pkgName;
	/** 1 when this user has bought the app; 0 otherwise. */
	public int payStatus;
}
