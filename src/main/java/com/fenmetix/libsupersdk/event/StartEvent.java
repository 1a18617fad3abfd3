package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onStart: the game activity's onStart.
 */
public class StartEvent extends BaseEvent {
}
