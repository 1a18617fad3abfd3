/*
 * Holds the event names and detail labels for login and payment statistics, split into nested
 * classes for a common field, login events, login details, payment events and payment details.
 */
package com.fenmetix.libopensdk.constant;

public class StatisticsKey {
    public static class Common {
        /**
         * Unlike the lowercase keys in DataKeys, these texts are upper case and equal to their
         * constant names, e.g. LOGIN_TYPE is "LOGIN_TYPE".
         */
        public static final String LOGIN_TYPE = "LOGIN_TYPE";
    }

    /**
     * Each of login, register and temporary-account bind has three events on the same stem: the
     * plain name marks the start, and _SUCCESS and _FAIL mark the outcome.
     */
    public static class LoginType {
        public static final String OPENSDK_LOGIN_SUCCESS = "OPENSDK_LOGIN_SUCCESS";  //登录成功
        public static final String OPENSDK_LOGIN = "OPENSDK_LOGIN";  //玩家点击登录
        public static final String OPENSDK_LOGIN_FAIL = "OPENSDK_LOGIN_FAIL";  //登录失败

        public static final String OPENSDK_REGISTER = "OPENSDK_REGISTER";  // 玩家点击注册
        public static final String OPENSDK_REGISTER_SUCCESS = "OPENSDK_REGISTER_SUCCESS"; // 注册成功
        public static final String OPENSDK_REGISTER_FAIL = "OPENSDK_REGISTER_FAIL"; // 注册失败

        public static final String OPENSDK_TEMPORARY_BIND = "OPENSDK_TEMPORARY_BIND";  // 玩家点击临时账号绑定
        public static final String OPENSDK_TEMPORARY_BIND_SUCCESS = "OPENSDK_TEMPORARY_BIND_SUCCESS"; // 临时账号绑定成功
        public static final String OPENSDK_TEMPORARY_BIND_FAIL = "OPENSDK_TEMPORARY_BIND_FAIL"; // 临时账号绑定失败

    }

    public static class LoginDetail {
        public static final String AUTO = "AUTO";
        public static final String TEMPORARY = "TEMPORARY";
        public static final String QQ = "QQ";
        public static final String EMAIL = "EMAIL";
        public static final String PHONE = "PHONE";
        public static final String WECHAT = "WECHAT";
    }

    /**
     * Check and submit steps each have a fail and success pair; order creation has its own pair,
     * plus separate start, selection-UI and cancel events.
     */
    public static class PayType {
        public static final String OPENSDK_PAY_SUB_CHECK_FAIL = "OPENSDK_PAY_SUB_CHECK_FAIL";
        public static final String OPENSDK_PAY_SUB_CHECK_SUCCESS = "OPENSDK_PAY_SUB_CHECK_SUCCESS";
        public static final String OPENSDK_PAY_SUB_SUCCESS = "OPENSDK_PAY_SUB_SUCCESS";
        public static final String OPENSDK_PAY_SUB_FAIL = "OPENSDK_PAY_SUB_FAIL";
        public static final String OPENSDK_PAY_SUB = "OPENSDK_PAY_SUB";   //开始提交支付方式
        public static final String OPENSDK_PAY_SELECT_UI = "OPENSDK_PAY_SELECT_UI";   //开始显示选择支付方式UI
        public static final String OPENSDK_CREATE_ORDER_FAIL = "OPENSDK_CREATE_ORDER_FAIL";  // 创建订单失败
        public static final String OPENSDK_CREATE_ORDER_SUCCESS = "OPENSDK_CREATE_ORDER_SUCCESS"; // 创建订单成功
        public static final String OPENSDK_PAY_CANCEL = "OPENSDK_PAY_CANCEL";  // 支付取消
    }

    /**
     * Only the first two texts differ from their names: ALI is "ALIPAY" and WECHAT_NATIVE is
     * "WECHAT"; the other entries match their names exactly.
     */
    public static class PayDetail {
        public static final String ALI = "ALIPAY";
        public static final String WECHAT_NATIVE = "WECHAT";
        public static final String UNION = "UNION";
        public static final String PAYNOW_WECHAT_NATIVE = "PAYNOW_WECHAT_NATIVE";
        public static final String PAYNOW_WECHAT_H5 = "PAYNOW_WECHAT_H5";
        public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
        public static final String PAY_CANCEL = "PAY_CANCEL";
    }

}
