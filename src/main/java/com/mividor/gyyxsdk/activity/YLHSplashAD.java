/*
 * Shows a splash ad inside a Unity player view and relays the ad SDK's splash callbacks. init must
 * run first: it stores the activity, context and player, then on the UI thread inflates the splash
 * layout into the player and looks up the ad container and, if the launching intent asks for one,
 * a custom skip view. LoginShowYLHSplash then fetches the ad at once below Android M. From M on it
 * fetches only once the four permissions are granted, either already or by way of the activity's
 * permission request and onRequestPermissionsResult. The container is shown when an ad presents
 * and hidden by closeSplash when the ad is dismissed or a permission is refused.
 */
package com.mividor.gyyxsdk.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mividor.gyyxsdk.UAMain;
import com.mividor.gyyxsdk.androidsdk.R;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class YLHSplashAD implements SplashADListener {

    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private com.qq.e.ads.splash.SplashAD splashAD;

    /**
     * Format for the custom skip view's countdown; the %d receives the whole seconds left, as
     * rounded in onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Toggled by the pause and resume hooks; next finishes the activity only when this is already
     * true, so a first call merely arms it.
     */
    public boolean canJump = false;
    private boolean needStartDemoList = true;

    /**
     * Bound to the main looper, so the delayed task posted from onNoAD runs on the UI thread;
     * onDestroy clears every pending post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity mActivity = null;
    private Context mContext = null;
    private UnityPlayer mUnityPlayer = null;
    /**
     * Minimum time in milliseconds that onNoAD measures a failed fetch against.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Wall-clock start time of the latest fetch, written by fetchSplashAD and read by onNoAD to
     * compute the remaining wait.
     */
    private long fetchSplashADTime = 0;
    /**
     * 吐司显示，异步调用
     *
     * @param context 当前环境上下文
     * @param str     显示字符串
     */
    public void TToast(final Context context, final String str) {
        // Posting to the UI thread lets any callback call this, since a Toast must be shown from a
        // thread with a looper.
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
        // The fields are assigned before the check, so after a failed init no layout is built and
        // container stays null.
        if (this.mActivity == null || context == null || this.mUnityPlayer == null) {
            UAMain.unityLog("插屏广告初始化时mActivity或者context和unityPlayer为空");
            return;
        }
        else
        {
            // Inflation and addView must run on the UI thread, so container and skipView are
            // filled in only after init has already returned.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //加载布局文件
                    LayoutInflater factory = LayoutInflater.from(mActivity);
                    final View layout = factory.inflate(R.layout.activity_ylhsplash_express, null);
                    //添加布局文件到Unity中
                    mUnityPlayer.addView(layout);
                    //获取对应的组件
                    container = mActivity.findViewById(R.id.express_lyhplash);
                    if(container==null){
                        UAMain.unityLog("mExpressContainer的数据为空");
                    }
                    else
                    {
                        UAMain.unityLog("mExpressContainer的数据不为空");
                    }
                    // skipView is set only when the launching intent carries custom_skip_btn as
                    // true; otherwise it stays null and onADTick has nothing to update.
                    if(mActivity.getIntent().getBooleanExtra("custom_skip_btn", false)) {
                        skipView = mActivity.findViewById(R.id.skip_view);
                        skipView.setVisibility(View.VISIBLE);
                    }

                    boolean needLogo = mActivity.getIntent().getBooleanExtra("need_logo", true);
                    needStartDemoList = mActivity.getIntent().getBooleanExtra("need_start_demo_list", true);

                }
            });
        }
    }



    public void LoginShowYLHSplash() {

        // Runtime permissions exist from API 23; on older devices they are granted at install
        // time, so the fetch starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else{
            fetchSplashAD(mActivity, container, skipView,"YOUR_GDT_APP_ID", getPosId(), this, 0);
        }

    }

    /**
     * 设备权限检测方法
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Collects each of the four permissions not yet granted; an empty list means the fetch can
        // go ahead without asking.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(mActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            fetchSplashAD(mActivity, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 must match the check in onRequestPermissionsResult; since this
            // class is not an Activity, the host activity has to forward its own result callback
            // there.
            mActivity.requestPermissions(requestPermissions, 1024);
        }
    }


    /**
     * 系统权限管理页面的参数
     */
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * 系统权限判断
     *
     * @param grantResults 权限申请结果
     * @return 是否全部权限均已授予
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Any single denial makes the result false; an empty grantResults array passes and returns
        // true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 系统权限回调管理
     * @param requestCode 请求码
     * @param permissions 对应的权限列表
     * @param grantResults 权限申请结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fetches only for this class's own request code and only when every requested permission
        // was granted. Otherwise the app's settings page opens and the splash closes.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
              fetchSplashAD(mActivity, container, skipView, "YOUR_GDT_APP_ID", getPosId(), this, 0);
              return;
        }else{
             Toast.makeText(mActivity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                     Toast.LENGTH_LONG).show();
             // Opens this app's details page in system settings, built from the package: scheme
             // plus the activity's package name.
             Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
             intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
             // startActivity returns at once, so closeSplash hides the container while the
             // settings screen is opening.
             mActivity.startActivity(intent);
             closeSplash();
        }

    }

    private String getPackageName() {
        return mActivity.getPackageName();
    }

    private String getPosId() {
        return "YOUR_SPLASH_POS_ID";
    }

    private void fetchSplashAD(final Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The start time is recorded before the SDK call so onNoAD can tell how long the fetch
        // took.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new com.qq.e.ads.splash.SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        // Hands the container to the SDK; results come back through adListener, which every caller
        // passes as this object.
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        // The container becomes visible only once an ad is actually presented.
        container.setVisibility(View.VISIBLE);
        TToast(mActivity," 广告成功展示时调用");
    }

    @Override
    public void onADClicked() {
        TToast(mActivity," 广告被点击时调用");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds to the nearest second: 2499 ms shows 2, and 2500 ms shows 3 because Math.round of
        // 2.5f is 3.
        if (skipView != null) {
            skipView.setText(String.format(SKIP_TEXT,
                    Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        TToast(mActivity," 广告曝光时调用");
    }

    @Override
    public void onADDismissed() {
        TToast(mActivity," 广告关闭时调用");
        closeSplash();
    }

    @Override
    public void onNoAD(AdError adError) {
        String errorMsg = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg());
        TToast(mActivity, " 广告加载失败" + errorMsg);
        /**
         * 无广告时从拉取广告开始算起，至少等待 minSplashTimeWhenNoAD 毫秒
         */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // If the failed fetch took 600 ms the delay is 2000 - 600 = 1400 ms; if it took 2500 ms
        // the delay is 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//这里最少延时2秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时结束后不做处理
            }
        }, shouldDelayMills);
    }

    /**
     * 这个方法是关闭开屏广告
     */
    private void next() {

        // Finishing needs two calls in a row: the first only sets canJump, the second finishes the
        // activity.
        if (canJump) {
            mActivity.finish();
        } else {
            canJump = true;
        }
    }

    protected void onPause() {
        // Clearing the flag here means a resume that directly follows a pause only arms it instead
        // of finishing.
        this.canJump = false;
    }

    protected void onResume() {

        // When canJump is already true on resume, next finishes the activity; in either case the
        // flag ends up true.
        if (this.canJump) {
            next();
        }
        this.canJump = true;
    }

    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed task from onNoAD.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 当前按键监测
     *
     * @param keyCode 按键字符
     * @param event   按键事件
     * @return 返回键和Home键时为true
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports the key as consumed; this only takes effect if the host routes
        // its own onKeyDown here.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }

    /**
     * 当前广告关闭
     */
    protected void closeSplash()
    {
        // Hides the container rather than removing it, so the inflated splash layout stays
        // attached to the Unity player.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.GONE);
            }
        });
    }

}
