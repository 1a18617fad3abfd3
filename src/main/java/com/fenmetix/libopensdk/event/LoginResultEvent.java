/*
 * A mutable statistics record: each text field starts as an empty string and the duration at 0.
 * Only the timestamp is fixed, read from the wall clock when the object is built.
 */
package com.fenmetix.libopensdk.event;

/**
 * A login statistics record, handed to IStatisticsCallback by StatisticsManager. The timestamp is
 * the creation time in milliseconds.
 */
public class LoginResultEvent {
    private String type = "";
    private String detail = "";
    private String uid = "";
    private String version = "";
    /**
     * Held as a string, so the sender converts a numeric code such as 1401 itself.
     */
    private String failCode = "";
    private String failInfo = "";
    /**
     * Stays 0 unless setRateTime is called.
     */
    private long rateTime = 0L;
    /**
     * Final and set in the constructor, so it records when the event object was created, not when
     * the record is read or reported.
     */
    private final long timestamp;

    public LoginResultEvent() {
        // Follows the device clock, so a clock change moves it.
        timestamp = System.currentTimeMillis();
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

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    /**
     * Milliseconds from the start of the login to its success.
     */
    public long getRateTime() {
        return rateTime;
    }

    public void setRateTime(long rateTime) {
        this.rateTime = rateTime;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
