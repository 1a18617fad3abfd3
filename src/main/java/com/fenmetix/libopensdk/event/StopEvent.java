/*
 * Carries no data; receivers react to the event's type alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted by OpenSDKWrapper.onStop.
 */
public class StopEvent {

    public StopEvent() {
    }
}
