/*
 * Turns a JSON object's top-level entries into a plain map.
 */
package com.fenmetix.libopensdk.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers of the OpenSDK.
 */
public class JSONUtil {

    private JSONUtil() {
    }

    /**
     * The top-level entries of a JSON object as a map (values as org.json gives them, JSON null as
     * null).
     */
    public static Map<String, Object> getMapFromJSONObj(JSONObject obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = obj.opt(key);
            // A JSON null becomes a Java null, but the key stays, so containsKey is true while get
            // returns null. Nested values stay JSONObject or JSONArray.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
