/*
 * Parses level records and card values from two nested JSON objects into flat fields. fromJson
 * scans numbered keys in each, keeping every level found and the count of card slots in use.
 */
package com.ixsario.api.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XCActivity implements Serializable {
	
	private static final long serialVersionUID = -7916994391400175246L;
		public int cardscount1;
		public int cardscount2;
		public int cardscount3;
		public int cardscount4;
		public int cardscount5;
		public int cardscount6;
		public int cardscount7;
		public int cardscount8;
		public int cardscount9;
		public int cardscount10;
		public List<Integer> levelcount = new ArrayList<Integer>();
		public int levelnum;
		public int cardvalues;
		public int cardnum;
		public int[] cardvaluesAll;
		public String allstr;

	public static XCActivity fromJson(JSONObject json) throws Exception {
		XCActivity data = new XCActivity();
		// Both nested objects are required, and getJSONObject throws if either is absent.
		JSONObject updateRecord = json.getJSONObject("updateRecord");
		JSONObject cardValue = json.getJSONObject("cardValue");
		// Keys "1" to "90" are checked in ascending order. levelcount collects every present
		// level, and levelnum and cardvalues end at the highest one. Keys 3 and 7 give [3, 7],
		// levelnum 7 and the value under "7".
		for(int i=1;i<91;i++){
			if(updateRecord.has(i+"")){
				data.levelnum = i;
				data.cardvalues = updateRecord.getInt(i+"");
				data.levelcount.add(data.levelnum);
			}
		}
		// Card keys "0" to "9" fill cardscount1 to cardscount10. cardnum becomes the highest
		// present key plus one, so keys "0" and "4" alone give cardnum 5.
		if(cardValue.has("0")){
			data.cardnum = 1;
			data.cardscount1 = cardValue.getInt("0");
		}
		if(cardValue.has("1")){
			data.cardnum = 2;
			data.cardscount2 = cardValue.getInt("1");
		}
		if(cardValue.has("2")){
			data.cardnum = 3;
			data.cardscount3 = cardValue.getInt("2");
		}
		if(cardValue.has("3")){
			data.cardnum = 4;
			data.cardscount4 = cardValue.getInt("3");
		}
		if(cardValue.has("4")){
			data.cardnum = 5;
			data.cardscount5 = cardValue.getInt("4");
		}
		if(cardValue.has("5")){
			data.cardnum = 6;
			data.cardscount6 = cardValue.getInt("5");
		}
		if(cardValue.has("6")){
			data.cardnum = 7;
			data.cardscount7 = cardValue.getInt("6");
		}
		if(cardValue.has("7")){
			data.cardnum = 8;
			data.cardscount8 = cardValue.getInt("7");
		}
		if(cardValue.has("8")){
			data.cardnum = 9;
			data.cardscount9 = cardValue.getInt("8");
		}
		if(cardValue.has("9")){
			data.cardnum = 10;
			data.cardscount10 = cardValue.getInt("9");
		}
		return data;
	}

}
