package com.fenmetix.libopensdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the login plug-ins for a login kind ("Mobile", "Quick", "QQ", "WeChatLogin",
 * "TemporaryAutoLogin", "SwitchAccount", ...). The data and the action travel on to the page the
 * plug-in opens.
 */
public class LoginEvent {
    private String loginType = "";
    private final Map<String, String> data = new HashMap<String, String>();
    private String action = FragmentEvent.ACTION_ADD;

    public LoginEvent() {
    }

    /**
     * Never null.
     */
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType != null ? loginType : "";
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    /**
     * Never null.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Never null; the fragment action of the page the plug-in opens.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        if (action != null) {
            this.action = action;
        }
    }
}
