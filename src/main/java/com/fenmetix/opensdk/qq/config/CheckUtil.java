/*
 * Reports whether any listed QQ client is installed by asking the package manager for each package
 * in turn; the first package found ends the search with true.
 */
package com.fenmetix.opensdk.qq.config;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks for a QQ client that can answer the QQ Connect login.
 */
public class CheckUtil {

    /**
     * QQ, TIM and QQ Lite all serve the QQ Connect login.
     */
    private static final String[] QQ_PACKAGES = {
            "com.tencent.mobileqq",
            "com.tencent.tim",
            "com.tencent.qqlite"
    };

    public static boolean isQQInstalled(Activity activity) {
        // Without an activity there is no package manager to ask, so the answer is false.
        if (activity == null) {
            return false;
        }
        PackageManager packageManager = activity.getPackageManager();
        for (String packageName : QQ_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }
}
