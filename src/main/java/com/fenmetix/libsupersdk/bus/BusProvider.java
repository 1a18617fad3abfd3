/*
 * Holds the single Bus, made when the class loads, which every caller gets back.
 */
package com.fenmetix.libsupersdk.bus;

/**
 * SuperSDK 总线提供类：整个进程共用一个总线（与 OpenSDK 的总线分开）。
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
