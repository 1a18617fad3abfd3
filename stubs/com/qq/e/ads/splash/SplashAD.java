/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * A splash ad shown in the app's container, counting down SPLASH_SHOW_MILLIS before it dismisses.
 */
public class SplashAD {
    private static final int ERROR_NO_CONTAINER = 4001;
    private static final int ERROR_NO_ID = 4002;
    private static final long TICK_MILLIS = 1000;

    private final Activity mActivity;
    private final View mSkipContainer;
    private final String mAppId;
    private final String mPosId;
    private final SplashADListener mListener;
    private boolean mDismissed;

    /**
     * @param skipContainer the app's own skip button, or null
     * @param fetchDelay    longest wait for the ad in ms (0: the SDK's own); the placeholder is
     *                      ready at once, so it is never reached
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipContainer = skipContainer;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (container == null || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
            final AdError error = container == null
                    ? new AdError(ERROR_NO_CONTAINER, "no container to show the splash ad in")
                    : new AdError(ERROR_NO_ID, "app id or placement id is empty");
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onNoAD(error);
                }
            });
            return;
        }
        View ad = StandInAds.placeholder(mActivity, StandInAds.GDT_COLOR);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDismissed) {
                    mListener.onADClicked();
                }
            }
        });
        container.addView(ad);
        if (mSkipContainer != null) {
            mSkipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADPresent();
                mListener.onADExposure();
            }
        });
        for (long left = StandInAds.SPLASH_SHOW_MILLIS; left > 0; left -= TICK_MILLIS) {
            final long millisLeft = left;
            StandInAds.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mDismissed) {
                        mListener.onADTick(millisLeft);
                    }
                }
            }, StandInAds.SPLASH_SHOW_MILLIS - left);
        }
        StandInAds.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, StandInAds.SPLASH_SHOW_MILLIS);
    }

    private void dismiss() {
        if (!mDismissed) {
            mDismissed = true;
            mListener.onADDismissed();
        }
    }
}
