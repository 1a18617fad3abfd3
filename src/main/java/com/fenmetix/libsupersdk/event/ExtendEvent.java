/*
 * The map is copied into the event, so a null map leaves no data and getData("ext") returns "".
 */
package com.fenmetix.libsupersdk.event;

import java.util.Map;

/**
 * Posted by SuperSDK.extend; data carries "ext" (the request name, e.g. "GetOpenid") and its
 * parameters.
 */
public class ExtendEvent extends BaseEvent {
    public ExtendEvent(Map<String, String> data) {
        setData(data);
    }
}
