/*
 * Hosts a banner ad inside a Unity player view. init stores the activity, context and player and,
 * on the UI thread, inflates the banner layout into the player and finds bannerContainer.
 * LoadBannerAD then, also on the UI thread, builds a new banner view sized to the screen width,
 * adds it to that container and starts loading. The SDK reports back through the listener methods,
 * each of which only shows a toast. bv holds the current banner; it is replaced on each load and
 * released by onDestroy or doCloseBanner.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mividor.gyyxsdk.UAMain;
import com.mividor.gyyxsdk.androidsdk.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class YLHUnifiedBanner implements UnifiedBannerADListener {

    /**
     * Filled in asynchronously by init; every banner view is added to and removed from this
     * container.
     */
    ViewGroup bannerContainer;

    /**
     * Position id of the banner most recently built by getBanner.
     */
    String posId;

    private RelativeLayout mBannerContainer;
    UnifiedBannerView bv;

    private Activity mActivity = null;
    private Context mContext = null;
    private UnityPlayer mUnityPlayer = null;

    /**
     * 吐司显示，异步调用
     *
     * @param context 当前环境上下文
     * @param str     显示字符串
     */
    public void TToast(final Context context, final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化相关信息
     *
     * @param activity      当前注册广告UA对象
     * @param context       当前环境上下文
     * @param unityPlayer  当前Unity管道
     */
    public void init(Activity activity, Context context, UnityPlayer unityPlayer) {
        this.mActivity = activity;
        this.mContext = context;
        this.mUnityPlayer = unityPlayer;
        // The fields are assigned before the check, so after a failed init nothing is inflated and
        // bannerContainer stays null.
        if (this.mActivity == null || context == null || this.mUnityPlayer == null) {
            UAMain.unityLog("插屏广告初始化时mActivity或者context和unityPlayer为空");
            return;
        }
        else
        {
            // Inflation and addView run on the UI thread, so bannerContainer is found only after
            // init has returned; a load must come after that.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //加载布局文件
                    LayoutInflater factory = LayoutInflater.from(mActivity);
                    final View layout = factory.inflate(R.layout.activity_ylhbanner_express, null);
                    //添加布局文件到Unity中
                    mUnityPlayer.addView(layout);

                    //获取对应的组件
                    bannerContainer = mActivity.findViewById(R.id.bannerContainer);
                    if(bannerContainer==null){
                        UAMain.unityLog("mExpressContainer的数据为空");
                    }
                    else
                    {
                        UAMain.unityLog("mExpressContainer的数据不为空");
                    }

                    InitBanner();

                }
            });
        }
    }

    public void LoadBannerAD() {

        // getBanner adds and removes views, so the whole create, attach and load sequence runs on
        // the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getBanner().loadAD();
            }
        });

    }

    public void InitBanner()
    {
    }

    protected void onDestroy() {

        if (bv != null) {
            bv.destroy();
        }
    }

    /**
     * Re-applies the layout params on a configuration change such as rotation, so the banner
     * follows the new screen width.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        if (bv != null) {
            bv.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }

    private String getPosID() {
        return "YOUR_BANNER_POS_ID";
    }

    private UnifiedBannerView getBanner() {
        // Each call replaces the previous banner: it is detached from the container and destroyed
        // before a new one is built.
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
            bv = null;
        }
        String posID = getPosID();
        if (bv != null && posId.equals(posID)) {
            return bv;
        }
        posId = posID;
        // Created with this object as its listener, then attached with screen-width params, so
        // callbacks reach the methods below.
        bv = new UnifiedBannerView(mActivity, "YOUR_GDT_APP_ID", posId, this);
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * banner条的大小：宽度为屏幕宽度，高度为宽度的 1/6.4
     *
     * @return banner条的布局参数
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // On a 1080-pixel-wide display this gives 1080 by round(1080 / 6.4) = round(168.75) = 169
        // pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private void doRefreshBanner() {
        getBanner().loadAD();
    }

    private void doCloseBanner() {
        // Removes every child of the container, not only the banner, and then releases bv.
        bannerContainer.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    /**
     * ***************** UnifiedBannerADListener **********************
     */
    @Override
    public void onNoAD(AdError error) {
        String errorMsg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        TToast(mActivity, "加载失败内容输出" + errorMsg );
    }

    @Override
    public void onADReceive() {
        TToast(mActivity,"广告加载成功回调");
    }

    @Override
    public void onADExposure() {
        TToast(mActivity,"当广告曝光时发起的回调");
    }

    @Override
    public void onADClosed() {
        TToast(mActivity,"当广告关闭时调用");
    }

    @Override
    public void onADClicked() {
        TToast(mActivity,"当广告点击时发起的回调");
    }

    @Override
    public void onADLeftApplication() {
        TToast(mActivity,"由于广告点击离开 APP 时调用");
    }

    @Override
    public void onADOpenOverlay() {
        TToast(mActivity,"当广告打开浮层时调用");
    }

    @Override
    public void onADCloseOverlay() {
        TToast(mActivity,"浮层关闭时调用");
    }
}
