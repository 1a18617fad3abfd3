/*
 * Builds request parameter maps by adding the common device fields to the caller's parameters.
 */
package com.fenmetix.libopensdk.utils;

import android.text.TextUtils;

import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * Request helpers of the OpenSDK.
 */
public class OpenSDKUtil {

    private OpenSDKUtil() {
    }

    /**
     * A new map with the request parameters plus the common device fields (device_id,
     * device_type "Android" and, when set, the SDK version). Parameters the caller already set are
     * kept as they are.
     */
    public static Map<String, Object> transform(Map<String, Object> params) {
        // The caller's map is never changed; null params give a map holding only the device
        // fields.
        Map<String, Object> result = new HashMap<String, Object>();
        if (params != null) {
            result.putAll(params);
        }
        OpenSDKInst inst = OpenSDKInst.instance();
        putIfAbsent(result, "device_id", inst.getDeviceId());
        putIfAbsent(result, "device_type", "Android");
        putIfAbsent(result, "version", inst.getVersion());
        return result;
    }

    private static void putIfAbsent(Map<String, Object> map, String key, String value) {
        // Example: params {device_id: "abc"} keep "abc", and an empty or null version is left out,
        // so an added field is never sent with an empty value.
        if (!map.containsKey(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
