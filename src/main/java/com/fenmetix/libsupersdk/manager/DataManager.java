/*
 * Process-wide holder, created on first getInstance, of the game activity and the logged-in user.
 * SDKUtil reads the activity to build every HTTP request and the user's uid for orders. It stores
 * the verified login result here.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;

import com.fenmetix.libsupersdk.model.AResData;

/**
 * Holds the game activity (set by SuperSDKWrapper.onCreate) and the verified SuperSDK user.
 */
public class DataManager {
    private static DataManager instance;
    /**
     * While null, SDKUtil sends no request and reports a not-configured failure instead.
     */
    private Activity activity;
    private AResData userInfo;

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The verified user (data uid, token, openid), or null when logged out.
     */
    public AResData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AResData userInfo) {
        this.userInfo = userInfo;
    }
}
