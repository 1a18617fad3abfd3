/*
 * Each code is public and final; ErrorInfo copies it with the constant's name, e.g. SDK_PAY_FAIL
 * gives 3202.
 */
package com.fenmetix.libsupersdk.constants;

/**
 * Error kinds the SuperSDK reports to the game, each with its numeric code.
 */
public enum ErrorAction {
    SDK_INIT_FAILED(3001),
    SDK_LOGIN_FAILED(3101),
    GET_ORDERID_ERROR(3201),
    SDK_PAY_FAIL(3202);

    public final int errorCode;

    ErrorAction(int errorCode) {
        this.errorCode = errorCode;
    }
}
