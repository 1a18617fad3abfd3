/*
 * Groups the string keys and small integer codes the SDK uses for data fields, configuration
 * switches, login and payment types, UI actions and errors. They sit in nested static classes that
 * hold only public static final constants. Callers reach a key through its group, as
 * DataKeys.Payment.PRODUCT_ID, so the same text can appear under several groups without a name
 * clash: "platform_uid" is in both Common and ExtraInfo, and "extra" is at the top level, in User
 * and in Payment. Every value is a compile-time constant, so Java inlines it into calling code,
 * and a changed value reaches callers only once they are rebuilt.
 */
package com.fenmetix.libopensdk.constant;

/**
 * Silences unused-member warnings for the whole class, since many constants here have no reference
 * inside this class itself.
 */
@SuppressWarnings("unused")
public class DataKeys {
    /**
     * Top-level field names used outside any group; OK is the lowercase text "ok", not a boolean.
     */
    public static final String DATA = "data";
    public static final String EXTRA = "extra";
    public static final String OPENSDK_ACCOUNT = "OpenSDK_Account";
    public static final String OPENSDK_PAYINFO = "OpenSDK_PayInfo";
    public static final String STATUS = "status";
    public static final String OK = "ok";
    public static final String JSON_DATA = "jsonData";

    public static class App {
        public static final String UID = "uid";
    }

    /**
     * Field names for channel, platform, app, signature, version and device identifiers; PLATFORM
     * has the same text as Config.PLATFORM, and PLATFORM_UID the same as ExtraInfo.PLATFORM_UID,
     * so either reference yields an equal string.
     */
    public static class Common {
        public static final String CHANNEL = "channel";
        public static final String PLATFORM = "platform";
        public static final String APP_ID = "app_id";
        public static final String GRANT_APP = "grant_app";
        public static final String SIGN = "sign";
        public static final String VERSION = "version";
        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_TYPE = "device_type";
        public static final String PLATFORM_UID = "platform_uid";
        public static final String PLATFORM_VERSION = "platform_version";
    }

    public static class Contract {
        public static final String CONSIDERATIONS_MESSAGE = "considerations_message";
    }

    public static class Country {
        public static final String NAME = "name";
        public static final String CODE = "code";
        public static final String NUMBER = "number";
    }

    /**
     * Several names here differ from their texts, so match on the value rather than the name:
     * REALNAME_CLIENT is "realname_client_switch", USER_CENTER_CLIENT is
     * "usercenter_client_switch" and GUEST_NO_PAY is "pay_realname_switch".
     */
    public static class Config {
        public static final String SWITCH = "switch";
        public static final String AUTH_TYPE = "auth_type";
        public static final String REGISTER_TYPE = "register_type";
        public static final String REALNAME_CLIENT = "realname_client_switch";
        public static final String USER_CENTER_CLIENT = "usercenter_client_switch";
        public static final String GUEST_NO_PAY = "pay_realname_switch";
        public static final String COUNTRY = "country";
        public static final String ANDROID_PAY_PLATFORM = "android_pay_platform";
        public static final String ANDROID_AUTH_TYPE = "android_auth_type";
        public static final String ANDROID_REGISTER_TYPE = "android_register_type";
        public static final String INIT_MAP = "init_map";
        public static final String PLATFORM = "platform";
        /**
         * TRUE is the four-letter string "true", for comparing text values; it is not a boolean.
         */
        public static final String TRUE = "true";
        public static final String CODE_AFFECT_AUTH = "code_affect_auth";
        public static final String CODE_AFFECT_PAY = "code_affect_pay";
    }

    public static class PayConfig {
        public static final String CONFIG_CLIENT = "config_client";
    }

    /**
     * SHORT and LONG are int codes 1 and 0, unlike the string keys beside them; code comparing
     * against literal numbers must use these values.
     */
    public static class UI {
        public static final String BACK_BUTTON = "back_button";
        public static final String CLOSE_BUTTON = "close_button";
        public static final int SHORT = 1;
        public static final int LONG = 0;
    }

    /**
     * The three int levels run 0 close, 1 open, 2 force, so a test such as level >= REAL_NAME_OPEN
     * is true for both 1 and 2. IS_REAL has the same text as User.IS_REAL, and ID_CARD is mixed
     * case "IDCard".
     */
    public static class RealName {
        public static final String REALNAME = "real_name";
        public static final String CARD_TYPE = "card_type";
        public static final String CARD_NUMBER = "card_number";
        public static final String REALNAME_URL = "realname_url";
        public static final String FORCE = "realname_force";
        public static final String IS_REAL = "is_real";
        public static final String ID_CARD = "IDCard";
        public static final int REAL_NAME_OPEN = 1;
        public static final int REAL_NAME_FORCE = 2;
        public static final int REAL_NAME_CLOSE = 0;
    }

    public static class UserCenter {
        public static final String CENTER_URL = "center_url";
        public static final String BIND_URL = "bind_url";
    }

    /**
     * Texts are capitalised names, a vocabulary separate from LoginType: AuthType.GOOGLE is
     * "Google" while LoginType.GOOGLE is "office_google", so the two cannot be swapped.
     */
    public static class AuthType {
        public static final String ACCOUNT = "Account";
        public static final String ACTIVATION = "Activation";
        public static final String DYNAMIC = "Dynamic";
        public static final String FACEBOOK = "Facebook";
        public static final String FACEBOOK_ACCOUNT_KIT = "FacebookAccountKit";
        public static final String GOOGLE = "Google";
        public static final String MOBILE = "Mobile";
        public static final String QQ = "QQ";
        public static final String QUICK = "Quick";
        public static final String SDK_LOGIN = "SdkLogin";
        public static final String SWITCH_ACCOUNT = "SwitchAccount";
        public static final String TEMPORARY = "Temporary";
        public static final String TEMPORARY_AUTO_LOGIN = "TemporaryAutoLogin";
        public static final String TMP_PAY_BIND_ACCOUNT = "TmpPayBindAccount";
        public static final String WECHAT_LOGIN = "WeChatLogin";
    }

    /**
     * NAME's text is "verification_client_code", not "name".
     */
    public static class Verification {
        public static final String NAME = "verification_client_code";
        public static final String PICTURE_URL = "picture_url";
    }

    /**
     * The two action texts are dotted, package-style strings rather than short field names;
     * DONT_SHOW_AGAIN is a plain snake-case key.
     */
    public static class FloatButton {
        public static final String SHOW_FLOATBUTTON_ACTION = "com.fenmetix.opensdk.floatbutton.service";
        public static final String SHOW_PERMISSION_ALERT_ACTION = "com.fenmetix.opensdk.floatbutton.permission.alert";
        public static final String DONT_SHOW_AGAIN = "dont_show_again";
    }

    public static class OpenInfo {
        public static final String OPEN_ID = "open_id";
        public static final String TOKEN = "token";
        public static final String VALIDATE_TIME = "validate_time";
    }

    /**
     * Pairs each login text with an int code in the 2000 range: office_phone 2001, office_email
     * 2002, office_tmp 2003, office_google 2004, office_facebook 2005, phone 2006, email 2007. The
     * pairing rests only on neighbouring declarations, so a lookup from text to code has to be
     * written by hand.
     */
    public static class LoginType{
        public static final int PHONE_CODE = 2006;
        public static final String PHONE = "phone";
        public static final String GOOGLE = "office_google";
        public static final int GOOGLE_CODE = 2004;
        public static final String EMAIL = "email";
        public static final int EMAIL_CODE = 2007;
        public static final String FACEBOOK = "office_facebook";
        public static final int FACEBOOK_CODE = 2005;
        public static final String OFFICE_EMAIL = "office_email";
        public static final int OFFICE_EMAIL_CODE = 2002;
        public static final String OFFICE_PHONE = "office_phone";
        public static final int OFFICE_PHONE_CODE = 2001;
        public static final String OFFICE_TMP = "office_tmp";
        public static final int OFFICE_TMP_CODE = 2003;

        /**
         * These two texts have no int code beside them, unlike every other entry in this group.
         */
        public static final String FACEBOOK_ACCOUNT_KIT_PHONE = "office_facebook_phone";
        public static final String FACEBOOK_ACCOUNT_KIT_EMAIL = "office_facebook_email";
    }

    public static class UserInfo {
        public static final String EMAIL = "email";
    }

    /**
     * NICKNAME here is all lowercase "nickname", whereas User.NICKNAME is camel case "nickName";
     * the two keys are not interchangeable.
     */
    public static class ExtraInfo {
        public static final String AVATAR = "avatar";
        public static final String NICKNAME = "nickname";
        public static final String PLATFORM_UID = "platform_uid";
    }

    /**
     * Mixes lowercase field names such as "access_token" and "open_id" with capitalised account
     * kinds such as "Temporary", "Facebook" and "Device". NICKNAME ("nickName") and AUTO_LOGIN
     * ("autoLogin") are camel case, so a case-sensitive lookup with the snake-case form finds
     * nothing.
     */
    public static class User {
        public static final String USERNAME = "username";
        public static final String USER = "user";
        public static final String TEMP_ID = "temp_id";
        public static final String NEED_REAL = "need_real";
        public static final String OAUTH_TYPE = "oauth_type";
        public static final String IS_REAL = "is_real";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String TEMPORARY = "Temporary";
        public static final String FACEBOOK = "Facebook";
        public static final String GOOGLE = "Google";
        public static final String TWITTER = "Twitter";
        public static final String ACCOUNT = "Account";
        public static final String DEVICE = "Device";
        public static final String MOBILE = "Mobile";
        public static final String DYNAMIC = "Dynamic";
        public static final String TOKEN = "token";
        public static final String OPEN_ID = "open_id";
        public static final String NICKNAME = "nickName";
        public static final String EXTRA = "extra";
        public static final String TOAST = "toast";
        public static final String LOGIN_VERSION = "login_version";
        public static final String OPEN_INFO = "open_info";
        public static final String TOKEN_INFO = "token_info";
        public static final String USER_INFO = "user_info";
        public static final String AUTO_LOGIN = "autoLogin";
    }

    /**
     * DEVICE_ID and DEVICE_TYPE repeat the texts of Common.DEVICE_ID and Common.DEVICE_TYPE.
     */
    public static class Device {
        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_TYPE = "device_type";
        public static final String ANDROID = "Android";
    }

    /**
     * REGISTER has the same text as RegisterType.MOBILE_REGISTER, and MOBILE the same as
     * Mobile.PHONE_NUMBER and ForgetPassword.MOBILE, all "mobile" or "mobile_register".
     */
    public static class Dynamic {
        public static final String MOBILE = "mobile";
        public static final String SECURITY = "security";
        public static final String LOGIN = "mobile_login";
        public static final String REGISTER = "mobile_register";
        public static final String TARGET = "target";
        public static final String TARGET_ID = "target_id";
    }

    public static class Facebook {
    }

    /**
     * PHONE_NUMBER's text is "mobile", not "phone_number"; BACK_BUTTON repeats UI.BACK_BUTTON.
     */
    public static class Mobile {
        public static final String PHONE_NUMBER = "mobile";
        public static final String COUNTRY = "country";
        public static final String PASSWORD = "password";
        public static final String BACK_BUTTON = "back_button";
    }

    /**
     * Most texts are lowercase, but LOGIN is capitalised "Login", and INFO and ENABLE carry the
     * longer "activation_code_status" and "activation_code_enable".
     */
    public static class Activation {
        public static final String INFO = "activation_code_status";
        public static final String ENABLE = "activation_code_enable";
        public static final String BIND_ID = "bind_id";
        public static final String BIND_TYPE = "bind_type";
        public static final String GROUP = "group_name";
        public static final String PAY = "pay";
        public static final String AUTH = "auth";
        public static final String CODE = "code";
        public static final String AFFECT = "affect";
        public static final String DEVICE = "device";
        public static final String LOGIN = "Login";
    }

    /**
     * Pairs payment texts with int codes: weixin 1001, zhifubao 1002, umpay 1003, yinlian 1004,
     * google 1005, p99 1007, gash 1008, paypal 1009, aibeih5 1010, mycard 9999. GASHWEB, UNIONH5,
     * LIANDONG, WXPAY and ALIPAY have texts but no code. The code beside gash is named
     * GASH_GLOBAL_CODE, and the H5PAY name holds the text "aibeih5".
     */
    public static class PayType {
        public static final int WEIXIN_CODE = 1001;
        public static final String WEIXIN = "weixin";//微信

        public static final int ZHIFUBAO_CODE = 1002;
        public static final String ZHIFUBAO = "zhifubao";//支付宝

        public static final int UMPAY_CODE = 1003;
        public static final String UMPAY = "umpay";

        public static final int YINLIAN_CODE = 1004;
        public static final String YINLIAN = "yinlian";//银联

        public static final int GOOGLE_PLAY_CODE = 1005;//谷歌支付
        public static final String GOOGLE_PLAY = "google";//谷歌支付

        public static final int P99_CODE = 1007;
        public static final String P99 = "p99";//安卓p99

        public static final int GASH_GLOBAL_CODE = 1008;
        public static final String GASH = "gash";//游戏橙点卡
        public static final String GASHWEB = "gash_web";//游戏橙点卡--网页支付

        public static final int PAYPAL_CODE = 1009;
        public static final String PAYPAL = "paypal";//paypal支付

        public static final int H5PAY_CODE = 1010;
        public static final String H5PAY = "aibeih5";//爱贝H5

        public static final String UNIONH5 = "unionh5";
        public static final String LIANDONG = "liandong";

        /**
         * MYCARD_CODE is 9999, outside the 1001 to 1010 run of the other codes; its text constant
         * is spelled MAYCARD.
         */
        public static final int MYCARD_CODE = 9999;
        public static final String MAYCARD = "mycard";
        public static final String WXPAY = "wxh5"; //wechat pay
        public static final String ALIPAY = "ali";
    }

    public static class TokenInfo {
    }

    /**
     * PAY_TYPE has the same text "pay_type" as GASH.PAY_TYPE, and TRADE_TYPE the same as
     * Payment.TRADE_TYPE.
     */
    public static class MyCard {
        public static final String AUTH_CODE = "auth_code";
        public static final String TRADE_TYPE = "trade_type";
        public static final String PAY_TYPE = "pay_type";
    }

    public static class GASH {
        public static final String PAY_TYPE = "pay_type";
    }

    public static class InAppBill {
        public static final String SIGNATURE = "inapp_data_signature";
        public static final String SIGN_DATA = "inapp_purchase_data";
    }

    /**
     * ORDER_ID here is "paypal_payment_id", distinct from Payment.ORDER_ID, which is just "id".
     */
    public static class PayPal {
        public static final String ORDER_ID = "paypal_payment_id";
        public static final String IS_SAND_BOX = "is_sand_box";
    }

    public static class Iapppay {
        public static final String TRANS_ID = "transid";
    }

    public static class PayNow {
        public static final String APP_WECHAT = "app_wechat"; // app 微信支付
        /**
         * WXH5's text is "PayNow", equal to Payment.PAYNOW, not "wxh5", which is PayType.WXPAY.
         */
        public static final String WXH5 = "PayNow";   // h5 支付
    }

    /**
     * Holds two kinds of entry: capitalised payment names such as "GooglePlay" and
     * "AiBeiPay_WeChat", then lowercase field names from TIME_STAMP onward such as "product_id"
     * and "pay_amount". The payment names differ from PayType's lowercase texts:
     * PayType.GOOGLE_PLAY is "google" while Payment.GOOGLE_PLAY is "GooglePlay".
     */
    public static class Payment {
        public static final String GOOGLE_PLAY = "GooglePlay";
        public static final String IAPPPAY = "AiBeiPay";
        public static final String P99 = "P99";
        public static final String LIANDONG = "LianDong";
        public static final String GASH = "Gash";
        public static final String MYCARD = "MyCard";
        public static final String PAYPAL = "PayPal";
        public static final String WECHAT_NATIVE = "WeChat";
        public static final String ALIPAY = "Alipay";
        public static final String GASHWEB = "GashWeb"; // 游戏橙点卡 网页支付

        public static final String EXTRA = "extra";
        public static final String APP_DATA = "app_data";

        //爱贝H5
        public static final String H5PAY = "AiBeiPay_H5";

        // 爱贝支付方式(微信支付宝银联)
        public static final String AIBEI_WECHAT = "AiBeiPay_WeChat";
        public static final String AIBEI_ZHIFUBAO = "AiBeiPay_Alipay";
        public static final String AIBEI_YINLIAN = "AiBeiPay_YinLian";

        public static final String PAYNOW = "PayNow";
        //paynow 微信支付
        public static final String PAYNOW_WECHAT_NATIVE = "PayNowWeChat";

        public static final String UNIONH5 = "UnionPay";

        public static final String TIME_STAMP = "timestamp";
        /**
         * The order id field is named only "id", so it shares text with any other plain "id" key.
         */
        public static final String ORDER_ID = "id";
        public static final String UID = "uid";
        public static final String CHANNEL = "channel";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_AMOUNT = "product_amount";
        public static final String PAY_AMOUNT = "pay_amount";
        public static final String CURRENCY = "currency";
        public static final String NOTIFY_URL = "notify_url";
        public static final String APP = "app";
        public static final String CHECK_DATA = "check_data";
        public static final String PAY_RESULT = "pay_result";
        public static final String PAY_TIME = "pay_time";
        public static final String PAY_ACTIVITY = "pay_activity";
        public static final String TRADE_TYPE = "trade_type";
        public static final String PAYMENT = "payment";
        public static final String PAY_ACTION = "pay_action";
        public static final String PAY_STATUS = "pay_status";
    }

    /**
     * ERROR_NO and ERROR_MSG are separate keys for the error code and message, beside the general
     * ERROR key.
     */
    public static class Error {
        public static final String ERROR = "error";
        public static final String ERROR_NO = "error_no";
        public static final String ERROR_MSG = "error_msg";
    }

    public static class Function {
        public static final String ACTIVITY_RESULT = "activity_result";
        public static final String DESTROY = "destroy";
    }

    /**
     * MSG's text is "message"; CODE has the same text "code" as Activation.CODE.
     */
    public static class Toast {
        public static final String MSG = "message";
        public static final String LOGIN_WAITING = "login_waiting";
        public static final String LOGIN_SUCCESS = "login_success";
        public static final String LOGIN_FAIL = "login_fail";
        public static final String DEVICE_LOGIN_SUCCESS = "device_login_success";
        public static final String TYPE = "type";
        public static final String CODE = "code";
        public static final String ACTION = "action";
        public static final String HINT = "hint";
    }

    /**
     * SWITCH has the same text "switch" as Config.SWITCH.
     */
    public static class Action {
        public static final String POP = "pop";
        public static final String REMOVE = "remove";
        public static final String REPLACE = "replace";
        public static final String STOP = "stop";
        public static final String SHOW = "show";
        public static final String HIDE = "hide";
        public static final String SWITCH = "switch";
    }

    public static class CaptchaInfo {
        public static final String INTERVAL = "interval";
        public static final String CAPTCHA = "captcha";
    }

    public static class RegisterType {
        public static final String MOBILE_REGISTER = "mobile_register";
        public static final String ACCOUNT_REGISTER = "account_register";
    }

    /**
     * USER_NAME is "username", the same text as Account.USERNAME and User.USERNAME; MOBILE and
     * SECURITY repeat Dynamic's texts.
     */
    public static class ForgetPassword {
        public static final String MOBILE = "mobile";
        public static final String NEW_PASSWORD = "new_password";
        public static final String USER_NAME = "username";
        public static final String SECURITY = "security";
    }

    public static class Account {
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
    }

    public static class Temporary {
        public static final String DEVICE_BIND = "device_bind";
        public static final String PAY_BIND = "pay_bind";
    }
}
