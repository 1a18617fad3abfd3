package com.fenmetix.libsupersdk.event;

/**
 * Posted by SuperSDK.login: the login plug-in starts its login.
 */
public class LoginEvent extends BaseEvent {
}
