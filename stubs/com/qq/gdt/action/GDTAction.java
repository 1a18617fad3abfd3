/*
 * Stand-in for the GDT user-action reporting SDK (com.qq.gdt.action.GDTAction). The real SDK sends
 * the app's user actions to Tencent's ad service; this stand-in sends nothing: it logs each call and
 * keeps it, with its arguments, in a static list that tests read.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GDTAction {
    private static final String TAG = "GDTAction";

    private static final List<Object[]> sCalls = new ArrayList<Object[]>();
    private static String sUserActionSetId;

    /**
     * Must come before any logAction; an empty set id or key leaves the SDK unset.
     */
    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init", userActionSetId, appSecretKey);
        if (TextUtils.isEmpty(userActionSetId) || TextUtils.isEmpty(appSecretKey)) {
            Log.w(TAG, "init: user action set id and app secret key are needed");
            return;
        }
        synchronized (sCalls) {
            sUserActionSetId = userActionSetId;
        }
    }

    /**
     * Reports one action, e.g. "START_APP". Before a successful init the action is not sent
     * (the call is still recorded).
     */
    public static void logAction(String actionType) {
        record("logAction", actionType);
        if (!isInitialized()) {
            Log.w(TAG, "logAction(" + actionType + ") before init: not sent");
        }
    }

    static boolean isInitialized() {
        synchronized (sCalls) {
            return sUserActionSetId != null;
        }
    }

    static void record(Object... call) {
        synchronized (sCalls) {
            sCalls.add(call);
        }
        Log.i(TAG, Arrays.toString(call));
    }

    /**
     * Test API: every GDTAction call so far, oldest first; each entry is {method name, arguments...},
     * e.g. {"logAction", "START_APP"}.
     */
    public static List<Object[]> calls() {
        synchronized (sCalls) {
            return new ArrayList<Object[]>(sCalls);
        }
    }

    /**
     * Test API: forgets the calls and the init.
     */
    public static void reset() {
        synchronized (sCalls) {
            sCalls.clear();
            sUserActionSetId = null;
        }
    }
}
