/*
 * Serializable copy of an AppInfoItem, made field by field in the constructor so the data can pass
 * through Java serialization.
 */
package tv.ixsario.appstore.model;

import java.io.Serializable;

public class AppInfoItemSerlize implements Serializable{
	
	/**
	 * A null app throws NullPointerException. Copied values are independent: reassigning the
	 * source's fields later does not change this copy.
	 */
	public AppInfoItemSerlize(AppInfoItem app)
	{
		this.app_id=app.app_id; 
		this.app_kind=app.app_kind; 
		this.status=app.status;
		this.require=app.require;
		this.language=app.language;
		this.app_cost=app.app_cost; 
		this.app_name=app.app_name; 
		this.desc=app.desc; 
		this.app_publish=app.app_publish; 
		this.app_rating=app.app_rating;
		this.app_rating_num=app.app_rating_num;
		this.icon_url=app.icon_url; 
		this.download_url=app.download_url;
		this.developer=app.developer; 
		this.developer_home=app.developer_home; 
		this.clickNum=app.clickNum;
		this.downNum=app.downNum;
		this.note=app.note;
		this.version=app.version;
		this.filesize=app.filesize;
		this.avgScore=app.avgScore;
		this.keyword=app.keyword;
		this.commentNum=app.commentNum;
		this.pictures=app.pictures;
		// For items built by SearchApp, these last fields stay unset when the server key is
		// missing or null.
		this.configuractionFile=app.configuractionFile;
		this.appPacket=app.appPacket;
		this.appPacketPath=app.appPacketPath; 
		this.helperPacket=app.helperPacket; 
		this.pkgName=app.pkgName;
	}
	/**
	 * Fixed serialVersionUID: instances serialized earlier still deserialize after compatible
	 * field changes; changing this value makes them unreadable.
	 */
	private static final long serialVersionUID = 8776265323442103812L;
	public int app_id;
	public String app_name;
	public int app_kind;
	public int app_cost;
	public String app_publish;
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
	public String filesize;
	public int avgScore;
	public int commentNum;
	public String pictures;
	public String configuractionFile;
	public String appPacket;
	public String appPacketPath;
	public String helperPacket;
	public String pkgName;

}
