/*
 * Carries no data; receivers react to the event's type alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted by OpenSDKWrapper.onRestart.
 */
public class RestartEvent {

    public RestartEvent() {
    }
}
