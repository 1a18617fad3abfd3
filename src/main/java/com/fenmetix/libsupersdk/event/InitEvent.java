package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDK.init: the plug-ins initialise their SDKs.
 */
public class InitEvent extends BaseEvent {
}
