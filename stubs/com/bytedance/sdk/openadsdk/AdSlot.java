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
    private boolean mSupportDeepLink;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;
    private int mAdCount = 1;
    private String mRewardName;
    private int mRewardAmount;
    private String mUserID;
    private String mMediaExtra;
    private int mOrientation = TTAdConstant.VERTICAL;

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

    public int getOrientation() {
        return mOrientation;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder() {
        }

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSlot.mSupportDeepLink = supportDeepLink;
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
            mSlot.mUserID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            mSlot.mMediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            AdSlot slot = new AdSlot();
            slot.mCodeId = mSlot.mCodeId;
            slot.mSupportDeepLink = mSlot.mSupportDeepLink;
            slot.mImgAcceptedWidth = mSlot.mImgAcceptedWidth;
            slot.mImgAcceptedHeight = mSlot.mImgAcceptedHeight;
            slot.mExpressViewAcceptedWidth = mSlot.mExpressViewAcceptedWidth;
            slot.mExpressViewAcceptedHeight = mSlot.mExpressViewAcceptedHeight;
            slot.mAdCount = mSlot.mAdCount;
            slot.mRewardName = mSlot.mRewardName;
            slot.mRewardAmount = mSlot.mRewardAmount;
            slot.mUserID = mSlot.mUserID;
            slot.mMediaExtra = mSlot.mMediaExtra;
            slot.mOrientation = mSlot.mOrientation;
            return slot;
        }
    }
}
