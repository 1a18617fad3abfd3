/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK, com.bun.miitmdid. The real SDK asks the phone maker's
 * system service for the device's advertising id (OAID); this stand-in answers with an id it
 * generates once per process.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdkHelper";
    /** InitSdk result: the ids were found and handed to the listener before InitSdk returned. */
    private static final int INIT_OK = 0;
    /** InitSdk result: the SDK could not be called (no context or no listener). */
    private static final int INIT_HELPER_CALL_ERROR = 1008615;

    private static String sOaid;

    /**
     * Finds the device ids and answers through listener.OnSupport before returning.
     *
     * @param isGetOAID whether the OAID is wanted; without it the supplier's OAID is empty
     * @return INIT_OK, or an error code (then the listener is not called)
     */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return INIT_HELPER_CALL_ERROR;
        }
        final String oaid = isGetOAID ? oaid() : "";
        Log.i(TAG, "OAID " + oaid);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INIT_OK;
    }

    private static synchronized String oaid() {
        if (sOaid == null) {
            sOaid = UUID.randomUUID().toString();
        }
        return sOaid;
    }
}
