/*
 * Stand-in for the Pangle (ByteDance/CSJ) ad SDK, com.bytedance.sdk.openadsdk. The SDK is an ad
 * service that cannot be had here; this stand-in serves plain placeholder ads (see StandInAdNative).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Starts the SDK once per process and hands out its TTAdManager.
 */
public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    private static TTAdManager sAdManager;

    private TTAdSdk() {
    }

    /**
     * Starts the SDK with the app id of the config. A second call keeps the first manager.
     *
     * @throws IllegalArgumentException when the config has no app id
     */
    public static synchronized TTAdManager init(Context context, TTAdConfig config) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("TTAdSdk.init: the config needs an app id");
        }
        if (sAdManager == null) {
            sAdManager = new StandInAdManager(context.getApplicationContext(), config);
            Log.i(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName());
        }
        return sAdManager;
    }

    /**
     * @throws IllegalStateException before init
     */
    public static synchronized TTAdManager getAdManager() {
        if (sAdManager == null) {
            throw new IllegalStateException("TTAdSdk.init must be called first");
        }
        return sAdManager;
    }
}
