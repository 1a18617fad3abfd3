/*
 * MainThreadBus set up with this package's own Subscribe annotation instead of another one.
 */
package com.fenmetix.libsupersdk.bus;

import com.fenmetix.libopensdk.bus.MainThreadBus;

/**
 * SuperSDK 事件总线：与 OpenSDK 的 MainThreadBus 同样分发（主线程、按投递顺序），
 * 但只认 libsupersdk 自己的 {@link Subscribe}，是另一个实例。
 */
public class Bus extends MainThreadBus {
    public Bus() {
        super(Subscribe.class);
    }
}
