package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onRestart: the game activity's onRestart.
 */
public class RestartEvent extends BaseEvent {
}
