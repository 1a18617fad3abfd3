/*
 * GyyxChannel adapts SuperSDK to the IChannel calls and is also SuperSDK's listener. The
 * constructor takes the current Unity activity and, on the UI thread, runs
 * SuperSDKWrapper.onCreate and then SuperSDK.init with this object, so every SuperSDK outcome
 * arrives in the onX methods below. Each outcome becomes a small JSON object built by result or
 * fail, which callUnity sends as text with the callback name of its flow. lifeCycle maps integer
 * codes onto the matching SuperSDKWrapper hooks.
 */
package com.mividor.gyyxsdk.channel.gyyx;

import android.app.Activity;
import android.util.Log;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.SuperSDKListener;
import com.fenmetix.libsupersdk.SuperSDKWrapper;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.mividor.gyyxsdk.UAMain;
import com.mividor.gyyxsdk.channel.IChannel;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * gyyx 渠道：把 UAMain 的渠道调用交给 SuperSDK，并把 SuperSDK 的结果发回 Unity
 * （UAMain.callUnity("AndroidSDKListener", 下列回调名, json)）。
 * <p>
 * Unity 消息（json 里 code：0 成功，1 取消，2 失败；失败时还有 errorCode、msg）：
 * SDKInitCallback {"code"}；LoginCallback {"code","uid","token","extra":{...}}；LogoutCallback {"code"}；
 * PayCallback {"code","order_id","product_id","product_name","product_count","order_amount","currency"}；
 * ExitCallback {"code"}。
 */
public class GyyxChannel implements IChannel, SuperSDKListener {
    private static final String TAG = "GyyxChannel";
    private static final String UNITY_OBJECT = "AndroidSDKListener";

    // lifeCycle 状态码
    public static final int LIFE_START = 1;
    public static final int LIFE_RESUME = 2;
    public static final int LIFE_PAUSE = 3;
    public static final int LIFE_STOP = 4;
    public static final int LIFE_RESTART = 5;
    public static final int LIFE_DESTROY = 6;

    // 回调 code
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_FAIL = 2;

    /**
     * Taken once at construction. When no Unity activity existed then, it is null: SuperSDK is
     * never set up by this object and exit skips finish.
     */
    private final Activity activity;

    public GyyxChannel() {
        activity = UnityPlayer.currentActivity;
        if (activity == null) {
            Log.e(TAG, "UnityPlayer.currentActivity is null, SuperSDK not set up");
            return;
        }
        // Both calls run later on the UI thread, together and in this order. The constructor
        // returns before SuperSDK is set up, and init's outcome comes back through onInitSuccess
        // or onInitFail.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SuperSDKWrapper.onCreate(activity);
                SuperSDK.init(GyyxChannel.this);
            }
        });
    }

    @Override
    public void login(JSONObject params) {
        // params is not used. The outcome arrives through onLoginSuccess, onLoginCancel or
        // onLoginFail, each sent as LoginCallback.
        SuperSDK.login();
    }

    @Override
    public void logout() {
        SuperSDK.logout();
    }

    /**
     * SuperSDK 销毁（DestroyEvent），通知 Unity，然后结束 Activity。
     */
    @Override
    public void exit() {
        // Unity always gets a success ExitCallback after the wrapper's destroy, whatever SuperSDK
        // did, and only then is the activity finished.
        SuperSDKWrapper.onDestroy();
        callUnity("ExitCallback", result(CODE_SUCCESS));
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 游戏的 key 原样上报：ext（CreateRole / login / CreateOrder / Pay）、roleId、orderId、orderType、
     * orderAmount、currency 等。
     */
    @Override
    public void upUserInfo(JSONObject params) {
        try {
            // A JSONException from the conversion is only logged. upUserInfo sends nothing back to
            // Unity in either case.
            SuperSDK.submitData(JSONUtil.getMapFromJSONObj(params));
        } catch (JSONException e) {
            Log.e(TAG, "upUserInfo: bad json", e);
        }
    }

    @Override
    public void lifeCycle(int status) {
        // LIFE_DESTROY calls the same SuperSDKWrapper.onDestroy as exit, but it neither tells
        // Unity nor finishes the activity.
        switch (status) {
            case LIFE_START:
                SuperSDKWrapper.onStart();
                break;
            case LIFE_RESUME:
                SuperSDKWrapper.onResume();
                break;
            case LIFE_PAUSE:
                SuperSDKWrapper.onPause();
                break;
            case LIFE_STOP:
                SuperSDKWrapper.onStop();
                break;
            case LIFE_RESTART:
                SuperSDKWrapper.onRestart();
                break;
            case LIFE_DESTROY:
                SuperSDKWrapper.onDestroy();
                break;
            default:
                Log.w(TAG, "lifeCycle: unknown status " + status);
                break;
        }
    }

    //////////////////////// SuperSDK 结果 ////////////////

    @Override
    public void onInitSuccess() {
        callUnity("SDKInitCallback", result(CODE_SUCCESS));
    }

    @Override
    public void onInitFail(ErrorInfo errorInfo) {
        callUnity("SDKInitCallback", fail(errorInfo));
    }

    @Override
    public void onLoginSuccess(AResData user) {
        // Starts as {"code":0}. If a later put throws, the exception is only logged and whatever
        // was built so far is still sent as LoginCallback.
        JSONObject json = result(CODE_SUCCESS);
        try {
            // A null value from getData leaves its key out, because JSONObject.put with a null
            // value removes the name.
            json.put("uid", user.getData("uid"));
            json.put("token", user.getData("token"));
            // The extra map is copied into a HashMap<String,String> and wrapped as a JSONObject,
            // so Unity receives extra as a nested object, not as text.
            json.put("extra", new JSONObject(new HashMap<String, String>(user.getExtra())));
        } catch (JSONException e) {
            Log.e(TAG, "onLoginSuccess", e);
        }
        callUnity("LoginCallback", json);
    }

    @Override
    public void onLoginCancel() {
        callUnity("LoginCallback", result(CODE_CANCEL));
    }

    @Override
    public void onLoginFail(ErrorInfo errorInfo) {
        callUnity("LoginCallback", fail(errorInfo));
    }

    @Override
    public void onLogoutSuccess() {
        callUnity("LogoutCallback", result(CODE_SUCCESS));
    }

    /**
     * SuperSDK.extend 的结果；Unity 侧没有扩展调用，只记日志。
     */
    @Override
    public void onExtend(AResData data) {
        Log.d(TAG, "onExtend: " + data.getData("openid"));
    }

    @Override
    public void onPaySuccess(PayInfo payInfo) {
        JSONObject json = result(CODE_SUCCESS);
        try {
            // The same null rule as in login applies: a null from a PayInfo getter leaves that
            // field out of PayCallback.
            json.put("order_id", payInfo.getOrderId());
            json.put("product_id", payInfo.getProductId());
            json.put("product_name", payInfo.getProductName());
            json.put("product_count", payInfo.getProductCount());
            json.put("order_amount", payInfo.getOrderAmount());
            json.put("currency", payInfo.getCurrency());
        } catch (JSONException e) {
            Log.e(TAG, "onPaySuccess", e);
        }
        callUnity("PayCallback", json);
    }

    @Override
    public void onPayCancel() {
        callUnity("PayCallback", result(CODE_CANCEL));
    }

    @Override
    public void onPayFail(ErrorInfo errorInfo) {
        callUnity("PayCallback", fail(errorInfo));
    }

    /**
     * Base of every message, {"code":code}. The put cannot fail with a fixed name, but its checked
     * exception still has to be caught.
     */
    private static JSONObject result(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
        }
        return json;
    }

    private static JSONObject fail(ErrorInfo errorInfo) {
        // Builds on result(CODE_FAIL). A null message becomes "", so a failure always carries msg:
        // {"code":2,"errorCode":…,"msg":""}.
        JSONObject json = result(CODE_FAIL);
        try {
            json.put("errorCode", errorInfo.getErrorCode());
            json.put("msg", errorInfo.getErrorMsg() == null ? "" : errorInfo.getErrorMsg());
        } catch (JSONException e) {
            Log.e(TAG, "fail", e);
        }
        return json;
    }

    private static void callUnity(String method, JSONObject json) {
        // Every message goes to the same Unity object. Only the method name tells the flows apart,
        // and the payload is the JSON as text.
        UAMain.callUnity(UNITY_OBJECT, method, json.toString());
    }
}
