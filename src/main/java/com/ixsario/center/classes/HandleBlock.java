/*
 * Builds a block layout from JSON. The helpType array sets the slot count, and each type value N
 * selects the data_N array and the extra_N object. These fill the same index of data and extra, so
 * the three arrays always have the same length and stay index-aligned.
 */
package com.ixsario.center.classes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandleBlock {
    public int[] helpType;
    public List<HandleBlockData>[] data;
    public HandleBlockExtra[] extra;

    public static HandleBlock fromJson(JSONObject json) throws Exception {
        HandleBlock data = new HandleBlock();
        JSONArray jArrHelpType = json.getJSONArray("helpType");
        data.helpType = new int[jArrHelpType.length()];
        data.data = new List[jArrHelpType.length()];
        data.extra = new HandleBlockExtra[jArrHelpType.length()];
        for (int i = 0; i < jArrHelpType.length(); i++) {
            data.helpType[i] = jArrHelpType.getInt(i);
            data.data[i] = new ArrayList<HandleBlockData>();
            // For helpType [2, 5] this reads data_2 and then data_5. org.json throws JSONException
            // on a missing key, so every listed type needs both its data and extra entries.
            JSONArray jarrData = json.getJSONArray(String.format("data_%d", data.helpType[i]));
            if (jarrData != null) {
                for (int j = 0; j < jarrData.length(); j++) {
                    data.data[i].add(HandleBlockData.fromJson(jarrData.getJSONObject(j)));
                }
            }
            data.extra[i] = HandleBlockExtra.fromJson(json.getJSONObject(String.format("extra_%d", data.helpType[i])));
        }
        return data;
    }
}
