package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDKWrapper.onDestroy: the plug-ins release their SDKs.
 */
public class DestroyEvent extends BaseEvent {
}
