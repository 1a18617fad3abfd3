package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onCreate after the plug-ins are loaded; context is the game activity.
 */
public class CreateEvent extends BaseEvent {
}
