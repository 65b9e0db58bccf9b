/*
 * Maps one poster content JSON object onto fields: id, merchantId and type as integers, and title,
 * name, description, href, serverId and two image paths as strings.
 */
package com.ixsario.api.pojo.inner;

import java.io.Serializable;

import org.json.JSONObject;

public class PosterContents implements Serializable {

	private static final long serialVersionUID = -7169821906477413326L;
	public int id;
	public String title;
	public String smallImagePath;
	public String imagePath;
	public String description;
	public String name;
	public int merchantId;
	/**
	 * Read as a string here, unlike the integer serverId in the app records of this package.
	 */
	public String serverId;
	public int type;
	public String href;
	
	/**
	 * Uses the same formJson spelling as PosterConfigs. Keys are optional; a missing one leaves
	 * the default (0 or null), while a present value that getInt cannot convert throws and no
	 * object is returned.
	 */
	public static PosterContents formJson(JSONObject json) throws Exception{
		PosterContents posterContents = new PosterContents();
		
		if (json.has("id")) {
			posterContents.id =  json.getInt("id");
		}
		
		if (json.has("title")) {
			posterContents.title =  json.getString("title");
		}
		
		if (json.has("smallImagePath")) {
			posterContents.smallImagePath =  json.getString("smallImagePath");
		}
		
		if (json.has("imagePath")) {
			posterContents.imagePath =  json.getString("imagePath");
		}
		
		if (json.has("description")) {
			posterContents.description =  json.getString("description");
		}
		
		if (json.has("name")) {
			posterContents.name =  json.getString("name");
		}
		if (json.has("merchantId")) {
			posterContents.merchantId =  json.getInt("merchantId");
		}
		
		if (json.has("serverId")) {
			posterContents.serverId =  json.getString("serverId");
		}
		
		if (json.has("type")) {
			posterContents.type =  json.getInt("type");
		}
		
		if (json.has("href")) {
			posterContents.href =  json.getString("href");
		}
		return posterContents;
	}
}
