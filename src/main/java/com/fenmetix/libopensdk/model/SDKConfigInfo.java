/*
 * Parses the SDK configuration reply into typed settings. The constructor takes a raw AResData,
 * reads its "jsonData" entry as JSON and copies the server status. On "ok" it runs the required
 * "init_map" object through a fixed sequence of parsers that fill string maps, pay platform, login
 * type and register type lists, and a verification picture URL; an optional top-level "country"
 * array fills the country list. Login and pay entries are kept only when
 * AndroidUtil.getAppMetaData returns "true" for the same key, read through the activity held by
 * DataManager. Choosing a country is a separate step: loadCountryCode picks a saved or
 * locale-matched entry, and saveCountryCode persists one.
 */
package com.fenmetix.libopensdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联运配置信息返回数据 Model
 */

public class SDKConfigInfo extends AResData {
    /**
     * Name of the SharedPreferences file that holds the chosen country's name, code and number.
     */
    private static final String OPENSDK_COUNTRY_CODE = "opensdk_country_code";

    /**
     * Each config map starts empty and is replaced wholesale only when its init_map key is
     * present, so a missing key leaves an empty map.
     */
    private Map<String, String> codeAffectAuthConfig = new HashMap<>();
    private Map<String, String> codeAffectPayConfig = new HashMap<>();
    private Map<String, String> realNameConfig = new HashMap<>();
    private ArrayList<Country> countries = new ArrayList<>();
    private Map<String, String> userCenterConfig = new HashMap<>();
    /**
     * Holds lower-cased platform names in server order, filtered by meta-data.
     */
    private ArrayList<String> payPlatforms = new ArrayList<>();
    private ArrayList<String> loginTypes = new ArrayList<>();
    private ArrayList<String> registerTypes = new ArrayList<>();
    private Map<String, String> guestNoPay = new HashMap<>();

    /**
     * Null until setCurrentCountry or loadCountryCode runs.
     */
    private Country currentCountry;

    // 验证码提交
    private Map<String, String> verification_map = new HashMap<>();

    /**
     * The input's isOk reflects the request itself; the server's own "status" field then replaces
     * it. A parse error partway through leaves the lists filled so far in place, but the status
     * becomes fail.
     */
    public SDKConfigInfo(AResData data) {
        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));

                // getString throws if "status" is missing, which lands in the catch and marks the
                // object as failed.
                this.setStatus(obj.getString("status"));

                if (isOk()) {

                    // If any parser throws, the remaining parsers and the country array are
                    // skipped.
                    parseInfo(obj);

                    if (obj.has("country")) {
                        getCountry(obj);
                    }
                } else {
                    // Both keys are required on a non-ok reply; if either is missing, the result
                    // is a parse error instead.
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                // Overwrites the status already copied from the reply, so an "ok" reply with a
                // malformed init_map ends as fail.
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("SDKConfigInfo: ", e);
            }
        } else {
            // Request-level failure: the input's error number and message pass straight through.
            this.setNetworkFail();
            this.setErrorNo(data.getErrorNo());
            this.setErrorMsg(data.getErrorMsg());
        }
    }

    /**
     * init_map is required, because getJSONObject throws when it is absent and the whole parse
     * fails. Each parser reads its own key, so their order does not change the result.
     */
    @NonNull
    private JSONObject parseInfo(JSONObject obj) throws JSONException {
        JSONObject initMap = obj.getJSONObject("init_map");

        getCodeAffectAuth(initMap);

        getCodeAffectPay(initMap);

        getUsercenterClientSwitch(initMap);

        getRealnameClientSwitch(initMap);

        parseGuestNoPaySwitch(initMap);

        getPayPlatForm(initMap);

        getAuthType(initMap);

        getRegisterType(initMap);

        getVerificationInfo(initMap);
        return initMap;
    }

    private void getRealnameClientSwitch(JSONObject initMap) throws JSONException {
        if (initMap.has("realname_client_switch")) {
            this.setRealNameConfig(JSONUtil.getMapFromJSONObj(initMap.getJSONObject("realname_client_switch")));
        }
    }

    private void getUsercenterClientSwitch(JSONObject initMap) throws JSONException {
        if (initMap.has("usercenter_client_switch")) {
            this.setUserCenterConfig(JSONUtil.getMapFromJSONObj(initMap.getJSONObject("usercenter_client_switch")));
        }
    }

    private void getCodeAffectPay(JSONObject initMap) throws JSONException {
        if (initMap.has("code_affect_pay")) {
            this.setCodeAffectPayConfig(JSONUtil.getMapFromJSONObj(initMap.getJSONObject("code_affect_pay")));
        }
    }

    private void getCodeAffectAuth(JSONObject initMap) throws JSONException {
        if (initMap.has("code_affect_auth")) {
            this.setCodeAffectAuthConfig(JSONUtil.getMapFromJSONObj(initMap.getJSONObject("code_affect_auth")));
        }
    }

    /**
     * 游客未支付开关
     */
    private void parseGuestNoPaySwitch(JSONObject initMap) throws JSONException {
        // The server key is pay_realname_switch; guestNoPaySwitch later reads its "switch" entry.
        if (initMap.has("pay_realname_switch")) {
            this.setGuestNoPaySwitch(JSONUtil.getMapFromJSONObj(initMap.getJSONObject("pay_realname_switch")));
        }
    }

    /**
     * Entries are appended to countries in array order.
     */
    private void getCountry(JSONObject obj) throws JSONException {
        JSONArray country = obj.getJSONArray("country");

        for (int i = 0; i < country.length(); i++) {
            getCountryInfo(country, i);
        }
    }

    /**
     * optString yields "" for a missing name, code or number, so a partial entry still becomes a
     * Country; a non-object element throws.
     */
    private void getCountryInfo(JSONArray country, int i) throws JSONException {
        JSONObject countryInfo = country.getJSONObject(i);
        String name = countryInfo.optString("name");
        String code = countryInfo.optString("code");
        String number = countryInfo.optString("number");

        Country c = new Country(name, code, number);
        this.countries.add(c);
    }


    /**
     * Cases: key absent gives [mobile_register]; switch "true" with an empty array also gives
     * [mobile_register]; switch "true" with ["Account","Mobile"] gives [account_register,
     * mobile_register]; any other switch value leaves the list empty.
     */
    private void getRegisterType(JSONObject initMap) throws JSONException {
        if (initMap.has("android_register_type")) {
            JSONObject registerType = initMap.getJSONObject("android_register_type");
            // get returns the raw value, so only the string "true" matches; a JSON boolean true is
            // a Boolean and does not equal the string.
            if (registerType.get("switch").equals("true")) {
                JSONArray registerArr = registerType.getJSONArray("register_type");

                if (registerArr == null || registerArr.length() == 0) {
                    registerTypes.add("mobile_register");
                } else {
                    for (int i = 0; i < registerArr.length(); i++) {
                        getServerRegisterType(registerArr, i);
                    }
                }
            }
        } else {
            registerTypes.add("mobile_register");
        }
    }

    /**
     * Any value other than "Account" maps to mobile_register, so ["Mobile","Other"] adds
     * mobile_register twice.
     */
    private void getServerRegisterType(JSONArray registerArr, int i) throws JSONException {
        switch (registerArr.get(i).toString()) {
            case "Account":
                registerTypes.add("account_register");
                break;
            case "Mobile":
                registerTypes.add("mobile_register");
                break;
            default:
                registerTypes.add("mobile_register");
                break;
        }
    }

    /**
     * Same shape as getRegisterType: key absent or an empty array under switch "true" falls back
     * to the default set; listed entries are each kept only if their meta-data is true; any other
     * switch value leaves no login types.
     */
    private void getAuthType(JSONObject initMap) throws JSONException {
        if (initMap.has("android_auth_type")) {
            JSONObject authType = initMap.getJSONObject("android_auth_type");
            if (authType.get("switch").equals("true")) {
                JSONArray authArr = authType.getJSONArray("auth_type");

                // 如果登录方式没有, 走默认逻辑
                if (authArr == null || authArr.length() == 0) {
                    getDefaultAuthType();
                } else {
                    getLoginTypes(authArr);
                }
            }
        } else {
            getDefaultAuthType();
        }
    }

    /**
     * Entries are kept with their server spelling, unlike pay platforms. For example,
     * ["Mobile","QQ"] with only Mobile meta-data true gives [Mobile].
     */
    private void getLoginTypes(JSONArray authArr) throws JSONException {
        for (int i = 0; i < authArr.length(); i++) {
            if (isMetaDataTrue(String.valueOf(authArr.get(i)))) {
                loginTypes.add(authArr.get(i).toString());
            }
        }
    }

    /**
     * Checks run in a fixed order (Mobile, Account, Temporary, WeChatLogin, QQ), and that order
     * becomes the list order; each is added only if its meta-data is true.
     */
    private void getDefaultAuthType() {
        getPhoneType();

        getEmailType();

        getTmpType();

        getWeChatType();

        getQQType();
    }

    private void getQQType() {
        if (isMetaDataTrue("QQ")) {
            loginTypes.add("QQ");
        }
    }
    private void getWeChatType() {
        if (isMetaDataTrue("WeChatLogin")) {
            loginTypes.add("WeChatLogin");
        }
    }

    private void getEmailType() {
        if (isMetaDataTrue("Account")) {
            loginTypes.add("Account");
        }
    }

    private void getTmpType() {
        if (isMetaDataTrue("Temporary")) {
            loginTypes.add("Temporary");
        }
    }

    private void getPhoneType() {
        if (isMetaDataTrue("Mobile")) {
            loginTypes.add("Mobile");
        }
    }


    /**
     * Once android_pay_platform exists, its "platform" array is required. Meta-data is checked
     * with the server spelling, but the stored name is lower-cased with Locale.ROOT, e.g. "Card"
     * becomes "card".
     */
    private void getPayPlatForm(JSONObject initMap) throws JSONException {
        if (initMap.has("android_pay_platform")) {
            JSONObject pay = initMap.getJSONObject("android_pay_platform");
            JSONArray platform = pay.getJSONArray("platform");


            for (int i = 0; i < platform.length(); i++) {
                if (isMetaDataTrue(String.valueOf(platform.get(i)))) {
                    payPlatforms.add(platform.get(i).toString().toLowerCase(Locale.ROOT));
                }
            }
        }
    }

    /**
     * Boolean.valueOf is true only for the text "true" in any letter case; null or any other value
     * gives false. Parsing therefore depends on DataManager already holding the activity.
     */
    private boolean isMetaDataTrue(String key) {
        Activity activity = DataManager.getInstance().getActivity();

        return Boolean.valueOf(AndroidUtil.getAppMetaData(activity, key));
    }

    public Map<String, String> getCodeAffectAuthConfig() {
        return codeAffectAuthConfig;
    }

    private void setCodeAffectAuthConfig(Map<String, String> codeAffectAuthConfig) {
        this.codeAffectAuthConfig = codeAffectAuthConfig;
    }

    /**
     * The per-key getters return "" for a missing key, so callers can compare results without null
     * checks.
     */
    public String getCodeAffectAuthConfig(String key) {
        if (this.codeAffectAuthConfig.containsKey(key)) {
            return this.codeAffectAuthConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getPayConfig() {
        return codeAffectPayConfig;
    }

    private void setCodeAffectPayConfig(Map<String, String> codeAffectPayConfig) {
        this.codeAffectPayConfig = codeAffectPayConfig;
    }

    private void setGuestNoPaySwitch(Map<String, String> guestNoPay) {
        this.guestNoPay = guestNoPay;
    }

    /**
     * Returns "" when the reply had no pay_realname_switch object or that object had no "switch"
     * entry.
     */
    public String guestNoPaySwitch() {
        if (this.guestNoPay.containsKey("switch")) {
            return this.guestNoPay.get("switch");
        }
        return "";
    }

    public String getCodeAffectPayConfig(String key) {
        if (this.codeAffectPayConfig.containsKey(key)) {
            return this.codeAffectPayConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getRealNameConfig() {
        return realNameConfig;
    }

    private void setRealNameConfig(Map<String, String> realNameConfig) {
        this.realNameConfig = realNameConfig;
    }

    public String getRealNameConfig(String key) {
        if (this.realNameConfig.containsKey(key)) {
            return this.realNameConfig.get(key);
        }
        return "";
    }

    public Map<String, String> getUserCenterConfig() {
        return userCenterConfig;
    }

    private void setUserCenterConfig(Map<String, String> userCenterConfig) {
        this.userCenterConfig = userCenterConfig;
    }

    public String getUserCenterConfig(String key) {
        if (this.userCenterConfig.containsKey(key)) {
            return this.userCenterConfig.get(key);
        }
        return "";
    }

    /**
     * These getters return the live lists, so a caller's changes alter this object.
     */
    public ArrayList<Country> getCountries() {
        return countries;
    }

    public ArrayList<String> getAndPayPlat() {
        return this.payPlatforms;
    }

    public ArrayList<String> getAndAuthType() {
        return this.loginTypes;
    }
    public ArrayList<String> getRegisterTypes() {
        return this.registerTypes;
    }

    public Country getCurrentCountry() {
        return currentCountry;
    }


    public void setCurrentCountry(Country country) {
        this.currentCountry = country;
    }

    /**
     * Does nothing when DataManager has no activity. apply writes the three strings
     * asynchronously, and country must be non-null.
     */
    public void saveCountryCode(Country country) {
        Activity activity = DataManager.getInstance().getActivity();

        if (activity == null) {
            return;
        }

        SharedPreferences shared = activity.getSharedPreferences(OPENSDK_COUNTRY_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("name", country.getName());
        editor.putString("code", country.getCode());
        editor.putString("number", country.getNumber());
        editor.apply();
    }

    /**
     * A saved name takes priority. Otherwise the device locale's country, e.g. "US", is compared
     * with each server Country code, and the first exact match is used. If nothing matches,
     * currentCountry is still set to a Country with empty fields. Without an activity,
     * currentCountry is left untouched.
     */
    public void loadCountryCode() {
        Activity activity = DataManager.getInstance().getActivity();

        if (activity == null) {
            return;
        }

        SharedPreferences shared = activity.getSharedPreferences(OPENSDK_COUNTRY_CODE, Context.MODE_PRIVATE);
        String name = shared.getString("name", "");
        String code = shared.getString("code", "");
        String number = shared.getString("number", "");

        if (TextUtils.isEmpty(name)) {
            // 没有保存的记录时使用本地的区域信息
            String locale = Locale.getDefault().getCountry();

            List<Country> countries = getCountries();
            for (Country c : countries) {
                // The comparison is exact and case-sensitive, so a server code matches only in the
                // same case that Locale.getCountry returns.
                if (c.getCode().equals(locale)) {
                    name = c.getName();
                    code = c.getCode();
                    number = c.getNumber();

                    break;
                }
            }
        }
        setCurrentCountry(new Country(name, code, number));
    }

    /**
     * Only picture_url is kept from verification_client_code; other fields in that object are
     * ignored.
     */
    private void getVerificationInfo(JSONObject initMap) throws JSONException {
        if (initMap.has("verification_client_code")) {
            JSONObject verification_info = initMap.getJSONObject("verification_client_code");

            if (verification_info.has("picture_url")) {
                verification_map.put("picture_url", verification_info.getString("picture_url"));
            }
        }
    }

    public String getVerificationPictureUrl() {
        if (verification_map.containsKey("picture_url")) {
            return verification_map.get("picture_url");
        }
        return "";
    }
}
