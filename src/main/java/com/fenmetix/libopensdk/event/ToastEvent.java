/*
 * Describes one update of the login page. Its code, message and type are fixed when it is built,
 * while its action and a string map can still change. The two-argument constructor sets the code
 * to the empty string. The action starts empty and holds whichever of hide(), show() or replace()
 * ran last.
 */
package com.fenmetix.libopensdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Progress or result of a login for the login page. The type is "login_waiting",
 * "login_success", "device_login_success" or "login_fail"; the code is the server's error number
 * of a failure; hide(), show() and replace() set the action.
 */
public class ToastEvent {
    private final String code;
    private final String msg;
    private final String type;
    private String action = "";
    /**
     * Extra string values for the receiver; setting a key again replaces the earlier value.
     */
    private final Map<String, String> data = new HashMap<String, String>();

    public ToastEvent(String msg, String type) {
        this("", msg, type);
    }

    public ToastEvent(String code, String msg, String type) {
        this.code = code;
        this.msg = msg;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public void hide() {
        action = "hide";
    }

    public void show() {
        action = "show";
    }

    public void replace() {
        action = "replace";
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getData(String key) {
        return data.get(key);
    }
}
