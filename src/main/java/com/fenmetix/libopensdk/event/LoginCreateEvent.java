/*
 * Carries the context the sender sets, null until setContext. It has CreateEvent's shape, but as a
 * separate class it reaches other subscribers.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

/**
 * Posted by the login page when it is created, with itself as the context, before its LoginEvent.
 * Not a CreateEvent: it is meant for the login plug-ins only.
 */
public class LoginCreateEvent {
    private Context context;

    public LoginCreateEvent() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
