/*
 * Copies an ErrorAction's code and constant name at construction, e.g. SDK_LOGIN_FAILED gives code
 * 3101 and name "SDK_LOGIN_FAILED"; only the message comes from the caller.
 */
package com.fenmetix.libsupersdk.model;

import com.fenmetix.libsupersdk.constants.ErrorAction;

/**
 * An error reported to the game: the ErrorAction's code and name plus a message (may be null).
 */
public class ErrorInfo {
    private int errorCode;
    private String errorMsg;
    private String errorName;

    /**
     * action must not be null, because its fields are read at once.
     */
    public ErrorInfo(ErrorAction action, String errorMsg) {
        this.errorCode = action.errorCode;
        this.errorMsg = errorMsg;
        this.errorName = action.name();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorName() {
        return errorName;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorMsg='" + errorMsg + "', errorName='" + errorName + "', errorCode=" + errorCode + '}';
    }
}
