/*
 * Internal login result hook: the code, the logged-in user and a message travel together.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

/**
 * The SDK's internal login listener (OpenSDKInst.getLoginCallback()), which passes results on to
 * the game's callback.
 */
public interface ILoginListener {
    void onLoginResult(int code, OpenSDKUserInfo userInfo, String message);
}
