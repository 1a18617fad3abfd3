/*
 * Holds string key-value arguments for the bind-mobile page, in a map created with the event.
 */
package com.fenmetix.libopensdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the bind-mobile page; the data become the page's arguments (for example
 * pay_bind="true").
 */
public class BindMobileEvent {
    private final Map<String, String> data = new HashMap<String, String>();

    public BindMobileEvent() {
    }

    public void setData(String key, String value) {
        // A repeated key overwrites the earlier value; the map is returned live, not copied.
        data.put(key, value);
    }

    /**
     * Never null.
     */
    public Map<String, String> getData() {
        return data;
    }
}
