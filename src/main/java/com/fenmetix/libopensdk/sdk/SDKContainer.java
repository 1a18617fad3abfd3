/*
 * Builds, on the first init call, one process-wide container that owns one user adapter and one
 * pay adapter and hands them out.
 */
package com.fenmetix.libopensdk.sdk;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;

/**
 * Holds the user and pay adapters. The pay adapter registers itself on the bus when it is built,
 * so there is one container, and one of each adapter, per process however often init runs.
 */
public class SDKContainer {

    private static SDKContainer instance;

    private final AUserSDK userSDK;
    private final APaySDK paySDK;

    private SDKContainer() {
        userSDK = new OpenSDKUserSDK();
        paySDK = new OpenSDKPaySDK();
    }

    /**
     * Synchronized so that two threads calling init first still build only one container, and so
     * only one pair of adapters.
     */
    public static synchronized SDKContainer init() {
        if (instance == null) {
            instance = new SDKContainer();
        }
        return instance;
    }

    public AUserSDK getUserSDK() {
        return userSDK;
    }

    public APaySDK getPaySDK() {
        return paySDK;
    }
}
