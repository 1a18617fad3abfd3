/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth). The real SDK signs the user in through the QQ
 * app or a web page; this stand-in is a sign-in service stand-in: login opens nothing and answers,
 * later on the main thread, with a QQ openid and access token generated from a counter.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
