/*
 * Loads and shows an interstitial ad and relays the SDK's ad and video callbacks as toasts. init
 * stores the activity and context; LoadIAD then replaces any previous ad with a new one, applies a
 * video play policy derived from the current network and starts loading. ShowAD and ShowASPopup
 * display the loaded ad full screen or as a popup on the UI thread, and CloseAD closes it. iad is
 * the one ad instance shared by all these calls, and onDestroy releases it.
 */
package com.mividor.gyyxsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.mividor.gyyxsdk.UAMain;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class YLHUnifiedInterstitialAD implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {


    private UnifiedInterstitialAD iad;

    private static final String TAG = "YLHUnifiedInterstitialAD";

    private Activity mActivity = null;
    private Context mContext = null;

    public void TToast(final Context context, final String str) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void init(Activity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        // Only logs on null input; the fields keep the passed values, and every later call depends
        // on mActivity being set.
        if (this.mActivity == null || context == null) {
            UAMain.unityLog("插屏广告初始化时mActivity或者context为空");
        }
    }

    protected void onDestroy() {

        if (iad != null) {
            iad.destroy();
        }
    }

    // 可选：开发者可以根据实际情况设置广告的视频播放策略
    private void setVideoOption() {
        // Uses the builder's default options; their auto-play policy is translated by
        // getVideoPlayPolicy, which reads the WiFi state through mContext.
        VideoOption videoOption = new VideoOption.Builder().build();
        // Works on iad directly, so it must run after the ad object is created, as LoadIAD does.
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(
      getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), mContext));

    }

    private UnifiedInterstitialAD getIAD() {
        String posID = getPosID();
        // The previous ad is closed and destroyed before a new one replaces it, so at most one
        // instance is held.
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(mActivity, "YOUR_GDT_APP_ID", posID, this);
        return this.iad;
    }

    /**加载广告
     *
     */
    public void LoadIAD()
    {
        // setVideoOption must sit between creating the ad and loadAD, because it configures the
        // freshly built iad before loading starts.
        this.iad = getIAD();
        setVideoOption();
        this.iad.loadAD();
    }

    /**展示广告,这里是全屏
     *
     */
    public void ShowAD() {
        showAD();
    }

    /**展示广告，这里用的弹窗
     *
     */
    public void ShowASPopup() {
        showAsPopup();
    }

    /**关闭广告
     *
     */
    public void CloseAD(){
        close();
    }

    /**
     * 下面是接口中展示所用的函数实现
     */
    private void showAD() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check only catches calls made before LoadIAD; it does not tell whether
                // loading has finished.
                if (iad != null) {
                    iad.show();
                } else {
                    TToast(mActivity,"请加载广告后再进行展示");
                }
            }
        });
    }

    private void showAsPopup() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same guard as showAD; the popup differs only in the SDK display call.
                if (iad != null) {
                    iad.showAsPopupWindow();
                } else {
                    TToast(mActivity,"请加载广告后再进行展示");
                }
            }
        });
    }

    private void close() {
        // Unlike the show methods, this runs on the calling thread without posting to the UI
        // thread.
        if (iad != null) {
            iad.close();
        } else {
            TToast(mActivity,"广告尚未加载");
        }
    }

    @Override
    public void onADReceive() {

        TToast(mActivity,"广告加载成功");
        // 广告类型为 2 时设置视频监听
        if (iad.getAdPatternType() == 2) {
            // Only then does this object also receive the media callbacks further down.
            iad.setMediaListener(this);
        }
        TToast(mActivity,"插屏2.0广告加载完毕");
        iad.getECPM();
    }

    @Override
    public void onVideoCached() {
        TToast(mActivity,"onVideoCached 视频素材加载完成");
    }

    @Override
    public void onNoAD(AdError error) {
        String errorMsg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        TToast(mActivity,"onVideoCached 视频素材加载失败" + errorMsg);
    }

    @Override
    public void onADOpened() {
        TToast(mActivity,"插屏2.0广告展开时回调");
    }

    @Override
    public void onADExposure() {
        TToast(mActivity,"插屏2.0广告曝光时回调");
    }

    @Override
    public void onADClicked() {
        TToast(mActivity,"插屏2.0广告点击时回调");
    }

    @Override
    public void onADLeftApplication() {
        TToast(mActivity," 插屏2.0广告点击离开应用时回调");
    }

    @Override
    public void onADClosed() {
        TToast(mActivity," 插屏2.0广告关闭时回调");
    }

    /************ UnifiedInterstitialMediaListener ************/

    @Override
    public void onVideoInit() {
        TToast(mActivity," 视频播放 View 初始化完成");
    }

    @Override
    public void onVideoLoading() {
        TToast(mActivity," 视频下载中");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        TToast(mActivity," 视频播放器初始化完成，准备好可以播放了" + videoDuration);
    }

    @Override
    public void onVideoStart() {
        TToast(mActivity," 视频开始播放");
    }

    @Override
    public void onVideoPause() {
        TToast(mActivity," 视频暂停");
    }

    @Override
    public void onVideoComplete() {
        TToast(mActivity," 视频播放结束");
    }

    @Override
    public void onVideoError(AdError adError) {
        TToast(mActivity," 视频播放时出现错误" + "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        TToast(mActivity," 进入视频落地页");
    }

    @Override
    public void onVideoPageClose() {
        TToast(mActivity," 退出视频落地页");
    }
    private String getPosID()
    {
        return "YOUR_INTERSTITIAL_POS_ID";
    }
    /**
     * 根据整体的播放策略和当前网络状态得出视频播放策略
     *
     * @param policy  整体的播放策略
     * @param context 用于查询播放视频时当前的网络状态
     * @return 视频播放策略
     */
    public static int getVideoPlayPolicy(int policy, Context context) {
        // Input 1 returns 1 and 2 returns 2; 0 returns 1 on a connected WiFi network and 2
        // otherwise; any other value returns 0.
        int result = 0;
        if (policy == 1) {
            return 1;
        }
        // 策略为 0 时按是否连接 WiFi 决定
        if (policy == 0) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo counts as not on WiFi, so the policy falls to 2.
            boolean isWifi = (info != null) && info.isConnected();
            return isWifi ? 1 : 2;
        }
        if (policy == 2) {
            return 2;
        }
        return result;
    }
}
