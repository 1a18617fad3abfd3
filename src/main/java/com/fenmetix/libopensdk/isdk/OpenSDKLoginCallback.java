/*
 * A single hook for the game: the result code, user info and a message arrive together.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

/**
 * The game's login callback: code is an OpenSDKUserAction login or logout code.
 */
public interface OpenSDKLoginCallback {
    void onLoginResult(int code, OpenSDKUserInfo userInfo, String message);
}
