/*
 * JSONUtil converts between org.json objects and Java maps. One method reads an object's top-level
 * entries into a String map. The other builds object text from a map, logging and skipping any
 * entry that JSONObject refuses instead of failing the whole map.
 */
package com.fenmetix.supersdk.utils.data;

import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtil {

    /**
     * The object's top-level entries with every value as text: strings as they are, numbers and
     * booleans as their text, nested objects/arrays as JSON text, JSON null as "".
     */
    public static Map<String, String> getMapFromJSONObj(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // Example: {"a":1,"b":null,"c":{"x":true}} gives a="1", b="" and c="{\"x\":true}". The
            // identity check works because parsed nulls are the single JSONObject.NULL object.
            map.put(key, value == JSONObject.NULL ? "" : String.valueOf(value));
        }
        return map;
    }

    /** Map as JSON object text; null keys are skipped, null values become JSON null. */
    public static String objMapToJsonStr(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            Object value = entry.getValue();
            try {
                // wrap turns nested Maps, Collections and arrays into JSONObject and JSONArray, so
                // they come out as nested JSON rather than as their toString text.
                json.put(entry.getKey(), value == null ? JSONObject.NULL : JSONObject.wrap(value));
            } catch (JSONException e) {
                // e.g. NaN or infinite numbers, which JSON cannot hold
                LogUtil.e("objMapToJsonStr: " + entry.getKey(), e);
            }
        }
        return json.toString();
    }
}
