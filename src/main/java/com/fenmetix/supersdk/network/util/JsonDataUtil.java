/*
 * Serializes a parameter map to JSON text by delegating to JSONUtil.
 */
package com.fenmetix.supersdk.network.util;

import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.Map;

public class JsonDataUtil {
    /** Map as JSON object text, as JSONUtil writes it. */
    public static String mapToJsonObjectStr(Map<String, Object> map) {
        return JSONUtil.objMapToJsonStr(map);
    }
}
