/*
 * Bus event payload: an optional Context, a string map and an object map. Posters fill them and
 * handlers read them. getData(key) never returns null; getObjData does for an absent key.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SuperSDK bus events: an optional context, string data and object data.
 */
public class BaseEvent {
    private Context context;
    private Map<String, String> data = new HashMap<String, String>();
    private Map<String, Object> objData = new HashMap<String, Object>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Copies the entries, so later changes to the caller's map do not reach the event.
     */
    public void setData(Map<String, String> data) {
        // A new map replaces the old one, so a map taken from getData() earlier keeps its old
        // entries; null leaves the data empty.
        this.data = new HashMap<String, String>();
        if (data != null) {
            this.data.putAll(data);
        }
    }

    /**
     * Returns "" for an absent key or a null value, never null.
     */
    public String getData(String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }

    public void setData(String key, String value) {
        // Writes into the current map; a null value is stored and reads back as "" through
        // getData(key).
        data.put(key, value);
    }

    /**
     * Returns null for an absent key.
     */
    public Object getObjData(String key) {
        return objData.get(key);
    }

    public void setObjData(String key, Object value) {
        objData.put(key, value);
    }
}
