/*
 * Describes one page change: the fragment class to act on, an action string that starts as "add",
 * and string arguments collected in a map.
 */
package com.fenmetix.libopensdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the login page to show a fragment. The action tells how: "pop", "remove", "replace",
 * "show", "hide", or by default "add" (open the page). The data become the fragment's arguments.
 */
public class FragmentEvent {
    public static final String ACTION_ADD = "add";

    private final Class<?> fragmentClass;
    private final Map<String, String> data = new HashMap<String, String>();
    private String action = ACTION_ADD;

    public FragmentEvent(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public String getAction() {
        return action;
    }

    /**
     * Any string is kept as given; the action value is not checked here.
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Never null.
     */
    public Map<String, String> getData() {
        // The live map, not a copy, so changes made through it show in the event.
        return data;
    }

    public void setData(String key, String value) {
        // A repeated key overwrites the earlier value.
        data.put(key, value);
    }

    /**
     * Copies the entries.
     */
    public void setData(Map<String, String> data) {
        // Entries of the given map replace existing ones with the same key; a null map throws
        // NullPointerException.
        this.data.putAll(data);
    }

    /**
     * Always empty: no sender sets a type.
     */
    public String getType() {
        return "";
    }
}
