/*
 * Pages through the apps of one category. setParameters sends the category, page index and size,
 * order type, publish-time scope, a fixed price type "1" and the server id. parseResponse maps the
 * "list" array onto AppInfoItem entries. Each entry is put into the result array before its fields
 * are read, so an entry that fails partway stays in the array with only its earlier fields set. A
 * missing "list" makes the whole result null.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;
import android.util.Log;

import com.ixsario.android.recommend.LauncherApplication;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.model.AppInfoItem;

public class GetAppsByCatgroy extends Request {

	private int catgoryId;
	private int startIndex;
	private int pageSize;
	private int orderType;
	private int timeScope;

	public GetAppsByCatgroy(IResponseHandler respHandler, Context ctx,
			int cid, int startIndex, int pageSize, int orderType, int timeScope) {
		super(respHandler, ctx);

		mFace = "getAllApp";

		this.catgoryId = cid;
		this.startIndex = startIndex;
		this.pageSize = pageSize;
		this.orderType = orderType;
		this.timeScope = timeScope;
	}

	@Override
	protected void setParameters(HashMap<String, String> parameter)
			throws IOException {
		parameter.put("type", catgoryId + "");
		parameter.put("pager.pageIndex", startIndex + "");
		parameter.put("pager.pageSize", pageSize + "");
		// orderType is sent under the key "status" and timeScope under "publishDate".
		parameter.put("status", orderType + "");
		parameter.put("publishDate", timeScope + "");
		parameter.put("priceType", "1");
		parameter.put("server", LauncherApplication.SERVER_ID+"");
	}

	@Override
	protected Object parseResponse(Request req, JSONObject obj)
			throws IOException {

		AppInfoItem[] items = null;
		
		try {
			JSONArray array = obj.getJSONArray("list");
			items = new AppInfoItem[array.length()];
			parse(array, items);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return items;
	}

	private void parse(JSONArray array, AppInfoItem[] list) {

		for (int i = 0; i < array.length(); i++) {
			AppInfoItem item = new AppInfoItem();
			try {
				JSONObject cat = array.getJSONObject(i);
				// Stored first, so a parse failure below still leaves a non-null, partly filled
				// item in this slot.
				list[i] = item;
				item.app_id = cat.getInt("id");
				item.download_url = cat.getString("application");
				item.status = cat.getInt("status");
				item.keyword = cat.getString("keyWord");
				item.filesize = cat.getString("fileSize");
				item.downNum = cat.getInt("downNum");
				item.app_name = cat.getString("name");
				item.clickNum = cat.getInt("clickNum");
				item.developer = cat.getString("deve");
				item.language = cat.getString("language");
				item.require = cat.getString("requires");
				item.app_publish = cat.getString("uploadTime");
				item.desc = cat.getString("softwareDetails");
				item.app_kind = cat.getInt("categoryId");
				item.note = cat.getString("note");
				item.version = cat.getString("versionNum");
				item.app_kind = cat.getInt("categoryId");
				item.commentNum = cat.getInt("commentNum");
				item.pictures = cat.getString("picture");
				item.icon_url = cat.getString("icon");
				item.avgScore = cat.getInt("score");
				item.developer_home = cat.getString("home");
				// The install URL is read only when appPacketUrl is present, and it must then
				// exist. Otherwise price and every field after it stay unset for this entry.
				if (!cat.isNull("appPacketUrl")) {
					item.appPacket = cat.getString("appPacketUrl");

					item.appPacketPath = cat.getString("appPacketInstallUrl");
				}
				// Read after the optional packet fields, so a failure there leaves app_cost at its
				// default.
				item.app_cost = cat.getInt("price");
				if (!cat.isNull("configuractionFile")) {
					item.configuractionFile = cat
							.getString("configuractionFile");
				}
				if (!cat.isNull("helperPacketUrl")) {
					item.helperPacket = cat.getString("helperPacketUrl");
				}
				if (!cat.isNull("pkgName")) {
					item.pkgName = cat.getString("pkgName");
				}
				
				// Logs each parsed entry's optional packet URLs and package name, which shows what
				// the server sent.
				Log.i(TAG,item.app_name+":"+"appPacketUrl="+item.appPacket+",appPacketInstallUrl="+item.appPacketPath+",helperPacketUrl="+item.helperPacket+",pkgName="+item.pkgName);
			} catch (JSONException e) {
				e.printStackTrace();
				// Also prints app_name, which is null if the failure came before the name was
				// read.
				System.out.println("============="+item.app_name);
			}
		}
	}
}
