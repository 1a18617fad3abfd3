/*
 * Loads and plays reward video ads through the openadsdk TTAdNative API and forwards playback
 * events to Unity. init must run first: it stores the activity and context and creates
 * mTTAdNative, which every load uses. Either load method builds an AdSlot, and the load callback
 * stores the returned ad and attaches interaction and download listeners to it. ShowVideo then
 * plays that stored ad on the UI thread. Unity hears VideoLoadSuccess, VideoShowSuccess,
 * VideoComplete, VideoonClose, VideoError and SkippedVideo through UAMain.callUnity.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.mividor.gyyxsdk.TTAdManagerHolder;
import com.mividor.gyyxsdk.UAMain;

/**
 * Wraps one reward video slot: a load stores at most one ad, ShowVideo plays it once, and
 * callbacks go to the Unity object "AndroidSDKListener".
 */
public class RewardVideoAD {
    /**
     * Created in initAdSDK and used by loadAd with no null check, so init must come before any
     * load.
     */
    private TTAdNative mTTAdNative;
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * The one ad ready to play: set by onRewardVideoAdLoad, replaced by each later successful
     * load, and cleared by ShowVideo.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Lives on the instance, so it spans loads; it limits the downloading notice to once per
     * download until onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    //初始化
    public void init(Activity activity ,Context context){
        mActivity = activity;
        mContext = context;
        initAdSDK();
    }

    //初始化头条广告
    public void initAdSDK(){
        // The permission request goes through the shared holder with the stored context before the
        // native loader is made.
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        // The loader is built from the application context, not from the activity itself.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity.getApplicationContext());
    }

    //加载横向广告
    public void LoadHorizontalAD(String codeid){
        // Both load methods differ only in the orientation constant that loadAd passes to
        // AdSlot.setOrientation.
        loadAd(codeid, TTAdConstant.HORIZONTAL);
    }

    //加载竖向广告
    public void LoadVerticalAD(String codeid){
        loadAd(codeid, TTAdConstant.VERTICAL);
    }

    //展示广告
    public void ShowVideo(){
        // The read and the clear of mttRewardVideoAd happen inside one runnable on the UI thread,
        // and the ad is shown over mActivity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mttRewardVideoAd != null) {
                    TToast(mActivity,"加载成功显示");
                    mttRewardVideoAd.showRewardVideoAd(mActivity);
                    TToast(mActivity,"显示调用完成");
                    // Clearing the reference means each loaded ad plays once. A second ShowVideo
                    // reports "load first" until the next onRewardVideoAdLoad.
                    mttRewardVideoAd = null;
                } else {
                    TToast(mActivity,"请先加载广告");
                }
            }
        });
    }

    //提示（当前不显示内容）
    public void TToast(Context context, String info){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Builds the request and returns at once; the result arrives later through the listener. The
     * image size 1080x1920, reward amount 3 and user id are fixed here and are the same for every
     * caller.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("15592")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation)
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the message goes to TToast; Unity is not sent anything for a load error,
                // only for playback errors through onVideoError.
                TToast(mActivity,message);
            }

            //视频广告素材加载到，如title,视频url等，不包含视频文件
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                TToast(mActivity,"rewardVideoAd loaded");
                // A successful load overwrites any earlier ad that was never shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TToast(mActivity,"rewardVideoAd show");
                        UAMain.callUnity("AndroidSDKListener","VideoShowSuccess","");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TToast(mActivity,"rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        TToast(mActivity,"rewardVideoAd close");
                        UAMain.callUnity("AndroidSDKListener","VideoonClose","");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        TToast(mActivity,"rewardVideoAd complete");
                        UAMain.callUnity("AndroidSDKListener","VideoComplete","");
                    }

                    @Override
                    public void onVideoError() {
                        TToast(mActivity,"rewardVideoAd error");
                        UAMain.callUnity("AndroidSDKListener","VideoError","");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The verification result reaches only TToast; Unity learns of the outcome
                        // from VideoComplete and VideoonClose instead.
                        TToast(mActivity,"verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip sends SkippedVideo to Unity and shows no toast.
                        UAMain.callUnity("AndroidSDKListener","SkippedVideo","");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Example: three onDownloadActive calls in a row give one notice; after
                        // onIdle sets the flag back to false, the next active call gives another.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast(mActivity,"下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast(mActivity,"下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast(mActivity,"下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast(mActivity,"下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast(mActivity,"安装完成，点击下载区域打开");
                    }
                });
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                TToast(mActivity,"rewardVideoAd video cached");
                // Unity hears VideoLoadSuccess here, once the video is stored locally, not at
                // onRewardVideoAdLoad. ShowVideo itself only needs the ad from the load callback.
                UAMain.callUnity("AndroidSDKListener","VideoLoadSuccess","");
            }
        });
    }
}
