/*
 * Maps one JSON object onto a flat record of position and size values, label text, two colors, a
 * key code and a highlight type. Every key is read with a getter that throws when the key is
 * missing, so the method returns either a fully filled record or nothing.
 */
package com.ixsario.center.classes;

import org.json.JSONObject;

public class HandleBlockData {
    public double xPercent;
    public double yPercent;
    public double widthPercent;
    public double heightPercent;
    public String text;
    public int textColor;
    public int textHighlightColor;
    public int keyCode;
    public int highlightType;

    public static HandleBlockData fromJson(JSONObject json) throws Exception {
        HandleBlockData data = new HandleBlockData();
        data.xPercent = json.getDouble("xPercent");
        data.yPercent = json.getDouble("yPercent");
        data.widthPercent = json.getDouble("widthPercent");
        data.heightPercent = json.getDouble("heightPercent");
        data.text = json.getString("text");
        data.textColor = json.getInt("textColor");
        data.textHighlightColor = json.getInt("textHighlightColor");
        data.keyCode = json.getInt("keyCode");
        data.highlightType = json.getInt("highlightType");
        return data;
    }
}
