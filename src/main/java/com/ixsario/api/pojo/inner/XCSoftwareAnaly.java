/*
 * Reads three counters from JSON: a score, a comment count and a download count. Any absent key
 * leaves its counter at 0, so a sent 0 cannot be told apart from a missing key.
 */
package com.ixsario.api.pojo.inner;

import org.json.JSONObject;

public class XCSoftwareAnaly {
	public int score;
	public int commentTimes;
	public int downloadTimes;
	
	public static XCSoftwareAnaly fromJson(JSONObject json) throws Exception {

		XCSoftwareAnaly xcSoftwareAnaly = new XCSoftwareAnaly();
		
		if (json.has("score")) {
			xcSoftwareAnaly.score = json.getInt("score");
		}
		if (json.has("commentTimes")) {
			xcSoftwareAnaly.commentTimes = json.getInt("commentTimes");
		}
		if (json.has("downloadTimes")) {
			xcSoftwareAnaly.downloadTimes = json.getInt("downloadTimes");
		}
		
		return xcSoftwareAnaly;
		
	}
}
