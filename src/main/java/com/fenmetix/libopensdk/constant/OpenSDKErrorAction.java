/*
 * Enumerates the errors the SDK reports on its own, each with a fixed integer code in actionCode
 * that does not depend on declaration order.
 */
package com.fenmetix.libopensdk.constant;

/**
 * Errors raised by the SDK itself (not by the server), 14xx. AResData stores the code as its
 * error number, so the codes stay clear of the server's error numbers such as "1013".
 */
public enum OpenSDKErrorAction {
    SDK_NETWORK_ERROR(1401), SDK_JSON_PARSE_ERROR(1402);

    public final int actionCode;

    private OpenSDKErrorAction(int actionCode) {
        this.actionCode = actionCode;
    }
}
