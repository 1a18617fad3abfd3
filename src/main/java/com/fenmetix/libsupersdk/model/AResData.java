/*
 * Result of a server call. status starts as "fail"; ok() sets "ok" and setFail sets "fail" with a
 * code and message. SDKUtil.parse fills data from the server's data object. Getters return "" for
 * absent keys, so callers can test for empty text rather than null.
 */
package com.fenmetix.libsupersdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Result holder: status "ok" or "fail", the server's data and extras added by plug-ins.
 */
public class AResData {
    protected Map<String, String> data = new HashMap<String, String>();
    protected Map<String, String> extra = new HashMap<String, String>();
    /**
     * A new object is not ok until ok() is called.
     */
    protected String status = "fail";
    protected String errorNo;
    protected String errorMsg;

    public void ok() {
        // Leaves errorNo and errorMsg unchanged.
        this.status = "ok";
    }

    public void setFail(String errorNo, String errorMsg) {
        this.status = "fail";
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    public boolean isOk() {
        return "ok".equals(status);
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns "" for an absent key or a null value.
     */
    public String getData(String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    /**
     * Returns "" for an absent key or a null value.
     */
    public String getExtra(String key) {
        String value = extra.get(key);
        return value == null ? "" : value;
    }

    public void setExtra(String key, String value) {
        extra.put(key, value);
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
