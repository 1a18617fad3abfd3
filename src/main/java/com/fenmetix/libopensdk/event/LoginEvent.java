/*
 * Bundles a login type string, empty by default, with string arguments for the page the plug-in
 * opens.
 */
package com.fenmetix.libopensdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the login plug-ins for a login kind ("Mobile", "Quick", "QQ", "WeChatLogin",
 * "TemporaryAutoLogin", "SwitchAccount", ...). The data and the action travel on to the page the
 * plug-in opens.
 */
public class LoginEvent {
    /**
     * Starts empty rather than null, so subscribers can compare it without a null check unless
     * setLoginType(null) was called.
     */
    private String loginType = "";
    private final Map<String, String> data = new HashMap<String, String>();

    public LoginEvent() {
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setData(String key, String value) {
        // A repeated key overwrites the earlier value.
        data.put(key, value);
    }

    /**
     * Never null.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * The fragment action of the page the plug-in opens: always "add", as no sender sets another.
     */
    public String getAction() {
        return FragmentEvent.ACTION_ADD;
    }
}
