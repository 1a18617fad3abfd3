/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * An interstitial ad: loadAD fetches it, show (full screen) or showAsPopupWindow puts it on screen
 * until the user or close() closes it. The placeholder is an image ad.
 */
public class UnifiedInterstitialAD {
    private static final String TAG = "UnifiedInterstitialAD";
    /** Ad pattern type of an image ad (2 would be a video ad). */
    private static final int PATTERN_TYPE_IMAGE = 1;
    /** getECPM when the ad carries no price. */
    private static final int NO_ECPM = -1;
    private static final int ERROR_NO_ID = 4002;
    private static final int ERROR_NOT_LOADED = 4014;

    private final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;
    private Dialog mDialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    // The placeholder is an image ad: video settings and the media listener have nothing to act on.
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    public int getAdPatternType() {
        return PATTERN_TYPE_IMAGE;
    }

    public int getECPM() {
        return NO_ECPM;
    }

    public void loadAD() {
        if (mDestroyed) {
            Log.w(TAG, "loadAD on a destroyed ad is ignored");
            return;
        }
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
            postNoAD(ERROR_NO_ID, "app id or placement id is empty");
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mLoaded = true;
                mListener.onADReceive();
            }
        });
    }

    public void show() {
        showIn(true);
    }

    public void showAsPopupWindow() {
        showIn(false);
    }

    private void showIn(boolean fullScreen) {
        if (!mLoaded || mDestroyed) {
            postNoAD(ERROR_NOT_LOADED, "the ad is not loaded");
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            Log.w(TAG, "the ad is already on screen");
            return;
        }
        View ad = fullScreen
                ? StandInAds.placeholder(mActivity, StandInAds.GDT_COLOR)
                : StandInAds.placeholder(mActivity, StandInAds.GDT_COLOR,
                        StandInAds.dp(mActivity, 300), StandInAds.dp(mActivity, 250));
        // A click only reports onADClicked and the ad stays on screen; with no landing page
        // onADLeftApplication never comes, and with no video onVideoCached never comes either,
        // unlike the real SDK.
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked();
            }
        });
        mDialog = StandInAds.show(mActivity, ad, fullScreen, new Runnable() {
            @Override
            public void run() {
                mListener.onADClosed();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        });
    }

    /** Closes the ad if it is on screen (onADClosed follows). */
    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Releases the ad; it can no longer be loaded or shown. */
    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
    }

    private void postNoAD(final int code, final String message) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onNoAD(new AdError(code, message));
            }
        });
    }
}
