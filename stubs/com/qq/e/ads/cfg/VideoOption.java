/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: com.qq.e.comm.StandInAds.
 */
package com.qq.e.ads.cfg;

/**
 * Video settings of an ad, built with VideoOption.Builder.
 */
public class VideoOption {
    /** Auto-play policies: 0 only on Wi-Fi, 1 always, 2 never. */
    public static final int AUTO_PLAY_POLICY_WIFI = 0;

    private final int mAutoPlayPolicy;

    private VideoOption(Builder builder) {
        mAutoPlayPolicy = builder.mAutoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public static class Builder {
        private int mAutoPlayPolicy = AUTO_PLAY_POLICY_WIFI;

        public Builder() {
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
