/*
 * Immutable failure report handed to ICallback.onFailure, joining an Error's code and constant
 * name with a free-text message.
 */
package com.fenmetix.supersdk.network.constants;

public class ErrorInfo {
    private int errorCode;
    private String errorMsg;
    private String errorName;

    /**
     * Both the code and the name are read from the enum, so a null error throws here; errorNo is
     * unboxed into the int field.
     */
    public ErrorInfo(Error error, String errorMsg) {
        this.errorCode = error.errorNo;
        this.errorMsg = errorMsg;
        this.errorName = error.name();
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getErrorName() {
        return this.errorName;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String toString() {
        return "ErrorInfo{errorMsg='" + this.errorMsg + "', errorName='" + this.errorName + "', errorCode=" + this.errorCode + '}';
    }
}
