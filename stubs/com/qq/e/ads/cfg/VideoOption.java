/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.cfg;

/**
 * Video settings of an ad, built with VideoOption.Builder.
 */
public class VideoOption {
    /** Auto-play policies: 0 only on Wi-Fi, 1 always, 2 never. */
    public static final int AUTO_PLAY_POLICY_WIFI = 0;

    private VideoOption() {
    }

    /** The builder sets no policy, so it stays the SDK's default. */
    public int getAutoPlayPolicy() {
        return AUTO_PLAY_POLICY_WIFI;
    }

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
