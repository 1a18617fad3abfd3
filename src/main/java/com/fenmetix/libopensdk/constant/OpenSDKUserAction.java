/*
 * Names SDK init, login and logout outcomes with int codes grouped by hundreds: 1001 to 1002 init,
 * 1101 to 1103 login, 1201 logout. A SparseArray built when the class loads resolves a code back
 * to its constant.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

public enum OpenSDKUserAction {
    INIT_SUCCESS(1001), INIT_FAIL(1002),
    LOGIN_SUCCESS(1101), LOGIN_CANCEL(1102), LOGIN_FAIL(1103),
    LOGOUT_SUCCESS(1201);

    public final int actionCode;

    private static SparseArray<OpenSDKUserAction> map = new SparseArray<OpenSDKUserAction>();
    static {
        for (OpenSDKUserAction action : OpenSDKUserAction.values()) {
            map.put(action.actionCode, action);
        }
    }

    private OpenSDKUserAction(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Yields null for any code not listed, e.g. 1104; isUserAction returns false for the same
     * codes by scanning values().
     */
    public static OpenSDKUserAction valueOf(int actionCode) {
        return map.get(actionCode);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isUserAction(int actionCode) {
        for (OpenSDKUserAction action : OpenSDKUserAction.values()) {
            if (action.actionCode == actionCode) {
                return true;
            }
        }

        return false;
    }
}
