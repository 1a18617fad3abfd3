/*
 * All SDK logging depends on one flag that starts as false. Each message is wrapped in
 * String.valueOf, so a null prints as "null".
 */
package com.fenmetix.supersdk.utils;

import android.util.Log;

/** Debug logger of the SDK; prints only after setDebugMode(true). Null messages are allowed. */
public class LogUtil {
    private static final String TAG = "SuperSDK";
    /**
     * The flag is volatile, so a change made on one thread is seen by logging on other threads.
     */
    private static volatile boolean isDebug;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
