/*
 * setParam stores the given map itself, not a copy: later changes by the caller show through, and
 * null makes getParam return null.
 */
package com.fenmetix.libsupersdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted by a plug-in for other plug-ins: a type (e.g. "OpenSDKReport") and its parameters.
 */
public class PluginEvent extends BaseEvent {
    private String type;
    private Map<String, String> param = new HashMap<String, String>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
