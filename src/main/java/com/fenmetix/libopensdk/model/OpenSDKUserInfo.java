/*
 * Carries one user's login identity (open id, token, nickname, auth type and toast text) plus
 * real-name state, avatar and platform uid. Constructors of growing arity fill the given fields
 * and default the rest to empty strings, false, and needReal 1. toJson and fromJson carry only
 * five fields (open_id, token, oauth_type, nickName, toast), so real-name state, avatar and
 * platform uid do not survive a JSON round trip. Equality and hashing use openId alone.
 */
package com.fenmetix.libopensdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运返回的用户信息 Model
 */
public class OpenSDKUserInfo {
    private String oauthType;
    private String openId;
    private String token;
    private String nickName;
    private String toast;
    private boolean isRealName;
    /**
     * Set to 1 by every constructor except the seven-argument one, and there is no setter, so a
     * different value can only be given at construction.
     */
    private int needReal;
    private String avatar;
    private String platformUid;

    public OpenSDKUserInfo() {
        this.oauthType = "";
        this.openId = "";
        this.token = "";
        this.nickName = "";
        this.toast = "";
        this.isRealName = false;
        this.avatar = "";
        this.platformUid = "";
        this.needReal = 1;
    }

    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = "";
        this.isRealName = false;
        this.avatar = "";
        this.platformUid = "";
        this.needReal = 1;
    }

    /**
     * isRealName is not assigned here, so it keeps the field default false, the same value the
     * shorter constructors set explicitly.
     */
    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.avatar = "";
        this.platformUid = "";
        this.needReal = 1;
    }

    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast, boolean isRealName) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.isRealName = isRealName;
        this.avatar = "";
        this.platformUid = "";
        this.needReal = 1;
    }

    /**
     * The only constructor that takes needReal; avatar and platformUid still start as "" and need
     * their setters.
     */
    public OpenSDKUserInfo(String openId, String token, String nickName, String oauthType, String toast, boolean isRealName, int needReal) {
        this.openId = openId;
        this.token = token;
        this.oauthType = oauthType;
        this.nickName = nickName;
        this.toast = toast;
        this.isRealName = isRealName;
        this.avatar = "";
        this.platformUid = "";
        this.needReal = needReal;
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

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }


    public int needReal() {
        return needReal;
    }


    /**
     * The key "nickName" is camel case while the others are snake case; fromJson reads the same
     * spellings, so any rename must change both methods together.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("open_id", openId);
            json.put("token", token);
            json.put("oauth_type", oauthType);
            json.put("nickName", nickName);
            json.put("toast", toast);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * optString with a "" default means a missing key clears the field to "" rather than keeping
     * its current value; isRealName, needReal, avatar and platformUid are left unchanged.
     */
    public void fromJson(JSONObject json) {
        openId = json.optString("open_id", "");
        token = json.optString("token", "");
        oauthType = json.optString("oauth_type", "");
        nickName = json.optString("nickName", "");
        toast = json.optString("toast", "");
    }

    /**
     * Identity rests on openId only, so two objects with the same open id but different tokens or
     * nicknames are equal; openId is dereferenced here and in hashCode, so it must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        OpenSDKUserInfo that = (OpenSDKUserInfo) obj;

        return openId.equals(that.openId);
    }

    @Override
    public int hashCode() {
        return openId.hashCode();
    }

    /**
     * The text form is the toJson output, so it includes the token.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
