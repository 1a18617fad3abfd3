/*
 * Internal pay result hook: the code, the paid order and a message travel together.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKPayInfo;

/**
 * The SDK's internal pay listener (OpenSDKInst.getPayCallback()), which passes results on to the
 * game's callback.
 */
public interface IPayListener {
    void onPayResult(int code, OpenSDKPayInfo payInfo, String message);
}
