/*
 * Talks to the SuperSDK server for three steps: verifying a login, creating an order and checking
 * its payment. Each public method builds a form map. post sends it through a new HttpBuilder,
 * parse turns the body into an AResData, and deliver hands that to a private callback on the main
 * thread. Login results go to UserSDKCallback and DataManager, and check results go to
 * PaySDKCallback. createOrder returns its result to the caller. A missing activity or base URL
 * does not throw; it gives a failed AResData.
 */
package com.fenmetix.libsupersdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.interceptor.Interceptor;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Requests to the SuperSDK server (base URL: manifest meta-data SUPERSDK_BASEURL), all POST form
 * fields. Answers: {"status":"ok","data":{...}} or {"status":"fail","error_no","error_msg"}.
 * Every result is handled on the main thread.
 */
public class SDKUtil {
    /**
     * manifest meta-data: SuperSDK 服务器地址
     */
    public static final String SUPERSDK_BASEURL = "SUPERSDK_BASEURL";
    /**
     * Manifest meta-data key; only the text "true", in any letter case, turns on HttpBuilder
     * debug.
     */
    private static final String DEBUG_KEY = "OPENSDK_DEBUG";

    private static final String URL_VERIFY_USER = "user/verify";
    private static final String URL_CREATE_ORDER = "order/create";
    private static final String URL_CHECK_ORDER = "order/check";

    /**
     * Gets the server's order; always called, with data.isOk() false when no order was created.
     */
    public interface CreateOrderCallback {
        void onResult(AResData data);
    }

    private interface ResultCallback {
        void onResult(AResData res);
    }

    /**
     * 校验渠道登录结果。成功时先交给 interceptor（返回 false 才继续），再保存用户并通知游戏登录成功；
     * 失败通知登录失败。
     *
     * @param uid           OpenSDK open_id
     * @param token         OpenSDK token
     * @param channelUidExt 渠道附加 uid，可为空
     * @param extra         其他参数，原样上送
     */
    public static void doVerifyUser(String uid, String token, String channelUidExt, HashMap<String, String> extra,
                                    final Interceptor<AResData> interceptor) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (extra != null) {
            params.putAll(extra);
        }
        // Put after extra, so these three keys override same-named entries from extra; a null
        // argument is sent as "".
        params.put("uid", nonNull(uid));
        params.put("token", nonNull(token));
        params.put("channel_uid_ext", nonNull(channelUidExt));
        post(URL_VERIFY_USER, params, new ResultCallback() {
            @Override
            public void onResult(AResData res) {
                // The failure text comes from errorText; e.g. message "expired" with error_no "12"
                // becomes "expired (12)".
                if (!res.isOk()) {
                    UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, errorText(res)));
                    return;
                }
                // Returning true means no login result reaches the game from here and no user is
                // saved.
                if (interceptor != null && interceptor.intercept(res)) {
                    return;
                }
                // Saved before the game is told, so a game that reads DataManager in
                // onLoginSuccess already sees the user.
                DataManager.getInstance().setUserInfo(res);
                UserSDKCallback.getInstance().loginSuccess(res);
            }
        });
    }

    /**
     * 向服务器下单：游戏的订单参数加上当前 SuperSDK uid。无论成败都回调。
     */
    public static void createOrder(Map<String, String> paymentData, final CreateOrderCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (paymentData != null) {
            params.putAll(paymentData);
        }
        AResData user = DataManager.getInstance().getUserInfo();
        // Put after paymentData, so the logged-in uid replaces any uid the game passed; with no
        // user, "" is sent.
        params.put("uid", user == null ? "" : user.getData("uid"));
        post(URL_CREATE_ORDER, params, new ResultCallback() {
            @Override
            public void onResult(AResData res) {
                // An ok answer without order_id is turned into a failure, so isOk true always
                // comes with a non-empty order id.
                if (res.isOk() && TextUtils.isEmpty(res.getData("order_id"))) {
                    res.setFail("", "no order_id in the answer");
                }
                if (!res.isOk()) {
                    LogUtil.d("SDKUtil createOrder failed: " + errorText(res));
                }
                // callback must not be null: it is called on success and on failure alike.
                callback.onResult(res);
            }
        });
    }

    /**
     * 查询订单支付状态：pay_status 为 SUCCESS 时通知游戏支付成功，否则支付失败。
     *
     * @param info sdk_order_id: the OpenSDK order id (may be "")
     */
    public static void checkOrder(final PayInfo payInfo, HashMap<String, String> info) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (info != null) {
            params.putAll(info);
        }
        // Put last, so payInfo's order id overrides any order_id in info.
        params.put("order_id", payInfo.getOrderId());
        post(URL_CHECK_ORDER, params, new ResultCallback() {
            @Override
            public void onResult(AResData res) {
                // Three outcomes: failed request or server error, paid, or any other pay_status. A
                // missing pay_status reads as "" and fails with the text "pay_status ".
                if (!res.isOk()) {
                    PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, errorText(res)));
                } else if ("SUCCESS".equals(res.getData("pay_status"))) {
                    PaySDKCallback.getInstance().paySuccess(payInfo);
                } else {
                    PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL,
                            "pay_status " + res.getData("pay_status")));
                }
            }
        });
    }

    private static void post(String url, Map<String, Object> params, final ResultCallback callback) {
        HttpBuilder builder = newHttpBuilder();
        // No builder means no activity or no base URL. The failure goes through deliver like any
        // other, so callers need no separate path.
        if (builder == null) {
            AResData res = new AResData();
            res.setFail("", "SuperSDK server not configured (" + SUPERSDK_BASEURL + ")");
            deliver(callback, res);
            return;
        }
        builder.doPost(url, params, new ICallback() {
            @Override
            public void onFailure(com.fenmetix.supersdk.network.constants.ErrorInfo errorInfo) {
                AResData res = new AResData();
                // The HTTP layer's numeric code is kept as text in errorNo, and its message in
                // errorMsg.
                res.setFail(String.valueOf(errorInfo.getErrorCode()), errorInfo.getErrorMsg());
                deliver(callback, res);
            }

            @Override
            public void onSuccess(String result) {
                deliver(callback, parse(result));
            }
        });
    }

    /**
     * MainThread runs inline on the main thread, so on the not-configured path the callback can
     * run before post returns.
     */
    private static void deliver(final ResultCallback callback, final AResData res) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                callback.onResult(res);
            }
        });
    }

    private static AResData parse(String body) {
        AResData res = new AResData();
        try {
            JSONObject json = new JSONObject(body);
            // Any status other than "ok", a missing one included, becomes a failure whose error_no
            // and error_msg are "" when absent.
            if ("ok".equals(json.optString("status"))) {
                res.ok();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value is stored as text: JSON null becomes "", and other values
                        // their toString, e.g. the number 5 becomes "5".
                        res.setData(key, data.isNull(key) ? "" : data.get(key).toString());
                    }
                }
            } else {
                res.setFail(json.optString("error_no"), json.optString("error_msg"));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object becomes a failure rather than an exception for the
            // caller.
            res.setFail("", "bad answer: " + e.getMessage());
        }
        return res;
    }

    /**
     * A new HttpBuilder per request (as ApiClient does), so it uses the current activity and meta-data;
     * null when there is no activity or no base URL.
     */
    private static HttpBuilder newHttpBuilder() {
        Activity activity = DataManager.getInstance().getActivity();
        // Read before the activity check; for a null activity the shared helper returns null
        // rather than throwing.
        String baseUrl = AndroidUtil.getAppMetaData(activity, SUPERSDK_BASEURL);
        if (activity == null || TextUtils.isEmpty(baseUrl)) {
            LogUtil.e("SDKUtil: no activity or no meta-data " + SUPERSDK_BASEURL);
            return null;
        }
        return new HttpBuilder.Builder(activity)
                .isDebug("true".equalsIgnoreCase(AndroidUtil.getAppMetaData(activity, DEBUG_KEY)))
                .baseURL(baseUrl)
                .build();
    }

    private static String errorText(AResData res) {
        String msg = res.getErrorMsg() == null ? "" : res.getErrorMsg();
        // The code is appended only when present; a null message becomes "" first, so the result
        // is never null.
        if (!TextUtils.isEmpty(res.getErrorNo())) {
            msg = msg + " (" + res.getErrorNo() + ")";
        }
        return msg;
    }

    /**
     * Keeps null out of the form fields, so missing values are sent as empty strings.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
