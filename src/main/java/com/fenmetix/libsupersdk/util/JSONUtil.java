/*
 * Thin wrappers over the shared JSONUtil. mapToJsonStr copies the string map into a
 * String-to-Object map, because a Map<String, String> is not a Map<String, Object>. The map must
 * not be null.
 */
package com.fenmetix.libsupersdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 工具（与 com.fenmetix.supersdk.utils.data.JSONUtil 同一实现）。
 */
public class JSONUtil {

    public static String mapToJsonStr(Map<String, String> map) {
        return com.fenmetix.supersdk.utils.data.JSONUtil.objMapToJsonStr(new HashMap<String, Object>(map));
    }

    /**
     * A JSON object's top-level keys with their values as text.
     */
    public static Map<String, String> getMapFromJSONObj(JSONObject json) throws JSONException {
        return com.fenmetix.supersdk.utils.data.JSONUtil.getMapFromJSONObj(json);
    }
}
