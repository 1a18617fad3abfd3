/*
 * Loads a template interaction ad from the bytedance open ad SDK and shows it over the activity
 * once it has rendered. init creates the loader. loadExpressAd asks for one ad, and its callback
 * destroys any earlier ad, binds listeners, stamps a start time and calls render. On render
 * success the ad is shown and the elapsed render time is logged. On dismissal Unity is told
 * through UAMain.callUnity. onDestroy releases the current ad.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mividor.gyyxsdk.TTAdManagerHolder;
import com.mividor.gyyxsdk.UAMain;

import java.util.List;

public class InteractionExpressAD {
    private Activity mActivity = null;
    private Context mContext = null;

    private TTAdNative mTTAdNative;
    /**
     * Holds the latest loaded ad. It is replaced on each successful load and destroyed by
     * onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;


    private EditText mEtWidth;
    private EditText mEtHeight;
    /**
     * Set just before render, so the log lines in the render callbacks give elapsed milliseconds.
     */
    private long startTime = 0;

    /**
     * Set true once and never cleared in this class, so the download-in-progress message goes out
     * at most once per object, across all ads.
     */
    private boolean mHasShowDownloadActive = false;
    //提示已关闭，不显示任何内容
    public void TToast(Context context, String msg){
        // The posted Runnable is empty, so msg is dropped. The call still dereferences mActivity,
        // so it throws NullPointerException while that field is null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void init(Activity windowActivity, Context context){
        mActivity = windowActivity;
        mContext = context;

        // On failure this call creates no loader, so loadExpressAd would dereference an unset
        // mTTAdNative unless an earlier init set it.
        if(mActivity == null || mContext == null){
            UAMain.unityLog("插屏广告初始化时mActivity或者context为空");
            return;
        }

        InitInteractionExpressAD();
    }

    public void InitInteractionExpressAD(){

        //初始化
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }

    public void loadExpressAd(String adCodeId) {

        // Default width and height in dp, kept when the size fields cannot be read.
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Any failure is swallowed. Width is parsed first, so a bad height keeps the parsed width
        // with height 0, and a bad width keeps 350 by 0.
        try {
            expressViewWidth = Float.parseFloat(mEtWidth.getText().toString());
            expressViewHeight = Float.parseFloat(mEtHeight.getText().toString());
        } catch (Exception e) {
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp Banner广告传入宽度和高度
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，nativeExpressAd自渲染广告回调
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast(mActivity,"load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list shows nothing and keeps the previous ad.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The earlier ad is destroyed before the reference moves on, so only one ad object
                // is held.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners go on before render, so the render and dismiss callbacks reach them.
                bindAdListener(mTTAd);
                // For example, if rendering succeeds 120 ms after this stamp, the success callback
                // logs "render suc:120".
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast(mActivity,"广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                TToast(mActivity,"广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Same timing as the success log. A failure 85 ms after the stamp logs "render
                // fail:85". The ad is not shown in this case.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast(mActivity,"" + msg + " code:" + code);
            }



            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                TToast(mActivity,"渲染成功");
                // Calls on the field rather than the callback's view. The ad appears over
                // mActivity only after rendering succeeds.
                mTTAd.showInteractionExpressAd(mActivity);
            }

            @Override
            public void onAdDismiss() {
                TToast(mActivity,"广告关闭");
                // Sends the method name CloseInteractionExpressAD and the value "True" to the
                // Unity object AndroidSDKListener, so the game side learns that the popup closed.
                UAMain.callUnity("AndroidSDKListener", "CloseInteractionExpressAD", "True");
            }
        });
        // Ads that are not download-type get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //下载类广告设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast(mActivity,"点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast(mActivity,"下载中，点击暂停 Toast.LENGTH_LONG");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast(mActivity,"下载暂停，点击继续 Toast.LENGTH_LONG");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast(mActivity,"下载失败，点击重新下载 Toast.LENGTH_LONG");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast(mActivity,"安装完成，点击图片打开, Toast.LENGTH_LONG");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast(mActivity,"点击安装, Toast.LENGTH_LON");
            }
        });
    }

    /**
     * Destroys the current ad if one was loaded. Without this, the last ad stays held by mTTAd.
     */
    public void onDestroy() {
        if(mTTAd != null){
            mTTAd.destroy();
        }
    }
}
