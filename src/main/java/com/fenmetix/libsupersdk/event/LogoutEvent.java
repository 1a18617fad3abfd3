package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDK.logout: the login plug-in logs the user out.
 */
public class LogoutEvent extends BaseEvent {
}
