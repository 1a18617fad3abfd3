/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

import standin.StandInAds;

/**
 * A reward video: loadAD fetches it, showAD plays it once in a full-screen dialog.
 */
public class RewardVideoAD {
    /** A loaded ad may be shown for this long (on the elapsedRealtime clock). */
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private static final int ERROR_NO_ID = 4002;
    private static final int ERROR_NOT_LOADED = 4014;
    private static final int ERROR_SHOWN = 4015;
    private static final int ERROR_EXPIRED = 5012;
    private static final int ERROR_NO_ACTIVITY = 4016;

    private final Context mContext;
    private final String mAppId;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mShown;
    private long mExpireTimestamp;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mContext = context;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
            postError(ERROR_NO_ID, "app id or placement id is empty");
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mExpireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MILLIS;
                mListener.onADLoad();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    /** When the loaded ad expires, on the SystemClock.elapsedRealtime clock; 0 before the load. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    /** Extra data of the ad. The placeholder has no landing page, so it holds no click url. */
    public Map<String, String> getExts() {
        return Collections.emptyMap();
    }

    public void showAD() {
        if (!mLoaded) {
            postError(ERROR_NOT_LOADED, "the ad is not loaded");
            return;
        }
        if (mShown) {
            postError(ERROR_SHOWN, "the ad has already been shown");
            return;
        }
        if (SystemClock.elapsedRealtime() >= mExpireTimestamp) {
            postError(ERROR_EXPIRED, "the ad has expired");
            return;
        }
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            postError(ERROR_NO_ACTIVITY, "no activity to show the ad in");
            return;
        }
        mShown = true;
        View ad = StandInAds.placeholder(mContext, StandInAds.GDT_COLOR);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClick();
            }
        });
        final Dialog dialog = StandInAds.show((Activity) mContext, ad, true, new Runnable() {
            @Override
            public void run() {
                mListener.onADClose();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADShow();
                mListener.onADExpose();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    mListener.onVideoComplete();
                    mListener.onReward();
                }
            }
        });
        // The dialog closes by itself one post after the reward, so onADClose follows almost at
        // once; the real SDK plays the video first and leaves the closing to the user.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    private void postError(final int code, final String message) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(new AdError(code, message));
            }
        });
    }
}
