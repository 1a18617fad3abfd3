/*
 * Gives three HTTP verbs int codes 1 to 3 and builds a SparseArray index when the class loads, so
 * valueOf(int) finds the constant by code.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

@SuppressWarnings("unused")
public enum HttpMethod {
    HTTP_POST(1), HTTP_GET(2), HTTP_DELETE(3);
    public final int actionCode;

    private static SparseArray<HttpMethod> map = new SparseArray<HttpMethod>();
    static {
        for (HttpMethod action : HttpMethod.values()) {
            map.put(action.actionCode, action);
        }
    }

    private HttpMethod(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Returns null for a code with no constant, such as 0 or 4, since SparseArray.get yields null
     * when the key is absent.
     */
    public static HttpMethod valueOf(int actionCode) {
        return map.get(actionCode);
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "UnusedReturnValue"})
    public static boolean isUserAction(int actionCode) {
        for (HttpMethod action : HttpMethod.values()) {
            if (action.actionCode == actionCode) {
                return true;
            }
        }

        return false;
    }
}
