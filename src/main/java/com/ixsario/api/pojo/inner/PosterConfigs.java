/*
 * Maps a poster configuration JSON object onto fields, reading id and status as integers and
 * keeping the other values, including the section start and end times, as the strings getString
 * returns.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class PosterConfigs implements Serializable{

	private static final long serialVersionUID = -1976657580137089188L;
	public int id;
	public int status;
	public String description;
	public String startSectionTime;
	public String posterContentId;
	public String serverId;
	public String endSectionTime;
	public String identifier;
	
	/**
	 * Spelled formJson rather than fromJson, so callers must use this name. Absent keys leave ints
	 * at 0 and strings null; a present value that cannot be read as the field's type throws to the
	 * caller.
	 */
	public static PosterConfigs formJson(JSONObject json) throws Exception{
		PosterConfigs posterconfigs = new PosterConfigs();
		
		if (json.has("id")) {
			posterconfigs.id =  json.getInt("id");
		}
		
		if (json.has("status")) {
			posterconfigs.status =  json.getInt("status");
		}
		
		if (json.has("description")) {
			posterconfigs.description =  json.getString("description");
		}
		
		if (json.has("startSectionTime")) {
			posterconfigs.startSectionTime =  json.getString("startSectionTime");
		}
		
		if (json.has("posterContentId")) {
			posterconfigs.posterContentId =  json.getString("posterContentId");
		}
		if (json.has("serverId")) {
			posterconfigs.serverId =  json.getString("serverId");
		}
		
		if (json.has("endSectionTime")) {
			posterconfigs.endSectionTime =  json.getString("endSectionTime");
		}
		
		if (json.has("identifier")) {
			posterconfigs.identifier =  json.getString("identifier");
		}
		return posterconfigs;
	}
	
}
