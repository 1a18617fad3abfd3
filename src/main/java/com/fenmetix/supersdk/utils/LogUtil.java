package com.fenmetix.supersdk.utils;

import android.util.Log;

/** Debug logger of the SDK; prints only after setDebugMode(true). Null tags and messages are allowed. */
public class LogUtil {
    private static final String SuperSDK = "SuperSDK";
    private static volatile boolean isDebug;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void d(String msg) {
        d(SuperSDK, msg);
    }

    public static void e(String msg) {
        e(SuperSDK, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(SuperSDK, msg, tr);
    }

    private static String tag(String tag) {
        return tag == null ? SuperSDK : tag;
    }
}
