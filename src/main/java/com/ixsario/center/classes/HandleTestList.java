/*
 * Turns the handlers array into a list of HandleTest objects, one per array element, in array
 * order.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleTestList {

    public static ArrayList<HandleTest> fromJson(JSONObject json) throws Exception {
        ArrayList<HandleTest> arrayList = new ArrayList<HandleTest>();
        JSONArray jarrhandlers = null;

        if (json.has("handlers")) {
            jarrhandlers = json.getJSONArray("handlers");
        }

        // A missing or empty array gives null rather than an empty list, so callers must check for
        // null.
        if (jarrhandlers == null || jarrhandlers.length() <= 0) {
            return null;
        }

        for (int i = 0; i < jarrhandlers.length(); i++) {
            // An element without usages comes back as null and is still added, so the list may
            // hold null entries.
            arrayList.add(HandleTest.fromJson(jarrhandlers.getJSONObject(i)));
        }

        return arrayList;
    }
}
