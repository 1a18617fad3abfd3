/*
 * Callbacks through which every SuperSDK result reaches the game: one success, cancel or failure
 * method per operation, plus the extend answer.
 */
package com.fenmetix.libsupersdk;

import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;

/**
 * The game's listener, given to SuperSDK.init. Every method is called on the main thread.
 */
public interface SuperSDKListener {
    void onInitSuccess();

    void onInitFail(ErrorInfo errorInfo);

    /**
     * @param user data: uid, token (SuperSDK user), openid (OpenSDK open_id); extras added by the
     *             login plug-in (AndOpenSDK: avatar, nickName, openid = platform uid)
     */
    void onLoginSuccess(AResData user);

    /**
     * Cancel carries no ErrorInfo and only failures do, so the game can tell a user backing out
     * from an error.
     */
    void onLoginCancel();

    void onLoginFail(ErrorInfo errorInfo);

    void onLogoutSuccess();

    /**
     * Answer to SuperSDK.extend (e.g. ext "GetOpenid" gives data "openid").
     */
    void onExtend(AResData data);

    /**
     * @param payInfo the SuperSDK order that is paid (order id, product, amount, currency)
     */
    void onPaySuccess(PayInfo payInfo);

    void onPayCancel();

    void onPayFail(ErrorInfo errorInfo);
}
