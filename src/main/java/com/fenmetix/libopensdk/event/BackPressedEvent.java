/*
 * A marker with no data; subscribers react to its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when an SDK page is closed by the back key (BaseFragment, BaseDialogFragment).
 */
public class BackPressedEvent {

    public BackPressedEvent() {
    }
}
