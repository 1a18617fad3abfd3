/*
 * Holds one order id and an optional map of platform data, and turns them into the JSON object
 * sent when the order is checked.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * An order whose result has not been checked yet, kept by OrderManager: its id and the pay
 * platform data sent with the check.
 */
public class LocalPayInfo {
    private String orderId;
    private Map<String, Object> platformData;

    public LocalPayInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * May be null.
     */
    public Map<String, Object> getPlatformData() {
        return platformData;
    }

    public void setPlatformData(Map<String, Object> platformData) {
        this.platformData = platformData;
    }

    /**
     * {"id": orderId, "extra": {platform data}}; "extra" is left out when there is no platform
     * data.
     */
    public JSONObject convertJSON() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", orderId);
            if (platformData != null) {
                JSONObject extra = new JSONObject();
                // Each entry is copied as it is into extra. Example: id "A1" with {"token":"x"}
                // gives {"id":"A1","extra":{"token":"x"}}.
                for (Map.Entry<String, Object> entry : platformData.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
                obj.put("extra", extra);
            }
        } catch (JSONException e) {
            // A put that fails is logged, and the object built so far is returned.
            LogUtil.e("LocalPayInfo", e);
        }
        return obj;
    }
}
