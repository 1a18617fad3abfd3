/*
 * Adds no fields or behavior: the constructor passes all three values to ActivityResultEvent, and
 * setContext stays available.
 */
package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * An activity result of the login page, forwarded to the login plug-ins (QQ). A type of its own, as
 * the bus delivers by the event's exact class.
 */
public class LoginActivityResultEvent extends ActivityResultEvent {

    public LoginActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super(requestCode, resultCode, data);
    }
}
