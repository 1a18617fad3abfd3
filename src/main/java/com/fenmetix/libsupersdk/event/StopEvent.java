package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onStop: the game activity's onStop.
 */
public class StopEvent extends BaseEvent {
}
