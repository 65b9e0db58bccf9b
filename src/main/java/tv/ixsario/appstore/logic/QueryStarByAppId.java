/*
 * Requests the star distribution for an app id. It returns the five counts from the reply's
 * "commentDto" object, with one star at index 0 up to five stars at index 4.
 */
package tv.ixsario.appstore.logic;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStarByAppId extends Request {
	
	private int appId;
	
	public QueryStarByAppId(IResponseHandler respHandler, Context ctx, int appId) {
		
		super(respHandler, ctx);
		
		mFace = "queryStarByAppId";
		
		this.appId = appId;
	}

	@Override
	protected void setParameters(HashMap<String, String> parameter) throws IOException {
		parameter.put("appId", appId + "");
	}

	@Override
	protected Object parseResponse(Request req, JSONObject obj) throws IOException {
		
		// Always a five-element array. Counts not read before a JSONException stay 0, so a missing
		// commentDto gives all zeros.
		int[] data = new int[5];
		
		try {
			JSONObject jobj = obj.getJSONObject("commentDto");
			data[0] = jobj.getInt("oneStar");
			data[1] = jobj.getInt("twoStar");
			data[2] = jobj.getInt("threeStar");
			data[3] = jobj.getInt("fourStar");
			data[4] = jobj.getInt("fiveStar");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
}
