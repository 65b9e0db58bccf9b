/*
 * Fetches the whole category tree. parseResponse turns the reply's "list" array into
 * AppCatgoryItem entries. parse recurses into each entry's nested "list" and tags children with
 * the parent's id, and top-level entries with -1. After each level is filled, compact drops the
 * slots left null by entries that failed to parse.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.model.AppCatgoryItem;

public class GetAllCatalog extends Request {
		
	public GetAllCatalog(IResponseHandler respHandler, Context ctx) {
		
		super(respHandler, ctx);
		
		mFace = "getAllCatgory";
	}

	@Override
	protected void setParameters(HashMap<String, String> parameter) throws IOException {
	}

	@Override
	protected Object parseResponse(Request req, JSONObject obj) throws IOException {
		
		AppCatgoryItem[] items = null;
		
		try {
			JSONArray array = obj.getJSONArray("list");
			items = new AppCatgoryItem[array.length()];
			parse(array,items, -1);
			items = compact(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return items;
	}
	
	/**
	 * Returns the same array when nothing in it is null. Otherwise it copies the non-null items in
	 * order. Example: [a, null, b] counts n = 2 and yields [a, b].
	 */
	private static AppCatgoryItem[] compact(AppCatgoryItem[] list) {
		int n = 0;
		for (AppCatgoryItem it : list)
			if (it != null) n++;
		if (n == list.length)
			return list;
		AppCatgoryItem[] out = new AppCatgoryItem[n];
		int j = 0;
		for (AppCatgoryItem it : list)
			if (it != null) out[j++] = it;
		return out;
	}
	
	private void parse(JSONArray array, AppCatgoryItem[] list, int parentId){
		
			for(int i = 0; i < array.length(); i++){
			try{
				AppCatgoryItem item = new AppCatgoryItem();
				JSONObject cat = array.getJSONObject(i);
				item.parentId = parentId;
				item.id = cat.getInt("id");
				// A null name or note becomes "unkown". Names are trimmed and notes are not.
				if(cat.isNull("name"))
					item.name = "unkown";
				else
					item.name = cat.getString("name").trim();
				if(cat.isNull("note"))
					item.note = "unkown";
				else
					item.note = cat.getString("note");
				if (!cat.isNull("list")) {
					JSONArray carray = cat.getJSONArray("list");
					AppCatgoryItem[] items = new AppCatgoryItem[carray.length()];
					item.list = items;
					parse(carray, item.list, item.id);
					item.list = compact(item.list);
				}
				// Assigned only after every field has parsed, so a JSONException leaves list[i]
				// null for compact to remove.
				list[i] = item;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		
	}
}
