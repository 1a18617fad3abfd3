/*
 * Loads an interstitial interaction ad from the bytedance open ad SDK and shows it as soon as it
 * arrives. init checks its arguments and creates the TTAdNative loader through TTAdManagerHolder.
 * loadInteractionAd asks for an ad by code id and attaches click, show and dismiss listeners.
 * Download-type ads also get a download listener, and then the ad is shown. Each status callback
 * only hands text to TToast, and no reference to the loaded ad is kept.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.mividor.gyyxsdk.TTAdManagerHolder;
import com.mividor.gyyxsdk.UAMain;

public class InsertAd {

    private Activity mActivity = null;
    private Context mContext = null;

    private TTAdNative mTTAdNative;

    //提示已关闭，不显示任何内容
    public void TToast(Context context, String msg){
        // The posted Runnable is empty, so msg is dropped. The call still dereferences mActivity,
        // so it throws NullPointerException if that field is null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void init(Activity windowActivity, Context context){
        mActivity = windowActivity;
        mContext = context;
        // On a null argument this call creates no loader. A following loadInteractionAd then
        // dereferences an unset mTTAdNative unless an earlier init set it.
        if(mActivity == null || mContext == null){
            UAMain.unityLog("插屏广告初始化时mActivity或者context为空");
            return;
        }
        InitInsertAd();
    }

    public void InitInsertAd(){
        // The loader and the permission request are both bound to the activity passed to init.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }

    public void loadInteractionAd(String adCodeId) {

        // Unlike the two express classes, no express view size or ad count is set here, only a 600
        // by 600 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600,600)
                .build();
        // Results come back later through this listener. If onError fires, nothing is shown.
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast(mActivity, "code: " + code + "  message: " + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                TToast(mActivity, "type:  " + ad.getInteractionType());
                // Listeners are attached before showInteractionAd is called at the end of this
                // callback, so they are in place when the ad appears. The ad stays a local, so
                // this class cannot close or destroy it afterwards.
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        TToast(mActivity, "广告被点击");
                    }

                    @Override
                    public void onAdShow() {
                        TToast(mActivity, "广告被展示");
                    }

                    @Override
                    public void onAdDismiss() {
                        TToast(mActivity, "广告消失");
                    }
                });
                // Only download-type ads get a download listener. Other types go straight on to
                // being shown.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            TToast(mActivity, "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            TToast(mActivity, "下载中");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            TToast(mActivity, "下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            TToast(mActivity, "下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            TToast(mActivity, "下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            TToast(mActivity, "安装完成");
                        }
                    });
                }
                //显示插屏广告,注意在调用showInteractionAd之前不要销毁广告对象
                ad.showInteractionAd(mActivity);
            }
        });
    }
}
