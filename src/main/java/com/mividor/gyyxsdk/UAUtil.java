/*
 * UAUtil throttles repeated calls from the Unity bridge, keyed by the calling method.
 */
package com.mividor.gyyxsdk;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the Unity bridge.
 */
public class UAUtil {
    /**
     * Window in which a repeated call of the same action counts as a double click.
     */
    private static final long CLICK_INTERVAL_MS = 500;

    // Last accepted time per calling action ("Class.method" of the caller).
    private static final Map<String, Long> sLastClick = new HashMap<String, Long>();

    /**
     * 防止重复点击: false when the same calling action (the caller's class and method, e.g.
     * UAMain.login) was accepted less than CLICK_INTERVAL_MS ago. Each action keeps its own time,
     * so an upUserInfo sent right after a login or logout is not dropped. The clock is
     * SystemClock.elapsedRealtime (it does not jump when the wall clock is set).
     */
    public static synchronized boolean isClickAvailable() {
        // Index 0 is isClickAvailable itself and index 1 is its caller, so the key depends on
        // where the call comes from. Calls routed through one shared helper method would share one
        // key.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String action = caller.getClassName() + "." + caller.getMethodName();
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(action);
        // Example: after a call accepted at 1000 ms, a call at 1400 ms is refused (400 < 500). A
        // call at 1500 ms is accepted, since 500 is not less than 500.
        if (last != null && now - last < CLICK_INTERVAL_MS) {
            return false;
        }
        // Only accepted calls update the time, so refused taps never push the window further out.
        sLastClick.put(action, now);
        return true;
    }
}
