/*
 * Parses one handler entry: an optional id and name, then a handlerUsages array whose objects are
 * parsed one by one through HandlerUsages.fromJson.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleTest {
    public String name;
    public int id;

    //Usages
    public ArrayList<HandlerUsages> handlerUsagesList;

    public static HandleTest fromJson(JSONObject json) throws Exception {
        HandleTest handleTest = new HandleTest();
        JSONArray jsonArray = null;

        // Absent keys leave the defaults: 0 for id and null for name.
        if (json.has("id")) {
            handleTest.id = json.getInt("id");
        }
        if (json.has("name")) {
            handleTest.name = json.getString("name");
        }

        handleTest.handlerUsagesList = new ArrayList<HandlerUsages>();

        if (json.has("handlerUsages")) {
            jsonArray = json.getJSONArray("handlerUsages");
        }

        // With a missing or empty usages array, the whole entry is dropped by returning null, even
        // if id and name were read.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            handleTest.handlerUsagesList.add(HandlerUsages.fromJson(jsonArray.getJSONObject(i)));
        }

        return handleTest;
    }
}
