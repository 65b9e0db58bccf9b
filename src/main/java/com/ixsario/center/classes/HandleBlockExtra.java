/*
 * Reads the two URL strings of one extra object. A missing key throws, so both fields are set
 * whenever a value is returned.
 */
package com.ixsario.center.classes;

import org.json.JSONObject;

public class HandleBlockExtra {
    public String backgroundUrl;
    public String overlayUrl;

    public static HandleBlockExtra fromJson(JSONObject json) throws Exception {
        HandleBlockExtra data = new HandleBlockExtra();
        data.backgroundUrl = json.getString("backgroundUrl");
        data.overlayUrl = json.getString("overlayUrl");
        return data;
    }
}
