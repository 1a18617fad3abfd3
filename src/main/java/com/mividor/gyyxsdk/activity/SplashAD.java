/*
 * Shows a splash ad inside an overlay added to the Unity player and tells Unity when the game
 * should continue. init checks its three arguments, then on the UI thread inflates
 * activity_splash_express into the player, looks up the express_splash container and creates
 * mTTAdNative, so loadSplashAd relies on that posted work having run. loadSplashAd makes the
 * container visible and requests an ad with the AD_TIME_OUT limit. Error, timeout, a missing
 * splash view, skip and countdown end each call goToGame, which sends SplashGoToGame with "True"
 * to Unity and hides the container.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mividor.gyyxsdk.TTAdManagerHolder;
import com.mividor.gyyxsdk.UAMain;
import com.mividor.gyyxsdk.androidsdk.R;
import com.unity3d.player.UnityPlayer;

public class SplashAD {
    /**
     * Passed as the last argument of loadSplashAd; when it runs out, onTimeout leads to goToGame.
     */
    private static final int AD_TIME_OUT = 3000;
    private static final int MSG_GO_MAIN = 1;
    /**
     * Set to true in the error, timeout and load callbacks alike.
     */
    private boolean mHasLoaded;
    private Activity mActivity = null;
    private Context mContext = null;
    private UnityPlayer mUnityPlayer;
    private RelativeLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    
    //提示（当前不显示内容）
    public void TToast(Context context, String info){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    //初始化
    public void init(Activity activity ,Context context,UnityPlayer player){
        mActivity = activity;
        mContext = context;
        mUnityPlayer = player;
        // A null argument logs and returns before any UI work, leaving mSplashContainer and
        // mTTAdNative unset.
        if (mActivity == null || mContext == null || mUnityPlayer == null) {
            UAMain.unityLog("插屏广告初始化时mActivity或者context和unityPlayer为空");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated with no parent, then added to the UnityPlayer, so the overlay sits
                // inside the player view.
                View splashBanner = LayoutInflater.from(mActivity).inflate(R.layout.activity_splash_express, null);
                mUnityPlayer.addView(splashBanner);

                // Looked up after addView, so the inflated layout is part of the activity's view
                // tree by then.
                mSplashContainer = mActivity.findViewById(R.id.express_splash);
                if (mSplashContainer == null){
                    UAMain.unityLog("mExpressContainer的数据为空");
                }
                else{
                    UAMain.unityLog("mExpressContainer的数据不为空");
                }
                // InitSplash runs on the UI thread only after the layout is in place.
                InitSplash();
            }
        });
    }

    //初始化开屏广告
    public void InitSplash(){
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }

    //加载开屏广告
    public void loadSplashAd(String codeid) {
        // The container is made visible through a posted runnable while the request below is sent
        // from the calling thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSplashContainer.setVisibility(View.VISIBLE);
            }
        });

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Each failure path marks the load as finished and hands control back to the game.
                mHasLoaded = true;
                TToast(mActivity,message);
                goToGame();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                TToast(mActivity,"开屏广告加载超时");
                goToGame();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                TToast(mActivity,"开屏广告请求成功");
                mHasLoaded = true;
                // A null ad returns before any view is attached or listener set.
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                if (view != null) {
                    // Clearing first leaves exactly one splash view in the container even when it
                    // was used by an earlier load.
                    mSplashContainer.removeAllViews();
                    mSplashContainer .addView(view);
                } else {
                    // With no view, the game resumes at once, yet the listener below is still
                    // attached to the ad.
                    goToGame();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        TToast(mActivity,"开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        TToast(mActivity,"开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        TToast(mActivity,"开屏广告跳过");
                        // Skipping and the countdown ending both resume the game the same way.
                        goToGame();
                    }

                    @Override
                    public void onAdTimeOver() {
                        TToast(mActivity,"开屏广告倒计时结束");
                        goToGame();
                    }
                });

                //设置下载监听
                if(ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Held by each listener, so "downloading" shows once per ad, with no
                        // reset.
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                TToast(mActivity,"下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            TToast(mActivity,"下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            TToast(mActivity,"下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }
    
    //通知unity
    private void goToGame() {
        // Can run more than once for one ad; each call sends the same message and hides the
        // container again.
        UAMain.callUnity("AndroidSDKListener","SplashGoToGame","True");
        closeSplash();
    }

    //关闭开屏广告
    protected void closeSplash(){
        // Hidden on the UI thread, since Android views may only be changed there; the container
        // stays in the player, and the next loadSplashAd makes it visible again.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSplashContainer.setVisibility(View.GONE);
            }
        });
    }
}
