/*
 * Part of the stand-in for the Pangle (ByteDance/CSJ) ad SDK (com.bytedance.sdk.openadsdk): the
 * TTAdManager that TTAdSdk.init creates. Not a class of the real SDK.
 */
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final class StandInAdManager implements TTAdManager {
    private static final String TAG = "TTAdSdk";
    static final String SDK_VERSION = "stand-in-1.0";

    /** The permissions the SDK would ask for to target ads. */
    private static final String[] WANTED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Context mAppContext;
    private final TTAdConfig mConfig;

    StandInAdManager(Context appContext, TTAdConfig config) {
        mAppContext = appContext;
        mConfig = config;
    }

    @Override
    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context != null ? context : mAppContext, mConfig);
    }

    /**
     * Finds which of the wanted permissions are missing and logs them. The placeholder ads need
     * none, so no permission screen is shown.
     */
    @Override
    public void requestPermissionIfNecessary(Context context) {
        List<String> missing = new ArrayList<String>();
        for (String permission : WANTED_PERMISSIONS) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            Log.i(TAG, "permissions not granted (none asked for): " + missing);
        }
    }

    @Override
    public String getSDKVersion() {
        // A fixed string in this stub, while the real TTAdManager.getSDKVersion gives the version
        // of the SDK in use.
        return SDK_VERSION;
    }
}
