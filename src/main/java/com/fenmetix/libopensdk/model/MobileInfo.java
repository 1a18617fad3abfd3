/*
 * Each setter stores one request parameter in the inherited data map under a fixed key, so the
 * object itself serves as the request's parameter map.
 */
package com.fenmetix.libopensdk.model;

/**
 * Parameters of an SMS code request; getData() is the request map (mobile, target, country,
 * target_id).
 */
public class MobileInfo extends AResData {

    public MobileInfo() {
    }

    public void setPhoneNumber(String phoneNumber) {
        setData("mobile", phoneNumber);
    }

    /**
     * "mobile_login" or "mobile_register".
     */
    public void setTarget(String target) {
        setData("target", target);
    }

    /**
     * ISO region code, for example "CN".
     */
    public void setCountry(String country) {
        setData("country", country);
    }

    /**
     * The device id.
     */
    public void setTargetId(String targetId) {
        setData("target_id", targetId);
    }
}
