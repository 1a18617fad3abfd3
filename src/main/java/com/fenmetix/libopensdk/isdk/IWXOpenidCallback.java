/*
 * A single hook that receives the openid as a plain string.
 */
package com.fenmetix.libopensdk.isdk;

/**
 * Receives the user's WeChat openid asked for with OpenSDK.getWXOpenid.
 */
public interface IWXOpenidCallback {
    void onResult(String openId);
}
