package com.fensadex.devlib.component.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensadex.devlib.component.BlockView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of tiles read from JSON of the form
 * {"count":n,"data":[{"id":1000,"below":-1,"right":-1,"xsize":1,"ysize":2,"index":1000,"extra":"{...}"},...]}
 * as XCLocalAPI.categoryListToJsonList writes it. "right" and "below" name the tile this one sits
 * right of and below (-1 for none), xsize and ysize its size in grid cells, and "extra" is a JSON
 * object kept as the tile's extra data. getViews inflates one view per tile.
 */
public class MergePage {

	private final int[] ids;
	private final int[] rights;
	private final int[] belows;
	private final int[] xsizes;
	private final int[] ysizes;
	private final String[] extras;
	private final JSONObject[] extraObjects;

	/**
	 * Parses json; activity is not needed for that, the views are built by getViews.
	 */
	public MergePage(Activity activity, String json) throws JSONException {
		JSONArray data = new JSONObject(json).getJSONArray("data");
		int count = data.length();
		ids = new int[count];
		rights = new int[count];
		belows = new int[count];
		xsizes = new int[count];
		ysizes = new int[count];
		extras = new String[count];
		extraObjects = new JSONObject[count];
		for (int i = 0; i < count; i++) {
			JSONObject block = data.getJSONObject(i);
			ids[i] = block.getInt("id");
			rights[i] = block.getInt("right");
			belows[i] = block.getInt("below");
			xsizes[i] = block.getInt("xsize");
			ysizes[i] = block.getInt("ysize");
			extras[i] = block.getString("extra");
			extraObjects[i] = new JSONObject(extras[i]);
		}
	}

	/**
	 * Inflates layoutId once per tile, with root only supplying layout parameters; a TextView
	 * android.R.id.text1 in the layout shows the tile's "text".
	 */
	public BlockView[] getViews(Activity activity, int layoutId, ViewGroup root) {
		return getViews(activity, layoutId, new String[] { "text" }, new int[] { android.R.id.text1 }, root, null);
	}

	/**
	 * Inflates layoutId once per tile and, for each k, sets the text of the TextView to[k] to the
	 * value of key from[k] in the tile's extra data. root only supplies layout parameters;
	 * inflater defaults to the activity's.
	 */
	public BlockView[] getViews(Activity activity, int layoutId, String[] from, int[] to,
			ViewGroup root, LayoutInflater inflater) {
		if (inflater == null) {
			inflater = LayoutInflater.from(activity);
		}
		BlockView[] views = new BlockView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			View innerView = inflater.inflate(layoutId, root, false);
			if (from != null && to != null) {
				for (int k = 0; k < from.length && k < to.length; k++) {
					View v = innerView.findViewById(to[k]);
					if (v instanceof TextView) {
						((TextView) v).setText(extraObjects[i].optString(from[k]));
					}
				}
			}
			views[i] = new BlockView(ids[i], rights[i], belows[i], xsizes[i], ysizes[i], extras[i], innerView);
		}
		return views;
	}

}
