/*
 * Maps pay results to integer codes and back: a static SparseArray, built once from values(), lets
 * valueOf(int) find a constant by its code.
 */
package com.fenmetix.libopensdk.constant;

import android.util.SparseArray;

/**
 * Pay results handed to the game's pay callback, 13xx (after 10xx init, 11xx login, 12xx
 * logout of OpenSDKUserAction).
 */
public enum OpenSDKPayAction {
    PAY_SUCCESS(1301), PAY_FAIL(1302), PAY_CANCEL(1303), PAY_WAIT_CHECK(1304);

    public final int actionCode;

    /**
     * Filled by the static block, which runs after the enum constants exist, so every constant is
     * present before valueOf can be called.
     */
    private static SparseArray<OpenSDKPayAction> map = new SparseArray<OpenSDKPayAction>();
    static {
        for (OpenSDKPayAction action : OpenSDKPayAction.values()) {
            map.put(action.actionCode, action);
        }
    }

    private OpenSDKPayAction(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * An unknown code returns null, while Enum.valueOf(String) would throw.
     */
    public static OpenSDKPayAction valueOf(int actionCode) {
        // Example: valueOf(1303) gives PAY_CANCEL, while valueOf(1400) gives null.
        return map.get(actionCode);
    }
}
