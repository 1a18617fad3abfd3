/*
 * Stand-in for the Pangle (ByteDance/CSJ) ad SDK, com.bytedance.sdk.openadsdk. The SDK is an ad
 * service that cannot be had here; this stand-in serves plain placeholder ads (see StandInAdNative).
 */
package com.bytedance.sdk.openadsdk;

/**
 * One ad request: the placement (code id) and what the app accepts. Built with AdSlot.Builder.
 */
public class AdSlot {
    private String mCodeId;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mAdCount = 1;
    private String mRewardName;
    private int mRewardAmount;

    private AdSlot() {
    }

    public String getCodeId() {
        return mCodeId;
    }

    /** Image size in px the app accepts (self-rendered and splash ads). */
    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    /** Template view size in dp the app accepts; a height of 0 lets the ad choose it. */
    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        // Deep links, the user id, media extra and the orientation change nothing in a placeholder ad.
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressViewAcceptedWidth = width;
            mSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
