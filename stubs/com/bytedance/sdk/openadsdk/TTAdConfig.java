/*
 * Stand-in for the Pangle (ByteDance/CSJ) ad SDK, com.bytedance.sdk.openadsdk. The SDK is an ad
 * service that cannot be had here; this stand-in serves plain placeholder ads (see StandInAdNative).
 */
package com.bytedance.sdk.openadsdk;

/**
 * Start-up settings for TTAdSdk.init, built with TTAdConfig.Builder.
 */
public class TTAdConfig {
    private String mAppId;
    private String mAppName;

    private TTAdConfig() {
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public static class Builder {
        private String mAppId;
        private String mAppName;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public TTAdConfig build() {
            TTAdConfig config = new TTAdConfig();
            config.mAppId = mAppId;
            config.mAppName = mAppName;
            return config;
        }
    }
}
