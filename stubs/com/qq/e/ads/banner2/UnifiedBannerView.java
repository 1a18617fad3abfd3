/*
 * Stand-in for the GDT / YLH (Tencent) ad SDK, com.qq.e.*. The SDK is an ad service that cannot be
 * had here; this stand-in serves plain placeholder ads. Callback order: standin.StandInAds.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

/**
 * A banner ad view; the app adds it to its layout and calls loadAD. The loaded ad (a placeholder)
 * fills the view. A destroyed banner stays empty.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final String TAG = "UnifiedBannerView";
    private static final int ERROR_NO_ID = 4002;

    private final String mAppId;
    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        if (mDestroyed) {
            Log.w(TAG, "loadAD on a destroyed banner is ignored");
            return;
        }
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPosId)) {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onNoAD(new AdError(ERROR_NO_ID, "app id or placement id is empty"));
                }
            });
            return;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                removeAllViews();
                View ad = StandInAds.placeholder(getContext(), StandInAds.GDT_COLOR);
                // A click only reports onADClicked and opens nothing, so onADLeftApplication,
                // onADOpenOverlay and onADCloseOverlay never come from this stub, while the real
                // SDK opens the ad's landing page on a click.
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDestroyed) {
                            mListener.onADClicked();
                        }
                    }
                });
                addView(ad);
                mListener.onADReceive();
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mListener.onADExposure();
                }
            }
        });
    }

    /** Releases the ad: its view goes and no callback comes any more. */
    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
