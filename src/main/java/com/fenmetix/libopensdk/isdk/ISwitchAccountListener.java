/*
 * A single hook with no arguments; it carries no account data.
 */
package com.fenmetix.libopensdk.isdk;

/**
 * Called when the user taps "switch account".
 */
public interface ISwitchAccountListener {
    void onSwitch();
}
