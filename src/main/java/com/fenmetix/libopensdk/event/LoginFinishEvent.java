/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when a guest has bound a mobile number while paying, so the login page saves the account.
 */
public class LoginFinishEvent {

    public LoginFinishEvent() {
    }
}
