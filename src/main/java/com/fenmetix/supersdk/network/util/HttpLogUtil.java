/*
 * Logcat wrappers that drop every message unless debug mode is on; the one-argument forms use the
 * tag SuperSDK.
 */
package com.fenmetix.supersdk.network.util;

import android.util.Log;

public class HttpLogUtil {
    private static String TAG = "SuperSDK";
    /**
     * The flag is static and false by default, so it is shared by all HttpBuilders and the last
     * build() call decides it for all of them.
     */
    private static boolean isDebug;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Delegates to the tagged form, so the same debug check applies.
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }
}
