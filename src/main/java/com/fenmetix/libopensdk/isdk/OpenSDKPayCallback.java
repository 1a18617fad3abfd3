/*
 * A single hook for the game: the result code, paid order and a message arrive together.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKPayInfo;

/**
 * The game's pay callback: code is an OpenSDKPayAction code; payInfo is set for PAY_SUCCESS.
 */
public interface OpenSDKPayCallback {
    void onPayResult(int code, OpenSDKPayInfo payInfo, String message);
}
