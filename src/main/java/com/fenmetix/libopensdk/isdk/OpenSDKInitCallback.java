/*
 * A single hook that receives the init result code and a message.
 */
package com.fenmetix.libopensdk.isdk;

/**
 * The game's init callback: code is OpenSDKUserAction INIT_SUCCESS or INIT_FAIL.
 */
public interface OpenSDKInitCallback {
    void onInitResult(int code, String msg);
}
