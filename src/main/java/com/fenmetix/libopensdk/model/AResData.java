/*
 * Holds the outcome of an SDK request: a status string ("ok", "fail" or "network_fail"), an error
 * number and message, and two string-keyed maps named data and extra. Subclasses such as
 * SDKConfigInfo and User are built from a raw AResData whose "jsonData" data entry carries the
 * server reply, and they copy status and error fields onto themselves. toJson serializes only the
 * two maps, not status or errors. Key lookups return an empty string when the key is absent.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AResData {
    /**
     * Written by setSign, setData(key, value) and setData(Map); toJson emits these entries under
     * "data".
     */
    protected Map<String, Object> data = new HashMap<>();
    protected Map<String, Object> extra = new HashMap<>();
    String errorNo;
    String errorMsg;
    String status;

    public void setSign(String sign) {
        data.put("sign", sign);
    }

    /**
     * Returns "" instead of null for a missing key, so String.valueOf(getData("jsonData")) yields
     * an empty string; a key present but mapped to null still returns null because containsKey is
     * true.
     */
    public Object getData(String key) {
        if (data.containsKey(key)) {
            return data.get(key);
        }
        return "";
    }

    public Object getExtra(String key) {
        if (extra.containsKey(key)) {
            return extra.get(key);
        }
        return "";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Compares against the exact literal that setOk stores; any other status text, including one
     * copied from a server reply, counts as not ok.
     */
    public boolean isOk() {
        return status.equals("ok");
    }

    public void setOk() {
        this.status = "ok";
    }

    public void setFail() {
        this.status = "fail";
    }

    public boolean isFail() {
        return status.equals("fail");
    }

    public void setNetworkFail() {
        this.status = "network_fail";
    }

    public boolean isNetworkFail() {
        return status.equals("network_fail");
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Stores the action's numeric code as text, so errorNo is a string whether it comes from here
     * or from a server field.
     */
    public void setError(OpenSDKErrorAction action, String msg) {
        this.errorNo = String.valueOf(action.actionCode);
        this.errorMsg = msg;
    }

    public void setData(String key, String value) {
        this.data.put(key, value);
    }

    public void setExtra(String key, String value) {
        this.extra.put(key, value);
    }

    /**
     * Produces {"data":{...},"extra":{...}} without status or error fields. A JSONException stops
     * the copying, and the partly built object is still returned.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        JSONObject tmpData = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                tmpData.put(entry.getKey(), entry.getValue());
            }

            result.put("data", tmpData);

            tmpData = new JSONObject();
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                tmpData.put(entry.getKey(), entry.getValue());
            }
            result.put("extra", tmpData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Replaces the map reference itself, so later setData(key, value) calls write into the
     * caller's map.
     */
    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
