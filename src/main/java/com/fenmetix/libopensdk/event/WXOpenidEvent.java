/*
 * Carries no data; posting the event is itself the request.
 */
package com.fenmetix.libopensdk.event;

/**
 * Asks the WeChat plug-in for the user's WeChat openid (OpenSDK.getWXOpenid).
 */
public class WXOpenidEvent {

    public WXOpenidEvent() {
    }
}
