/*
 * Stand-in for the ReYun (热云) TrackingIO SDK, com.reyun.tracking.sdk.Tracking. The real SDK sends
 * install, register, login, order and payment events to ReYun's analytics service; this stand-in
 * sends nothing: it logs each call and keeps it, with its arguments, in a static list that tests
 * read. After init it hands out a device id generated once per process.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Tracking {
    private static final String TAG = "Tracking";
    /** getDeviceId before init. */
    private static final String UNKNOWN = "unknown";

    private static final List<Object[]> sCalls = new ArrayList<Object[]>();
    private static volatile boolean sDebug;
    private static String sAppKey;
    private static String sDeviceId;

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
        synchronized (sCalls) {
            sDebug = debug;
        }
    }

    /**
     * Starts tracking for the app key; an empty key leaves it stopped.
     */
    public static void initWithKeyAndChannelId(Application context, String appKey, String channelId) {
        record("initWithKeyAndChannelId", context, appKey, channelId);
        if (TextUtils.isEmpty(appKey)) {
            Log.w(TAG, "initWithKeyAndChannelId: no app key, tracking stays off");
            return;
        }
        synchronized (sCalls) {
            sAppKey = appKey;
            if (sDeviceId == null) {
                sDeviceId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        Log.i(TAG, "tracking started: appKey=" + appKey + " channel=" + channelId + " deviceId=" + sDeviceId);
    }

    /**
     * The device id ReYun knows this device by, or "unknown" before init.
     */
    public static String getDeviceId() {
        record("getDeviceId");
        synchronized (sCalls) {
            return sAppKey != null ? sDeviceId : UNKNOWN;
        }
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
        record("setOrder", transactionId, currencyType, currencyAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType,
                                  float currencyAmount) {
        record("setPayment", transactionId, paymentType, currencyType, currencyAmount);
    }

    /**
     * Ends tracking; events after it need a new init.
     */
    public static void exitSdk() {
        record("exitSdk");
        synchronized (sCalls) {
            sAppKey = null;
        }
    }

    private static void record(Object... call) {
        boolean started;
        synchronized (sCalls) {
            sCalls.add(call);
            started = sAppKey != null;
        }
        String text = Arrays.toString(call);
        if (!started && !"setDebugMode".equals(call[0]) && !"initWithKeyAndChannelId".equals(call[0])) {
            Log.w(TAG, text + " while tracking is not started: not sent");
        } else if (sDebug) {
            Log.d(TAG, text);
        } else {
            Log.i(TAG, text);
        }
    }

    /**
     * Test API: every Tracking call so far, oldest first; each entry is {method name, arguments...}
     * with primitives boxed, e.g. {"setOrder", "order-1", "CNY", 6.0f}.
     */
    public static List<Object[]> calls() {
        synchronized (sCalls) {
            return new ArrayList<Object[]>(sCalls);
        }
    }

    /**
     * Test API: forgets the calls, the init and the device id.
     */
    public static void reset() {
        synchronized (sCalls) {
            sCalls.clear();
            sDebug = false;
            sAppKey = null;
            sDeviceId = null;
        }
    }
}
