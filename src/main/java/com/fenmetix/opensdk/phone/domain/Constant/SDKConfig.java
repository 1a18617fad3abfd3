/*
 * Holds shared string keys for phone number, captcha and password values.
 */
package com.fenmetix.opensdk.phone.domain.Constant;

public class SDKConfig {
    public static final String PHONE_NUMBER = "phone_number";
    public static final String CAPTCHA = "captcha";
    public static final String PASSWORD = "password";
}
