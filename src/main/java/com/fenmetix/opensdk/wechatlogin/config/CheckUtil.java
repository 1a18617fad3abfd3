/*
 * Tells whether WeChat is installed: the SDK's check runs first, then a package lookup as a
 * fallback, and true from either is enough.
 */
package com.fenmetix.opensdk.wechatlogin.config;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Checks for the WeChat client.
 */
public class CheckUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The WeChat SDK's own check, or else the WeChat package on the device (the SDK's check also
     * verifies the package signature, which fails on some devices).
     */
    public static boolean isWeChatAppInstalled(Activity activity, IWXAPI api) {
        if (api != null && api.isWXAppInstalled()) {
            return true;
        }
        // A null api skips straight to the package lookup, but that lookup needs an activity too.
        if (activity == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
