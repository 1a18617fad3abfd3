/*
 * Carries the context its sender sets; the field is null until setContext is called.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

/**
 * Posted by OpenSDKWrapper.onCreate with the game's activity, once the plug-ins are loaded.
 */
public class CreateEvent {
    private Context context;

    public CreateEvent() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
