/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth). The real SDK signs the user in through the QQ
 * app or a web page; this stand-in is a sign-in service stand-in: login opens nothing and answers,
 * later on the main thread, with a QQ openid and access token generated from a counter.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class Tencent {
    private static final String TAG = "Tencent";
    /** Lifetime in seconds of an access token the stand-in issues (90 days). */
    private static final String EXPIRES_IN = "7776000";
    private static final int ERROR_NO_APP_ID = -6;

    // Each login signs in the next generated QQ user.
    private static final AtomicInteger sLogins = new AtomicInteger();

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    /**
     * The context goes unused in this stub and each call gives a new instance bound only to the
     * app id, unlike the real SDK, which needs the context to reach the QQ app.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Signs in: opens no page and, later on the main thread, calls listener.onComplete with
     * {"openid", "access_token", "expires_in"} of a new generated user (onError without an app id).
     *
     * @return 0 when the sign-in has started, -1 when it could not
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(mAppId)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(ERROR_NO_APP_ID, "appid is empty", null));
                }
            });
            return -1;
        }
        int n = sLogins.incrementAndGet();
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", hex32(mAppId + ":openid:" + n));
            response.put("access_token", hex32(mAppId + ":token:" + n + ":" + System.nanoTime()));
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "login scope=" + scope + " -> " + response);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    /**
     * Hands an activity result of the QQ sign-in page to the listener. login opens no page, so
     * there is never such a result here: false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    // The stand-in makes no QQ API calls after the sign-in, so it has no use for the token and openid.
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    /** 32 upper-case hex digits derived from text, the form of a QQ openid. */
    private static String hex32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
