/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted by OpenSDKWrapper.onPause.
 */
public class PauseEvent {

    public PauseEvent() {
    }
}
