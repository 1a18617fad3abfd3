package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onResume: the game activity's onResume.
 */
public class ResumeEvent extends BaseEvent {
}
