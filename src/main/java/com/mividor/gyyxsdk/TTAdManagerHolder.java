/*
 * TTAdManagerHolder starts TTAdSdk once and hands out its manager. init is synchronized and sets
 * sInit only after TTAdSdk.init returns, so an init that throws can be tried again. get only
 * checks the flag and throws a RuntimeException until init has run.
 */
package com.mividor.gyyxsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 头条(穿山甲)广告SDK的持有类: init starts the SDK once per process, get hands out its TTAdManager.
 * init must run before any get (UAMain.init does it before building the ad helpers).
 */
public class TTAdManagerHolder {
    // 穿山甲应用ID. Like the GDT ids in activity/*, a placeholder until a real id is given.
    private static final String APP_ID = "YOUR_TT_APP_ID";

    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The app name passed to the SDK is the application's label from PackageManager, turned
        // into text.
        return new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(String.valueOf(info.loadLabel(context.getPackageManager())))
                .build();
    }
}
