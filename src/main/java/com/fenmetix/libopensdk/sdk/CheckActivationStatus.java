/*
 * Callback of the activation-code check, telling whether login may proceed.
 */
package com.fenmetix.libopensdk.sdk;

/**
 * Answer of the activation-code check: on() when the device may go on to login, off() when an
 * activation code must be entered first.
 */
public interface CheckActivationStatus {

    void on();

    void off();
}
