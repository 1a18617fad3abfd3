/*
 * Stand-in for the GDT user-action helpers (com.qq.gdt.action.ActionUtils). The real SDK reports
 * these game actions to Tencent's ad service; this stand-in sends nothing: it logs each call and
 * keeps it, with its arguments, in a static list that tests read.
 */
package com.qq.gdt.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionUtils {
    private static final String TAG = "GDTAction";

    private static final List<Object[]> sCalls = new ArrayList<Object[]>();

    public static void onRegister(String accountType, boolean success) {
        record("onRegister", accountType, success);
    }

    public static void onLogin(String accountType, boolean success) {
        record("onLogin", accountType, success);
    }

    public static void onBindAccount(String accountType, boolean success) {
        record("onBindAccount", accountType, success);
    }

    public static void onQuestFinish(String pageName, String eventName, String questType, int questOrderId,
                                     String questInfo, boolean success) {
        record("onQuestFinish", pageName, eventName, questType, questOrderId, questInfo, success);
    }

    public static void onCreateRole(String roleType) {
        record("onCreateRole", roleType);
    }

    public static void onUpdateLevel(int level) {
        record("onUpdateLevel", level);
    }

    private static void record(Object... call) {
        synchronized (sCalls) {
            sCalls.add(call);
        }
        if (!GDTAction.isInitialized()) {
            Log.w(TAG, Arrays.toString(call) + " before GDTAction.init: not sent");
        } else {
            Log.i(TAG, Arrays.toString(call));
        }
    }

    /**
     * Test API: every ActionUtils call so far, oldest first; each entry is {method name,
     * arguments...} with primitives boxed, e.g. {"onRegister", "YCYX", Boolean.TRUE}.
     */
    public static List<Object[]> calls() {
        synchronized (sCalls) {
            return new ArrayList<Object[]>(sCalls);
        }
    }

    /**
     * Test API: forgets the calls.
     */
    public static void reset() {
        synchronized (sCalls) {
            sCalls.clear();
        }
    }
}
