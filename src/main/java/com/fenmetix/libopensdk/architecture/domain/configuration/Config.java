/*
 * Holds the relative request paths of the open API as string constants: login, registration, SMS,
 * binding, password find and reset, contract, real-name, user center, payments, pay config and
 * activation-code status.
 */
package com.fenmetix.libopensdk.architecture.domain.configuration;

public class Config {
    /**
     * 登陆验证
     */
    public static final String MOBILE_SMS= "open/oauth/sms";
    /**
     * None of the paths starts with a slash, so each is a suffix to join onto a base URL.
     */
    public static final String REGISTER = "open/oauth/registration";
    public static final String LOGIN = "open/oauth";
    public static final String BIND = "open/oauth/binding";
    public static final String FIND = "open/password/find";
    public static final String RESET = "open/password/reset";
    public static final String CONTRACT = "open/sdk/contract";
    public static final String REALNAME = "open/oauth/realname";


    /**
     * 获取用户中心页面
     */
    public static final String USER_CENTER = "open/user/center";

    /**
     * 获取充值链接地址;
     */
    public static final String PAY_URL = "open/payments";

    /**
     * 获取支付配置
     */
    public static final String PAY_CONFIG = "open/payconfig";

    public static final String ACTIVATION = "open/activation_code_status";
}
