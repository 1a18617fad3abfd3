/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted by OpenSDKWrapper.onDestroy, before the SDK state is reset.
 */
public class DestroyEvent {

    public DestroyEvent() {
    }
}
