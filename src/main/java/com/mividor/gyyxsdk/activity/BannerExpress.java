/*
 * Shows a template banner ad from the bytedance open ad SDK inside a Unity player view. init
 * inflates a layout into the UnityPlayer on the UI thread and looks up the container there. It
 * creates the TTAdNative loader only after that, so loadExpressAd must wait until that posted work
 * has run. loadExpressAd asks for one banner, and its callback replaces any earlier ad, binds its
 * listeners and renders it. A successful render puts the view into the container. closeBanner
 * hides the container and destroys the current ad, and picking a dislike reason goes through it
 * too.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mividor.gyyxsdk.TTAdManagerHolder;
import com.mividor.gyyxsdk.UAMain;
import com.mividor.gyyxsdk.androidsdk.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class BannerExpress {
    private UnityPlayer mUnityPlayer;
    private Activity mActivity = null;
    private Context mContext = null;

    private TTAdNative mTTAdNative;
    //视频广告容器
    private FrameLayout mFrameLayout;
    //模板广告容器
    private RelativeLayout mExpressContainer;
    /**
     * The one live ad. Each successful load destroys the previous one before replacing it, and
     * closeBanner destroys it.
     */
    private TTNativeExpressAd mTTAd;

    private EditText mEtWidth;
    private EditText mEtHeight;
    private long startTime = 0;

    /**
     * Set on the first download-in-progress callback and never cleared in this class, so that
     * message goes out at most once in this object's lifetime, across all ads.
     */
    private boolean mHasShowDownloadActive = false;

    //提示已关闭，不显示任何内容
    public void TToast(Context context, String msg){
        // The posted Runnable is empty, so msg is dropped. The call still dereferences mActivity,
        // so calling it before init has set that field throws NullPointerException.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void init(Activity activity, Context context, UnityPlayer unityPlayer){
        mActivity = activity;
        mContext = context;
        mUnityPlayer = unityPlayer;
        // The check comes after the fields are assigned, so a failed init still overwrites them.
        // On failure no view is added and this call creates no loader.
        if(mActivity == null || mContext == null || mUnityPlayer == null){
            UAMain.unityLog("插屏广告初始化时mActivity或者context和unityPlayer为空");
            return;
        }
        // Inflating and attaching views has to happen on the UI thread. init returns before this
        // runs, so callers cannot assume the container or the loader exists yet.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                View view = layoutInflater.inflate(R.layout.activity_native_express, null);
                mUnityPlayer.addView(view);
                // The lookup goes through the activity. That works because the inflated layout was
                // just attached to the UnityPlayer in its window. It is null if the layout has no
                // view with this id.
                mExpressContainer = mActivity.findViewById(R.id.express_container);
                if (mExpressContainer == null) {
                    UAMain.unityLog("mExpressContainer的数据为空");
                } else {
                    UAMain.unityLog("mExpressContainer的数据不为空");
                }

                // This runs inside the UI task, so the loader is created only after the container
                // lookup.
                InitBannerExpress();
            }
        });
        return;

    }

    public void InitBannerExpress(){
        UAMain.unityLog("初始化banner广告");

        // Lets the window show over the lock screen and turn the display on.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        //创建TTAdNative对象，createAdNative(Context context) banner广告context需要传入Activity对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);

        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }


    public void loadExpressAd(String adCodeId) {

        //显示广告容器
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, so the container may still be hidden when the request
                // below starts. It throws NullPointerException there if init's UI task has not yet
                // set the container.
                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });

        // Default width and height in dp, used when the size fields cannot be read.
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Any failure here is swallowed, whether a field is unset or its text is not a number.
        // Width is assigned first, so texts "320" and "abc" give 320 by 0. A failure on width
        // keeps 350 by 0.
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
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast(mActivity,"load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the current banner, if any, in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old ad is destroyed before the reference is replaced, so only one ad stays
                // alive.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners are bound before render, so render success or failure reaches them.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Rendering is asynchronous. The view arrives later through onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    /**
     * Sets the click, show and render callbacks, attaches the default dislike dialog, and for
     * download-type ads also a download listener. Every callback here except onRenderSuccess only
     * passes text to TToast.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast(mContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast(mContext, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                TToast(mContext, "" + msg + " code:" + code);
            }


            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                TToast(mContext, "渲染成功");
                // The rendered view reaches the screen only here, in place of an earlier banner.
                // The container's visibility is set by loadExpressAd and closeBanner.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads that are not download-type stop here and get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //下载类广告设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast(mActivity,"点击开始下载 Toast.LENGTH_LONG");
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
                TToast(mActivity,"安装完成，点击图片打开Toast.LENGTH_LONG");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast(mActivity,"点击安装Toast.LENGTH_LONG");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     */
    //不喜欢
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                TToast(mActivity,"点击 " + value);
                // Choosing any dislike reason hides the container and destroys the current ad.
                closeBanner();
            }


            @Override
            public void onCancel() {
                TToast(mActivity,"点击取消 ");
            }
        });

    }

    //关闭银屏广告
    public void closeBanner() {
        // Stays null until init's UI task has run, so an earlier call does nothing.
        if (mExpressContainer == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.GONE);
            }
        });

        // The destroy runs at once on the calling thread, while the hide is only queued for the UI
        // thread.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
