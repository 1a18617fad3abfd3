package com.fenmetix.supersdk.network.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonDataUtil {
    /** Map as JSON object text; null keys are skipped, null values become JSON null. */
    public static String mapToJsonObjectStr(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        if (map == null) {
            return json.toString();
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            Object value = entry.getValue();
            try {
                json.put(entry.getKey(), value == null ? JSONObject.NULL : JSONObject.wrap(value));
            } catch (JSONException e) {
                // e.g. NaN or infinite numbers, which JSON cannot hold
                HttpLogUtil.e("mapToJsonObjectStr: " + e.toString());
            }
        }
        return json.toString();
    }
}
