/*
 * Parses one usage object: id, TypeFlag, a color pair, two image strings and a keys array parsed
 * through Keys.fromJson. Every key is optional, and absent ones leave their field at 0 or null.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlerUsages {
    public int id;
    //default color and change Color
    public HandlerColor handlerColor;
    public int typeFlag;
    public String sureImage;
    public String backgroundUrl;
    //Keycode
    public ArrayList<Keys> keysList;

    public static HandlerUsages fromJson(JSONObject json) throws Exception {
        HandlerUsages handlerUsages = new HandlerUsages();
        JSONArray jsonArray = null;

        if (json.has("id")) {
            handlerUsages.id = json.getInt("id");
        }
        // The JSON key is TypeFlag with a capital T, unlike the field name.
        if (json.has("TypeFlag")) {
            handlerUsages.typeFlag = json.getInt("TypeFlag");
        }

        // The string "3,7" gives defaultColor 3 and changeCloor 7. A single value or an empty
        // string leaves handlerColor null, and parts after the second are ignored. A non-integer
        // part such as " 7" throws NumberFormatException.
        if (json.has("color")) {
            String colorStr = json.getString("color");
            String[] coString = null;
            if (colorStr != null && !colorStr.equals("")) {
                coString = colorStr.split(",");
            }

            if (coString != null && coString.length > 1) {
                handlerUsages.handlerColor = new HandlerColor();
                handlerUsages.handlerColor.defaultColor = Integer.valueOf(coString[0]);
                handlerUsages.handlerColor.changeCloor = Integer.valueOf(coString[1]);
            }
        }

        //确定和取消的提示图片的背景
        if (json.has("sureImage")) {
            handlerUsages.sureImage = json.getString("sureImage");
        }

        if (json.has("backgroundUrl")) {
            handlerUsages.backgroundUrl = json.getString("backgroundUrl");
        }

        if (json.has("keys")) {
            jsonArray = json.getJSONArray("keys");
        }

        // With no keys, keysList is left null rather than empty, so readers must check it for
        // null.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return handlerUsages;
        }

        handlerUsages.keysList = new ArrayList<Keys>();
        for (int i = 0; i < jsonArray.length(); i++) {
            handlerUsages.keysList.add(Keys.fromJson(jsonArray.getJSONObject(i)));
        }

        return handlerUsages;
    }
}
