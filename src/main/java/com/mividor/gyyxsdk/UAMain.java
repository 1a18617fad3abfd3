/*
 * Bridges a Unity game to Android: Unity calls these static methods, and results go back through
 * UnityPlayer.UnitySendMessage to the AndroidSDKListener object, with unityLog sending log text
 * the same way. init must run first. It stores the activity, application context and UnityPlayer
 * in static fields and creates the channel and every ad helper that later calls dereference.
 * Channel and pay calls parse their JSON on the caller's thread and then act on the UI thread. The
 * self-update path runs DownloadGame, then RunDownloadGame, then downloadApkThread, which reports
 * progress through a Handler that ends in InstallApk; these steps share the m_* static fields.
 */
package com.mividor.gyyxsdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.mividor.gyyxsdk.activity.BannerExpress;
import com.mividor.gyyxsdk.activity.GDTActionDataReport;
import com.mividor.gyyxsdk.activity.InsertAd;
import com.mividor.gyyxsdk.activity.InteractionExpressAD;
import com.mividor.gyyxsdk.activity.RewardVideoAD;
import com.mividor.gyyxsdk.activity.SplashAD;
import com.mividor.gyyxsdk.activity.YLHRewardVideoAD;
import com.mividor.gyyxsdk.activity.YLHSplashAD;
import com.mividor.gyyxsdk.activity.YLHUnifiedBanner;
import com.mividor.gyyxsdk.activity.YLHUnifiedInterstitialAD;
import com.mividor.gyyxsdk.channel.IChannel;
import com.mividor.gyyxsdk.channel.IPay;
import com.mividor.gyyxsdk.channel.gyyx.GyyxChannel;
import com.mividor.gyyxsdk.channel.gyyx.GyyxPay;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMain {
    /**
     * Set only by init; every other method reads these statics, so calling anything before init
     * dereferences null.
     */
    private static UnityPlayerActivity unityActivity;
    private static Context unityContext;
    public static UnityPlayer unityPlayer;
    /**
     * Returns its argument unchanged and touches no state.
     */
    public String TestFunc(String str) {
        return str;
    }

    /**
     * Chosen by init from customParam; login, logout, exit, upUserInfo and lifeCycle all forward
     * to it.
     */
    private static IChannel channel = null;
    /**
     * Filled on the first call to getWebViewUserAgent and reused on later calls.
     */
    private static String webviewUserAgent = "";
    private static WebView webview = null;
    /**
     * Computed once, under the UAMain class lock, in getUUID; it is kept only in memory, so a new
     * process computes it again.
     */
    private static String uniqueId;
    /**
     * Each ad helper is created and initialised in init; the load and show wrappers at the end
     * call into them directly, so they need init to have run.
     */
    private static RewardVideoAD rewardVideoAD = null;
    private static InsertAd insertAd = null;
    private static InteractionExpressAD interactionExpressAD = null;
    private static BannerExpress bannerExpress = null;
    private static SplashAD splashAD = null;
    private static YLHSplashAD ylhSplashAD = null;
    private static YLHUnifiedBanner ylhUnifiedBanner = null;
    private static YLHRewardVideoAD ylhRewardVideoAD = null;
    private static YLHUnifiedInterstitialAD ylhUnifiedInterstitialAD = null;

    private static GDTActionDataReport gdtActionDataReport = null;

    //更新
    private static String m_url;
    /**
     * Set by downloadApkThread before any file is written and read by InstallApk, so installing
     * depends on a download run having set it.
     */
    private static String m_savePath;
    private static String m_saveName;
    /**
     * Last whole percent reported to Unity; the download loop sends DOWNLOAD only when the
     * percentage rises above this, so Unity gets one update per percent step rather than one per
     * 1024-byte read.
     */
    private static int m_progress;
    /**
     * Created on the UI thread by RunDownloadGame; the worker thread posts DOWNLOAD and
     * DOWNLOAD_FINISH here so the Unity callback and the install run on that thread.
     */
    private static Handler m_downloadHandler;
    /**
     * Message codes understood by m_downloadHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    /**
     * context must be the UnityPlayerActivity itself, because it is cast to that type; any other
     * Context throws ClassCastException. Only "gyyx" is accepted as customParam, and any other
     * value throws before any ad helper is created. A null customParam makes the string switch
     * throw NullPointerException.
     */
    public static void init(Context context, String customParam, UnityPlayer activity) {
        unityContext = context.getApplicationContext();
        unityActivity = (UnityPlayerActivity) context;
        unityPlayer = activity;
        if (unityPlayer != null){
            unityLog("init unity player!!");
        }

        switch (customParam) {
            case "gyyx":
                channel = new GyyxChannel();
                break;
            default:
                throw new RuntimeException("未知渠道!");
        }


// 广告SDK初始化
        TTAdManagerHolder.init(unityContext);
        // Depends on TTAdManagerHolder.init above; get() is then used for both the permission
        // request and the version lookup.
        TTAdManagerHolder.get().requestPermissionIfNecessary(unityContext);

        unityLog("打印log 广告版本" + TTAdManagerHolder.get().getSDKVersion());
        //SDK加载与拉起广告示例
        rewardVideoAD = new RewardVideoAD();
        rewardVideoAD.init(unityActivity, unityContext);
        insertAd = new InsertAd();
        insertAd.init(unityActivity, unityContext);
        interactionExpressAD = new InteractionExpressAD();
        interactionExpressAD.init(unityActivity, unityContext);
        bannerExpress = new BannerExpress();
        bannerExpress.init(unityActivity, unityContext, unityPlayer);
        splashAD = new SplashAD();
        splashAD.init(unityActivity, unityContext, unityPlayer);
        ylhSplashAD = new YLHSplashAD();
        ylhSplashAD.init(unityActivity, unityContext, unityPlayer);
        ylhUnifiedBanner = new YLHUnifiedBanner();
        ylhUnifiedBanner.init(unityActivity, unityContext, unityPlayer);

        ylhRewardVideoAD  = new YLHRewardVideoAD();
        ylhRewardVideoAD.init(unityActivity, unityContext);

        ylhUnifiedInterstitialAD = new YLHUnifiedInterstitialAD();
        ylhUnifiedInterstitialAD.init(unityActivity, unityContext);

        gdtActionDataReport = new GDTActionDataReport();
        gdtActionDataReport.init(unityActivity, unityContext);


        Log.d("sdk","init sdk!");
        // Sent last, after every helper above exists, so the callback means that all of them were
        // created and initialised.
        callUnity("AndroidSDKListener","InitCallback", "init ok!");

    }

    public static void DownloadGame(String url, String saveName) {
        // Backslashes become forward slashes, e.g. "a\b.apk" becomes "a/b.apk". The log line below
        // prints the url as given, not the converted one.
        m_url = url.replace("\\", "/");
        m_saveName = saveName;
        Log.d("download", "download apk url=" + url);
        // Hops to the UI thread so that RunDownloadGame builds its Handler on that thread's
        // Looper.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RunDownloadGame();
            }
        });
    }


    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one; DownloadGame ensures the UI thread. Each call replaces any earlier handler and
     * starts a fresh download thread.
     */
    @SuppressLint("HandlerLeak")
    public static void RunDownloadGame() {
        m_downloadHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // m_progress is read when the message is handled, not when it was sent, so
                    // Unity may receive a later value than the one that triggered the message.
                    case DOWNLOAD:
                        // 更新进度
                        UnityPlayer.UnitySendMessage("AndroidSDKListener", "DownloadGameProgressValueChangeCallback", String.valueOf(m_progress));
                        break;
                    // Reached both after a finished download and when the APK already exists under
                    // its final name.
                    case DOWNLOAD_FINISH:
                        // 下载完成
                        InstallApk();
                        break;
                    default:
                        break;
                }
            }
        };

        // 下载新版本线程
        new downloadApkThread().start();
    }

    /*
     * 安装
     */
    public static void InstallApk() {
        // Uses m_savePath as set by the download thread; if the file is missing it only logs and
        // returns, with no callback to Unity.
        File apkFile = new File(m_savePath, m_saveName);
        if (!apkFile.exists()) {
            unityLog("apkFile not exist!");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(unityContext, unityContext.getPackageName() + ".fileProvider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }

        unityActivity.startActivity(intent);
        // "0" is sent right after the installer is started, so it reports that the intent was
        // launched, not that installation finished.
        UnityPlayer.UnitySendMessage("AndroidSDKListener", "InstallApkCallback", "0");
    }


    /**
     * Downloads m_url to m_savePath/m_saveName through a ".tmp" file and resumes a partial ".tmp"
     * with an HTTP Range request. Any exception, including network errors, is logged to Unity one
     * stack line at a time and reported as DownloadGameCallback "-1".
     */
    private static class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // From Android P the app-specific external directory is used; earlier versions
                    // write under the shared external storage root. Both get a "Download" folder
                    // appended below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        m_savePath = unityContext.getExternalFilesDir(null).getAbsolutePath() + "/";
                    } else {
                        m_savePath = Environment.getExternalStorageDirectory() + "/";
                    }
                    m_savePath += "Download";
                    File fileDir = new File(m_savePath);
                    if (!fileDir.exists()) {
                        fileDir.mkdir();
                    }
                    File apkFile = new File(m_savePath, m_saveName);
                    // An APK already present under the final name counts as complete and goes
                    // straight to install without contacting the server, so a new build needs a
                    // different saveName.
                    if (apkFile.exists()) {
                        m_downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        return;
                    }

                    File tmp = new File(m_savePath, m_saveName+".tmp");
                    unityLog(tmp.getAbsolutePath());
                    // The bytes already in the ".tmp" file give the resume offset. A missing file
                    // has length 0, so the request is "bytes=0-"; a 5000-byte ".tmp" gives
                    // "bytes=5000-".
                    int loadedLength = (int)tmp.length();
                    // 创建URL
                    URL url = new URL(m_url);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("range", "bytes=" + loadedLength + "-");
                    conn.connect();
                    // A server that ignores the range sends the whole file: start it again.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // Resetting to 0 also makes the stream below open in overwrite mode, so
                        // the old ".tmp" content is discarded instead of being mixed with a
                        // full-file body.
                        loadedLength = 0;
                    }

                    // Total size is the body length the server reports plus the bytes already on
                    // disk; for example, 5000 on disk and a 3000-byte partial body give 8000.
                    int contentLength = conn.getContentLength() + loadedLength;
                    InputStream inputStream = conn.getInputStream();

                    unityLog("Connectlength:"+conn.getContentLength());
                    // Appends only when resuming; otherwise the ".tmp" file is truncated.
                    FileOutputStream fos = new FileOutputStream(tmp, loadedLength > 0);

                    byte[] buffer = new byte[1024];
                    int len;
                    // Resets progress and sends an initial 0% update before the first read.
                    m_progress = 0;
                    m_downloadHandler.sendEmptyMessage(DOWNLOAD);
                    while (true) {
                        len = inputStream.read(buffer);

                        loadedLength += len;
                        // Computed in float so the division is not truncated: 4000 of 8000 gives
                        // 50.
                        int progress = (int)((float)loadedLength / contentLength * 100);
                        if (progress > m_progress)
                        {
                            m_progress = progress;
                            m_downloadHandler.sendEmptyMessage(DOWNLOAD);
                        }

                        // read returns -1 at end of stream; the loop stops there without writing.
                        if (len <= 0) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    inputStream.close();
                    // The final name appears only after the whole stream is read, so an
                    // interrupted download stays under ".tmp" and a later call resumes from it.
                    tmp.renameTo(apkFile);

                    unityLog("download Finish");
                    m_downloadHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                } else {
                    unityLog("Environment.getExternalStorageState() not equals Environment.MEDIA_MOUNTED");
                    // DownloadGameCallback only ever carries "-1" for failure; success reaches
                    // Unity through InstallApkCallback instead.
                    UnityPlayer.UnitySendMessage("AndroidSDKListener", "DownloadGameCallback", "-1");
                }
            } catch (Exception e) {
                e.printStackTrace();

                for (StackTraceElement s : e.getStackTrace()) {
                    unityLog("\tat " + s);
                }
                unityLog(e.toString());
                UnityPlayer.UnitySendMessage("AndroidSDKListener", "DownloadGameCallback", "-1");
            }
        }
    }


    public static void showMessage(final String msg) {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(unityContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Kept in a static field so the UI-thread Runnable can show it; each showAlertView call
     * replaces it.
     */
    private static AlertDialog.Builder alert;

    public static void showAlertView() {
        // The message is the resource id of a string named msgAlert, looked up by name at run
        // time; getIdentifier returns 0 when no such resource exists. Pressing the button finishes
        // the Unity activity.
        alert = new AlertDialog.Builder(unityActivity)
                .setTitle("弹出窗口")
                .setMessage(unityContext.getResources().getIdentifier("msgAlert", "string", unityContext.getPackageName()))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unityActivity.finish();
                    }
                });
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alert.show();
            }
        });
    }

//////////////////////// 渠道相关////////////////

    public static void login(final String params) {
        // When UAUtil.isClickAvailable returns false the call is dropped with no callback to
        // Unity; invalid JSON is only printed, also with no callback. logout, exit and upUserInfo
        // use the same gate.
        try {
            if (!UAUtil.isClickAvailable()){
                return;
            }
            final JSONObject jsonObject = new JSONObject(params);
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channel.login(jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void logout() {
        if (!UAUtil.isClickAvailable()){
            return;
        }
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.logout();
            }
        });
    }

    public static void exit() {
        if (!UAUtil.isClickAvailable()){
            return;
        }
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.exit();
            }
        });
    }

    public static void upUserInfo(final String params) {
        try {
            if (!UAUtil.isClickAvailable()){
                return;
            }
            final JSONObject jsonObject = new JSONObject(params);
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channel.upUserInfo(jsonObject);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other channel calls it has no click gate; a missing or non-integer "status" key
     * throws JSONException, which is only printed.
     */
    public static void lifeCycle(String params) {
        try {
            JSONObject jso = new JSONObject(params);
            final int status = jso.getInt("status");
            // Skips silently when init has not stored an activity yet.
            if (unityActivity != null){
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channel.lifeCycle(status);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The JSON's "channel" field picks the IPay implementation, and pay runs on the UI thread only
     * when initParams accepts the JSON; otherwise nothing happens and nothing is reported.
     */
    public static void pay(String params) {
        try {
            JSONObject jso = new JSONObject(params);
            String channel = jso.getString("channel");
            final IPay pay = getDybSdkPayObj(channel);
            if (pay.initParams(jso)) {
                unityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pay.pay();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the id once and caches it; the class lock keeps two first callers from producing
     * different ids. With READ_PHONE_STATE granted and both phone values usable, the id mixes
     * hashes of androidId, deviceId and iccid. Otherwise, on Android O and below with a usable
     * androidId, it is the name-based UUID of androidId's bytes, else a random UUID.
     */
    public static String getUUID() {
        synchronized (UAMain.class) {
            if (null == uniqueId) {
                Context context = unityContext;
                String deviceId = "";
                String iccid = "";
                final String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                try {
                    if (checkPermission(context, permission.READ_PHONE_STATE)) {
                        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = tm.getDeviceId() + "";
                        iccid = tm.getSimSerialNumber() + "";
                    }
                } catch (SecurityException err) {
                    err.printStackTrace();
                }

                UUID deviceUuid = null;
                if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(iccid) || deviceId.equals("000000000000000")) {
                    // Besides an empty androidId, one specific value is rejected here, and any
                    // version above O always takes the random branch.
                    if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId) || Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        deviceUuid = UUID.randomUUID(); //这是jdk随机的。可能重复
                    } else {
                        deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes());// 128 bit (16 bytes)
                    }
                } else {
                    // androidId's hash forms the most significant 64 bits; deviceId's hash,
                    // shifted left by 32, fills the upper half of the low 64 bits, and iccid's
                    // hash is ORed in below it.
                    deviceUuid = new UUID(androidId.hashCode(), ((long)deviceId.hashCode() << 32) | iccid.hashCode());
                }

                uniqueId = deviceUuid.toString();
            }
            return uniqueId;
        }
    }

    /**
     * The cached value is reused after the first call. Before KitKat it is read from a throwaway
     * WebView; from KitKat on, WebSettings.getDefaultUserAgent supplies it without creating a
     * view.
     */
    public static String getWebViewUserAgent() {
        if (webviewUserAgent.equals("")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webviewUserAgent = new WebView(unityActivity).getSettings().getUserAgentString();
            } else{
                webviewUserAgent = WebSettings.getDefaultUserAgent(unityActivity);
            }
        }
        unityLog("User Agent:" + webviewUserAgent);
        return webviewUserAgent;
    }

    /**
     * checkPermission appends each constant's name to "android.permission.", so each must spell an
     * Android permission exactly, e.g. READ_PHONE_STATE becomes
     * android.permission.READ_PHONE_STATE.
     */
    private enum permission {
        READ_PHONE_STATE,
        WRITE_EXTERNAL_STORAGE;
    }

    /**
     * checkCallingOrSelfPermission also counts this app's own grants, so the result is true when
     * the app itself holds the permission.
     */
    private static boolean checkPermission(Context context, permission permissionType) {
        return context.checkCallingOrSelfPermission("android.permission." + permissionType.toString()) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Only "gyyx" maps to an implementation; any other channel returns null.
     */
    private static IPay getDybSdkPayObj(String channel) {
        if (channel.equals("gyyx")) {
            return new GyyxPay();
        }
        return null;
    }


    //////////////////////////////////////////以下是封装的android方法供unity中调用////////////////////////////////////////////////////////////////////
    public static void restartApp(){
        // Schedules the launch activity with AlarmManager about 10 ms ahead, then ends the process
        // with System.exit(0); the alarm is held by the system, so it can relaunch the app after
        // the process is gone. FLAG_ONE_SHOT lets the PendingIntent fire only once.
        Log.d("restartApp", "restartApp");
        Context context = unityContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(
                unityActivity, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis()+10, restartIntent);
        System.exit(0);
    }

    //    广点通
    public static void GDTRegister() {
        // Each GDT wrapper forwards to the gdtActionDataReport created in init and then logs to
        // Unity; the "YCYX" label is passed as it stands, and the boolean argument is always true
        // in these wrappers.
        gdtActionDataReport.onRegister("YCYX", true);
        unityLog("广点通注册成功上报");
    }

    public static void GDTLogin(){
        gdtActionDataReport.onLogin("YCYX", true);
        unityLog("广点通登录完成");
    }

    public static void GDTBindAccount(){
        gdtActionDataReport.onBindAccount("YCYX", true);
        unityLog("广点通绑定账号时");
    }

    /**
     * Passes every parameter through unchanged.
     */
    public static void GDTQuestFinish(String pageName, String eventName, String questType, int questOrderId, String questInfo, boolean isSucc) {
        gdtActionDataReport.onQuestFinish(pageName, eventName, questType , questOrderId , questInfo , isSucc);
        unityLog("广点通完成关键事件的时候");
    }

    public static void GDTCreateRole(String roleType){
        gdtActionDataReport.onCreateRole(roleType);
        unityLog("广点通创建游戏角色时");
    }

    public static void GDTUpdateLevel(int level){
        gdtActionDataReport.onUpdateLevel(level);
        unityLog("广点通创建游戏角色时");
    }

    public static void GDTShare(){
        gdtActionDataReport.onShare("QQ", true);
        unityLog("广点通创建游戏角色时");
    }


    /**
     * UnitySendMessage calls method f, with one string argument, on the GameObject named cls.
     */
    public static void callUnity(String cls, String f, String params) {
        UnityPlayer.UnitySendMessage(cls, f, params);
    }

    /**
     * Log text goes to Unity's UnityLog handler on AndroidSDKListener rather than to logcat.
     */
    public static void unityLog(String msg) {
        callUnity("AndroidSDKListener", "UnityLog", msg);
    }


    //头条广告系列接口//
    public static void loadHorizontalAD(String adId) {
        // Each ad wrapper below calls its helper first and then logs, so a failing helper call
        // prevents the log line.
        rewardVideoAD.LoadHorizontalAD(adId);
        unityLog("加载横屏广告" + adId);
    }

    public static void loadVerticalAD(String adId) {
        rewardVideoAD.LoadVerticalAD(adId);
        unityLog("加载竖屏广告" + adId);
    }

    public static void showVedioAD(String adId) {
        // adId is used only in the log line; the video shown is whatever rewardVideoAD last
        // loaded.
        rewardVideoAD.ShowVideo();
        unityLog("显示视频广告" + adId);
    }

    public static void loadInteractionAD(String adId) {
        insertAd.loadInteractionAd(adId);
        unityLog("加载插屏自渲染广告" + adId);
    }

    public static void loadInteractionExpressAD(String adId) {
        interactionExpressAD.loadExpressAd(adId);
        unityLog("加载插屏模板广告" + adId);
    }

    public static void loadBannerExpressAD(String adId) {
        bannerExpress.loadExpressAd(adId);
        unityLog("加载Banner广告" + adId);
    }

    public static void closeBannerAD() {
        unityLog("通过UI界面按钮来关闭");
        bannerExpress.closeBanner();
    }

    public static void loadSplasAD(String adId) {
        splashAD.loadSplashAd(adId);
        unityLog("加载开屏广告" + adId);
    }

    //优量汇广告接口
    public static void showYLHSplasAD() {
        // The wrappers from here on take no ad id, unlike those above.
        ylhSplashAD.LoginShowYLHSplash();
        unityLog("显示优量汇开屏广告");
    }
    public static void showYLHBannerAD() {
        ylhUnifiedBanner.LoadBannerAD();
        unityLog("显示优量汇banner广告");
    }
    /**
     * Load and show are separate calls here, as with the interstitial pair below.
     */
    public static void loadYLHRewardVideoAD() {
        ylhRewardVideoAD.LoadRewardVideoAD();
        unityLog("加载激励视频广告");
    }
    public static void showYLHRewardVideoAD() {
        ylhRewardVideoAD.ShowRewardVideo();
        unityLog("显示激励视频广告");
    }
    public static void LoadIADYLHUnifiedInterstitialAD() {
        ylhUnifiedInterstitialAD.LoadIAD();
        unityLog("加载优量汇插屏广告");
    }
    public static void showYLHUnifiedInterstitialAD() {
        ylhUnifiedInterstitialAD.ShowAD();
        unityLog("显示优量汇插屏广告");
    }

}
