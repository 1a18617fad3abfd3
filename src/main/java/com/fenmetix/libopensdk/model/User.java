/*
 * Represents a logged-in user built from a server reply. The AResData constructor parses the
 * "jsonData" entry: it copies status, is_real and need_real, then on "ok" reads the email from
 * user_info, the token, validate_time and open_id from open_info, and the optional nickname,
 * avatar and platform_uid from extra; otherwise it takes error_msg and error_no. A JSONException
 * marks the object failed with a parse error, and a non-ok input becomes network_fail. The
 * JSONObject constructor reads the same "user" object shape directly, sets no status, and lets
 * JSONException reach the caller.
 */
package com.fenmetix.libopensdk.model;

import android.text.TextUtils;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本次登陆用户信息 Model
 */

public class User extends AResData {
    private String email;
    private String token;
    /**
     * Read with getLong from open_info.validate_time; stays 0 when no user block was parsed.
     */
    private long validateTime;
    private String openId;
    private String nickName;
    private String avatar;
    private String platformUid;
    private boolean isReal;
    private String toast;

    /**
     * optInt yields 0 when need_real is absent or not numeric, unlike OpenSDKUserInfo's default of
     * 1; only the AResData constructor sets this field.
     */
    private int needReal;

    /**
     * avatar and platformUid start as "" so they stay non-null when extra lacks them.
     */
    public User(AResData data) {
        this.avatar = "";
        this.platformUid = "";

        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));
                this.setStatus(obj.getString("status"));

                // optString returns "" when the key is absent, which is treated as not real.
                // Otherwise Boolean.valueOf is true only for "true" in any letter case, so "1"
                // gives false.
                String isReal = obj.optString("is_real");

                if (TextUtils.isEmpty(isReal)) {
                    this.setReal(false);
                } else {
                    this.setReal(Boolean.valueOf(isReal));
                }

                // Both is_real and need_real are read before the status check, so they are kept
                // even on a non-ok reply.
                this.needReal = obj.optInt("need_real");

                if (this.isOk()) {
                    JSONObject userJson = obj.getJSONObject("user");

                    JSONObject userInfo, openInfo, extra;

                    userInfo = userJson.getJSONObject("user_info");
                    openInfo = userJson.getJSONObject("open_info");
                    // Each of these keys is required; a missing one throws, and the catch marks
                    // the user failed with the earlier fields already set.
                    this.email = userInfo.getString("email");
                    this.token = openInfo.getString("token");
                    this.validateTime = openInfo.getLong("validate_time");
                    this.openId = openInfo.getString("open_id");

                    if (userJson.has("extra")) {
                        extra = userJson.getJSONObject("extra");
                        // nickname is required whenever extra is present, while avatar and
                        // platform_uid are optional.
                        this.nickName = extra.getString("nickname");

                        if (extra.has("avatar")) {
                            this.avatar = extra.getString("avatar");
                        }
                        if (extra.has("platform_uid")) {
                            this.platformUid = extra.getString("platform_uid");
                        }
                    } else {
                        this.nickName = "";
                        this.avatar = "";
                        this.platformUid = "";
                    }

                } else {
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                // Overrides any status already copied from the reply, including "ok".
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                e.printStackTrace();
                LogUtil.e("User", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorMsg(data.getErrorMsg());
            this.setErrorNo(data.getErrorNo());
        }
    }

    /**
     * If user_info or open_info is missing, email, token and openId stay null and validateTime
     * stays 0, with no exception; status, error fields and needReal are never set here.
     */
    public User(JSONObject user) throws JSONException {
        this.avatar = "";
        this.platformUid = "";

        if (user.has("user_info") && user.has("open_info")) {
            JSONObject userInfo = user.getJSONObject("user_info");
            JSONObject openInfo = user.getJSONObject("open_info");
            this.email = userInfo.getString("email");
            this.token = openInfo.getString("token");
            this.validateTime = openInfo.getLong("validate_time");
            this.openId = openInfo.getString("open_id");
        }

        if (user.has("extra")) {
            JSONObject extra = user.getJSONObject("extra");

            // A missing nickname throws JSONException out of this constructor to the caller.
            this.nickName = extra.getString("nickname");

            if (extra.has("avatar")) {
                this.avatar = extra.getString("avatar");
            }
            if (extra.has("platform_uid")) {
                this.platformUid = extra.getString("platform_uid");
            }
        } else {
            this.nickName = "";
            this.avatar = "";
            this.platformUid = "";
        }
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public long getValidateTime() {
        return validateTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public boolean isReal() {
        return isReal;
    }

    public void setReal(boolean real) {
        isReal = real;
    }

    public int needReal() {
        return needReal;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
