/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth). The real SDK signs the user in through the QQ
 * app or a web page; this stand-in is a sign-in service stand-in: login opens nothing and answers,
 * later on the main thread, with a QQ openid and access token generated from a counter.
 */
package com.tencent.tauth;

/**
 * Result of a QQ Connect call.
 */
public interface IUiListener {
    /** response: for login, a JSONObject with openid, access_token and expires_in. */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
