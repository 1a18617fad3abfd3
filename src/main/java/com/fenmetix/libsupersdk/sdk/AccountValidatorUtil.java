/*
 * Matches a whole string against one fixed mobile-number pattern; e.g. "13800138000" matches,
 * while "12800138000" fails on its second digit.
 */
package com.fenmetix.libsupersdk.sdk;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class AccountValidatorUtil {
    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
