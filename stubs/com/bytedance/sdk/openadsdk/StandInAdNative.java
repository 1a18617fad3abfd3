/*
 * Part of the stand-in for the Pangle (ByteDance/CSJ) ad SDK (com.bytedance.sdk.openadsdk): the
 * TTAdNative loader and the ads it hands back. Not a class of the real SDK. Every ad is a plain
 * placeholder view in standin.StandInAds.PANGLE_COLOR; every listener call is posted to the main
 * Looper, so it comes after the call that caused it returns, as the real SDK calls back.
 *
 * Callback order (a load always succeeds unless the slot has no code id: then onError(-1, ...)):
 * - splash:        onSplashAdLoad(ad). getSplashView() is the full-size placeholder; when the app
 *                  takes it: onAdShow(view, type), then after SPLASH_SHOW_MILLIS (5 s) onAdTimeOver().
 *                  A click on the view gives onAdClicked(view, type). No skip button, no onAdSkip.
 * - reward video:  onRewardVideoAdLoad(ad), onRewardVideoCached(). showRewardVideoAd(activity) shows
 *                  a full-screen dialog; the "video" plays at once: onAdShow(), onVideoComplete(),
 *                  onRewardVerify(true, amount, name), then the dialog closes itself: onAdClose().
 *                  If the user closes it first (back key, StandInAds.showingAd().dismiss()):
 *                  onSkippedVideo(), onAdClose(). A click gives onAdVideoBarClick(). Each ad plays
 *                  once; a finishing activity gives onVideoError().
 * - express ads:   onNativeExpressAdLoad(ads) with AdSlot.getAdCount() ads. render() gives
 *                  onRenderSuccess(view, widthDp, heightDp). A banner then reports onAdShow(view,
 *                  type); an interstitial reports onAdShow when showInteractionExpressAd(activity)
 *                  puts the view in a pop-up dialog, and onAdDismiss() when the user closes it
 *                  (back key, StandInAds.showingAd().dismiss()). destroy() stops later callbacks.
 *                  The placeholder has no dislike menu, so the dislike callback is ignored.
 * - interaction:   onInteractionAdLoad(ad). showInteractionAd(activity) shows a pop-up dialog:
 *                  onAdShow(); a click gives onAdClicked(); closing it gives onAdDismiss().
 * Placeholder ads download nothing: getInteractionType() is TTAdConstant.INTERACTION_TYPE_UNKNOWN
 * and download listeners are ignored.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

final class StandInAdNative implements TTAdNative {
    private static final String TAG = "TTAdSdk";
    private static final int ERROR_NO_CODE_ID = -1;

    private final Context mContext;
    private final TTAdConfig mConfig;

    StandInAdNative(Context context, TTAdConfig config) {
        mContext = context;
        mConfig = config;
    }

    /** Posts onError when the slot names no placement; true when the request may go on. */
    private boolean checkSlot(AdSlot adSlot, final ErrorSink sink) {
        if (adSlot != null && !TextUtils.isEmpty(adSlot.getCodeId())) {
            return true;
        }
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                sink.onError(ERROR_NO_CODE_ID, "ad slot has no code id");
            }
        });
        return false;
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        // The placeholder is ready at once, so the answer always comes before the timeout.
        if (!checkSlot(adSlot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        Log.i(TAG, "loadSplashAd " + adSlot.getCodeId() + " (app " + mConfig.getAppId() + ")");
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new SplashAd(mContext));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        if (!checkSlot(adSlot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        Log.i(TAG, "loadRewardVideoAd " + adSlot.getCodeId());
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new RewardVideoAd(adSlot));
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoCached();
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, false);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, true);
    }

    private void loadExpressAds(final AdSlot adSlot, final NativeExpressAdListener listener,
                                final boolean interstitial) {
        if (!checkSlot(adSlot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        Log.i(TAG, (interstitial ? "loadInteractionExpressAd " : "loadBannerExpressAd ") + adSlot.getCodeId());
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new ExpressAd(mContext, adSlot, interstitial));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        if (!checkSlot(adSlot, new ErrorSink() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        })) {
            return;
        }
        Log.i(TAG, "loadInteractionAd " + adSlot.getCodeId());
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onInteractionAdLoad(new InteractionAd(adSlot));
            }
        });
    }

    // ------------------------------------------------------------------------------------------

    static final class SplashAd implements TTSplashAd {
        private final Context mContext;
        private View mView;
        private AdInteractionListener mListener;

        SplashAd(Context context) {
            mContext = context;
        }

        /** The first call starts the show: onAdShow, then onAdTimeOver when the countdown ends. */
        @Override
        public View getSplashView() {
            if (mView == null) {
                mView = StandInAds.placeholder(mContext, StandInAds.PANGLE_COLOR);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAdClicked(v, getInteractionType());
                        }
                    }
                });
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdShow(mView, getInteractionType());
                        }
                    }
                });
                StandInAds.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAdTimeOver();
                        }
                    }
                }, StandInAds.SPLASH_SHOW_MILLIS);
            }
            return mView;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_UNKNOWN;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    static final class RewardVideoAd implements TTRewardVideoAd {
        private final AdSlot mSlot;
        private RewardAdInteractionListener mListener;
        private boolean mShown;
        private boolean mCompleted;

        RewardVideoAd(AdSlot slot) {
            mSlot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (mShown) {
                Log.w(TAG, "showRewardVideoAd: this ad has already been shown");
                return;
            }
            mShown = true;
            if (activity == null || activity.isFinishing()) {
                StandInAds.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onVideoError();
                        }
                    }
                });
                return;
            }
            View view = StandInAds.placeholder(activity, StandInAds.PANGLE_COLOR);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdVideoBarClick();
                    }
                }
            });
            final android.app.Dialog dialog = StandInAds.show(activity, view, true, new Runnable() {
                @Override
                public void run() {
                    if (mListener == null) {
                        return;
                    }
                    if (!mCompleted) {
                        mListener.onSkippedVideo();
                    }
                    mListener.onAdClose();
                }
            });
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }
            });
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (!dialog.isShowing()) {
                        return; // closed by the user before the end
                    }
                    mCompleted = true;
                    if (mListener != null) {
                        mListener.onVideoComplete();
                        mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName());
                    }
                }
            });
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    static final class ExpressAd implements TTNativeExpressAd {
        private final Context mContext;
        private final AdSlot mSlot;
        private final boolean mInterstitial;
        private View mView;
        private ExpressAdInteractionListener mListener;
        private boolean mDestroyed;

        ExpressAd(Context context, AdSlot slot, boolean interstitial) {
            mContext = context;
            mSlot = slot;
            mInterstitial = interstitial;
        }

        /** Accepted width in dp, 320 when the slot gives none. */
        private float widthDp() {
            float width = mSlot.getExpressViewAcceptedWidth();
            return width > 0 ? width : 320;
        }

        /** Accepted height in dp; with none the ad picks it: a banner strip or a square pop-up. */
        private float heightDp() {
            float height = mSlot.getExpressViewAcceptedHeight();
            if (height > 0) {
                return height;
            }
            return mInterstitial ? widthDp() : widthDp() / 6.4f;
        }

        @Override
        public void render() {
            if (mDestroyed) {
                return;
            }
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (mDestroyed) {
                        return;
                    }
                    if (mView == null) {
                        mView = StandInAds.placeholder(mContext, StandInAds.PANGLE_COLOR, StandInAds.dp(mContext, widthDp()),
                                StandInAds.dp(mContext, heightDp()));
                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null && !mDestroyed) {
                                    mListener.onAdClicked(v, getInteractionType());
                                }
                            }
                        });
                    }
                    // onRenderFail is never called, so render() here always ends in
                    // onRenderSuccess unless the ad was destroyed. The real SDK reports a failed
                    // render through ExpressAdInteractionListener.onRenderFail.
                    if (mListener != null) {
                        mListener.onRenderSuccess(mView, widthDp(), heightDp());
                    }
                    if (!mInterstitial) {
                        postShow();
                    }
                }
            });
        }

        private void postShow() {
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && !mDestroyed) {
                        mListener.onAdShow(mView, getInteractionType());
                    }
                }
            });
        }

        @Override
        public void destroy() {
            mDestroyed = true;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_UNKNOWN;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setExpressInteractionListener(AdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        /** Shows the rendered view in a pop-up; closing it reports onAdDismiss. */
        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (mDestroyed || mView == null) {
                Log.w(TAG, "showInteractionExpressAd: ad destroyed or not rendered");
                return;
            }
            StandInAds.show(activity, mView, false, new Runnable() {
                @Override
                public void run() {
                    if (mListener instanceof AdInteractionListener) {
                        ((AdInteractionListener) mListener).onAdDismiss();
                    }
                }
            });
            postShow();
        }
    }

    static final class InteractionAd implements TTInteractionAd {
        private final AdSlot mSlot;
        private AdInteractionListener mListener;
        private boolean mShown;

        InteractionAd(AdSlot slot) {
            mSlot = slot;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_UNKNOWN;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /** Shows the image (its accepted size in px, 300 dp square without one) in a pop-up. */
        @Override
        public void showInteractionAd(Activity activity) {
            if (mShown) {
                Log.w(TAG, "showInteractionAd: this ad has already been shown");
                return;
            }
            mShown = true;
            int width = mSlot.getImgAcceptedWidth() > 0 ? mSlot.getImgAcceptedWidth() : StandInAds.dp(activity, 300);
            int height = mSlot.getImgAcceptedHeight() > 0 ? mSlot.getImgAcceptedHeight() : width;
            View view = StandInAds.placeholder(activity, StandInAds.PANGLE_COLOR, width, height);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked();
                    }
                }
            });
            StandInAds.show(activity, view, false, new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdDismiss();
                    }
                }
            });
            StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }
            });
        }
    }
}
