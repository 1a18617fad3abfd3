/*
 * Loads and shows a reward video through the com.qq.e RewardVideoAD API, with this class as its
 * listener, so every ad event arrives in the methods below. LoadRewardVideoAD builds a new ad
 * object and clears adLoaded, and onADLoad sets it again. ShowRewardVideo plays only a loaded ad
 * that has not been shown and is more than one second from expiry. Cache, show, completion, close
 * and error events are forwarded to the Unity object AndroidSDKListener.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.mividor.gyyxsdk.UAMain;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Locale;

public class YLHRewardVideoAD implements RewardVideoADListener {
    //广告位ID
    private String getPosID() {
        return "YOUR_GDT_POS_ID";
    }

    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Replaced on each load; the callbacks read this field, so they always refer to the latest ad.
     */
    private com.qq.e.ads.rewardvideo.RewardVideoAD rewardVideoAD;
    private boolean adLoaded;
    private boolean videoCached;

    //提示（当前不显示内容）
    public void TToast(Context context, String info){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    //初始化
    public void init(Activity activity ,Context context){
        mActivity = activity;
        mContext = context;
    }

    public void LoadRewardVideoAD(){
        // Each load builds a new ad object. hasShown and the expiry belong to that object, so
        // showing again needs another load; until it loads, showing waits.
        adLoaded = false;
        // Passing this registers the class as the listener for the new ad.
        rewardVideoAD = new com.qq.e.ads.rewardvideo.RewardVideoAD(mActivity, "YOUR_GDT_APP_ID", getPosID(), this);
        rewardVideoAD.loadAD();
    }

    public void ShowRewardVideo(){

        if (adLoaded && rewardVideoAD != null){
            if (!rewardVideoAD.hasShown()) {
                // Example: with an expire timestamp of 60000 on the elapsedRealtime clock, the ad
                // shows only while elapsedRealtime is below 59000; from 59000 on, the expired
                // branch runs.
                long delta = 1000;
                //距离过期不足1秒时视为已过期
                if (SystemClock.elapsedRealtime() < (
                        rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                }else {//广告过期
                    TToast(mActivity, "激励视频广告已过期，请再次请求广告后进行广告展示！！");
                }
            }else{
                TToast(mActivity, "此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        }else {
            TToast(mActivity, "成功加载广告后再进行广告展示");
        }
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
        String msg = "load ad success !";
        long expireTimestamp = rewardVideoAD.getExpireTimestamp();
        // Moves the expiry from the elapsedRealtime clock to wall time: with elapsed 10000 and
        // expire 70000, the date is the current time plus 60000 ms.
        msg += " expireTime = " + new Date(
                System.currentTimeMillis() + expireTimestamp - SystemClock.elapsedRealtime());
        TToast(mActivity, "广告加载成功");
    }

    //视频素材缓存成功，可在此回调后进行广告展示
    @Override
    public void onVideoCached() {
        videoCached = true;
        TToast(mActivity, "视频素材缓存成功");
        // Unity gets VideoLoadSuccess only once the video is cached, not at onADLoad.
        UAMain.callUnity("AndroidSDKListener","VideoLoadSuccess","");
    }

    @Override
    public void onADShow() {
        TToast(mActivity, "激励视频广告页面展示");
        UAMain.callUnity("AndroidSDKListener","VideoShowSuccess","");
    }

    @Override
    public void onADExpose() {
        TToast(mActivity, "激励视频广告曝光");
    }

    @Override
    public void onReward() {
        TToast(mActivity, "激励视频触发激励");
    }

    @Override
    public void onADClick() {
        // The clickUrl entry of getExts is cast to String and only goes to TToast.
        String clickUrl = (String) rewardVideoAD.getExts().get("clickUrl");
        TToast(mActivity, "激励视频广告被点击" + clickUrl);
    }

    @Override
    public void onVideoComplete() {
        TToast(mActivity, "激励视频播放完毕");
        UAMain.callUnity("AndroidSDKListener","VideoComplete","");
    }

    @Override
    public void onADClose() {
        TToast(mActivity, "激励视频广告被关闭");
        UAMain.callUnity("AndroidSDKListener","VideoonClose","");
    }

    @Override
    public void onError(AdError adError) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        TToast(mActivity, "广告流程出错" + msg);
        // Every error sends VideoError, whether it happens while loading or while playing.
        UAMain.callUnity("AndroidSDKListener","VideoError","");
    }
}
