/*
 * Both levels go straight to the shared LogUtil, so its debug switch governs output from here too.
 */
package com.fenmetix.libsupersdk.util;

/**
 * SuperSDK 日志：与 com.fenmetix.supersdk.utils.LogUtil 同一实现（同一调试开关）。
 */
public class LogUtil {

    public static void d(String msg) {
        com.fenmetix.supersdk.utils.LogUtil.d(msg);
    }

    public static void e(String msg) {
        com.fenmetix.supersdk.utils.LogUtil.e(msg);
    }
}
