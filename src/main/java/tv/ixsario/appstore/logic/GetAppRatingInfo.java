/*
 * Fetches one page of ratings for an app by sending the app id, page index and page size. It
 * parses the "list" array into RatingInfo entries, taking the rater from the nested user object's
 * "username".
 */
package tv.ixsario.appstore.logic;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.model.RatingInfo;

public class GetAppRatingInfo extends Request {

	private String appId;
	private int startIndex;
	private int pageSize;

	/**
	 * Lets a handler tell which page this request asked for.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public GetAppRatingInfo(IResponseHandler respHandler, Context ctx,
			String appid, int idx, int size) {
		super(respHandler, ctx);

		mFace = "selectAppRatingInfo";

		appId = appid;
		startIndex = idx;
		pageSize = size;
	}

	@Override
	protected void setParameters(HashMap<String, String> parameter)
			throws IOException {
		parameter.put("appId", appId + "");
		parameter.put("pager.pageIndex", startIndex + "");
		parameter.put("pager.pageSize", pageSize + "");
	}

	@Override
	protected Object parseResponse(Request req, JSONObject obj)
			throws IOException {

		RatingInfo[] items = null;

		try {
			JSONArray array = obj.getJSONArray("list");
			items = new RatingInfo[array.length()];
			parse(array, items);
			// parse stops at the first bad entry and leaves the tail null, so a null last slot
			// makes the whole result null. Example: three entries with the second one broken give
			// [a, null, null], which becomes null.
			if (items.length > 0 && items[items.length - 1] == null) {
				items = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}

	private void parse(JSONArray array, RatingInfo[] list) {

		try {
			for (int i = 0; i < array.length(); i++) {
				RatingInfo item = new RatingInfo();
				JSONObject cat = array.getJSONObject(i);

				item.commentNum = cat.getInt("commentNum");
				item.content = cat.getString("content");
				item.id = cat.getInt("id");
				item.name = cat.getString("name");
				item.time = cat.getString("time");
				item.user_name = cat.getJSONObject("user").getString(
						"username");
				list[i] = item;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
