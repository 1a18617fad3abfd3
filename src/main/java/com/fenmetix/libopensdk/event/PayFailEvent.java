/*
 * A mutable record of four text fields, each starting as an empty string rather than null and
 * filled by the posting plug-in through setters.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted by a pay plug-in when the pay platform failed: the message goes to the game's pay
 * callback, the type, detail and order id to the statistics.
 */
public class PayFailEvent {
    private String errorMsg = "";
    private String type = "";
    private String detail = "";
    private String orderId = "";

    public PayFailEvent() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        // Stored as a plain string; no format is checked.
        this.orderId = orderId;
    }
}
