package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onPause: the game activity's onPause.
 */
public class PauseEvent extends BaseEvent {
}
