/*
 * Reports whether the device currently has a connected network.
 */
package com.fenmetix.libopensdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when a network is connected; false without a context.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service also counts as offline.
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when there is no default network, so airplane mode
        // yields false rather than an exception.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
