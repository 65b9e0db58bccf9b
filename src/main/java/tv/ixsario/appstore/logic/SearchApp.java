/*
 * Search request for the "search" endpoint: the constructor stores the filters, setParameters
 * writes them as string form parameters, and parseResponse, which Request.run calls after reading
 * paging data, turns the response's "list" array into AppInfoItem objects using ServerField keys.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.model.AppInfoItem;

public class SearchApp extends Request {

	/**
	 * Argument names differ from the parameters they become: idx goes to pager.pageIndex, size to
	 * pager.pageSize, type to status, stype to type, date to publishDate and price to priceType.
	 */
	public SearchApp(IResponseHandler respHandler, Context ctx,
			int stype, int idx, int size, int type, String keyword,int cid,int date,int score,int price) {
		super(respHandler, ctx);
		mFace = "search";
		this.stype = stype;
		this.startIndex = idx;
		this.pageSize = size;
		this.orderType = type;
		this.keyword = keyword;
		this.catgoryId = cid;
		this.publish_date=date;
		this.score = score;
		this.price = price;
	}
	/**
	 * These defaults of 1 are always replaced, since the only constructor assigns each of these
	 * fields.
	 */
	private int catgoryId = 1;
	private int publish_date = 1;
	private int score = 1;
	private int price = 1;
	private int stype;
	private int startIndex;
	private int pageSize;
	private int orderType;
	private String keyword;

	@Override
	protected void setParameters(HashMap<String, String> parameter) throws IOException {
		// Numbers go out as decimal strings, for example idx 2 becomes pager.pageIndex="2".
		parameter.put("type", stype+"");
		parameter.put("pager.pageIndex", startIndex+"");
		parameter.put("pager.pageSize",pageSize +"");
		parameter.put("status", orderType+"");
		parameter.put("keyword", keyword);
		parameter.put("score", score+"");
		parameter.put("publishDate", publish_date+"");
		parameter.put("catgoryId", catgoryId+"");
		parameter.put("priceType", price+"");
	}

	@Override
	protected Object parseResponse(Request req,JSONObject obj) throws IOException {
			// Returns null if "list" is missing or not an array; an empty array gives a
			// zero-length result.
			AppInfoItem[] list = null;
			try {
				JSONArray array = obj.getJSONArray("list");
				list = new AppInfoItem[array.length()];
				parse(array, list);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
	}
	private void parse(JSONArray array, AppInfoItem[] list){
			for(int i=0; i<array.length(); i++){
				// Each element has its own try, so one bad element does not stop the rest.
				try {
					AppInfoItem item = new AppInfoItem();
					JSONObject cat = array.getJSONObject(i);
					// Stored before any field is read: if getJSONObject fails the slot stays null,
					// and if a later field is missing the slot keeps a partly filled item, so
					// callers must handle both.
					list[i] = item;
					// Fields read with getInt or getString must be present; a string-valued number
					// such as "3" is still accepted by getInt.
					item.app_id = cat.getInt(ServerField.ID);
					item.app_cost = cat.getInt(ServerField.PRICE);
					item.download_url = cat.getString(ServerField.APPLICATION);
					item.status = cat.getInt(ServerField.STATUS);
					item.keyword = cat.getString(ServerField.KEYWORD);
					item.filesize = cat.getString(ServerField.FILE_SIZE);
					item.downNum = cat.getInt(ServerField.DOWN_NUM);
					item.app_name = cat.getString(ServerField.NAME);
					item.clickNum = cat.getInt(ServerField.CLICK_NUM);
					item.developer= cat.getString(ServerField.DEVE);
					item.language = cat.getString(ServerField.LANGUAGE);
					item.require= cat.getString(ServerField.REQUIRES);
					item.app_publish = cat.getString(ServerField.UPLOAD_TIME);
					item.desc = cat.getString(ServerField.SOFTWARE_DETAILS);
					item.app_kind = cat.getInt(ServerField.CATEGORY_ID);
					item.note = cat.getString(ServerField.NOTE);
					item.version = cat.getString(ServerField.VERSION_NUM);
					item.app_kind = cat.getInt(ServerField.CATEGORY_ID);
					item.commentNum = cat.getInt(ServerField.COMMENT_NUM);
					item.pictures = cat.getString(ServerField.PICTURE);
					item.icon_url = cat.getString(ServerField.ICON);
					item.avgScore = cat.getInt(ServerField.SCORE);
					item.developer_home =cat.getString(ServerField.HOME);
					if(!cat.isNull(ServerField.CONFIGURACTION_FILE))
						item.configuractionFile = cat.getString(ServerField.CONFIGURACTION_FILE);
					// appPacketInstallUrl is read only when appPacketUrl is present and not null,
					// and is then required.
					if(!cat.isNull(ServerField.APP_PKT_URL)){
						item.appPacket = cat.getString(ServerField.APP_PKT_URL);
						item.appPacketPath = cat.getString(ServerField.APP_PKT_INSTALL_URL);
					}
					
					item.app_cost = cat.getInt(ServerField.PRICE);
						
					if(!cat.isNull(ServerField.CONFIGURACTION_FILE))
						item.configuractionFile = cat.getString(ServerField.CONFIGURACTION_FILE);
					if(!cat.isNull(ServerField.HELPER_PKT_URL))
						item.helperPacket = cat.getString(ServerField.HELPER_PKT_URL);
					if(!cat.isNull(ServerField.PKG_NAME))
						item.pkgName = cat.getString(ServerField.PKG_NAME);
					Log.i(TAG, item.app_name+":"+"appPacketUrl="+item.appPacket+",appPacketInstallUrl="+item.appPacketPath+",helperPacketUrl="+item.helperPacket+",pkgName="+item.pkgName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}
}
