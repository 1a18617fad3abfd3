/*
 * A mutable pay statistics record of seven text fields set through setters; six start as empty
 * strings.
 */
package com.fenmetix.libopensdk.event;

/**
 * A pay statistics record, handed to IStatisticsCallback by StatisticsManager. The detail stays
 * null unless one is set.
 */
public class PayResultEvent {
    private String type = "";
    private String detail = null;
    private String orderId = "";
    /**
     * A second order reference held beside orderId; the two are never linked or checked against
     * each other here.
     */
    private String cpOrderId = "";
    private String failInfo = "";
    private String uid = "";
    private String version = "";

    public PayResultEvent() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        // Unlike the other getters, this one can return null, so consumers must check it before
        // use.
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
