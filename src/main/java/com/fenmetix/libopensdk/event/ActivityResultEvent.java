/*
 * Carries one onActivityResult call's request code, result code and intent as fixed fields, plus a
 * context the sender may set afterwards.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;
import android.content.Intent;

/**
 * An activity result forwarded on the bus for the plug-ins (game activity through OpenSDKWrapper,
 * or the pay page, which also sets itself as the context).
 */
public class ActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;
    /**
     * Not final and not set by the constructor, so it stays null unless the sender calls
     * setContext.
     */
    private Context context;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returned as passed in, and it may be null when the result carried no data.
     */
    public Intent getIntent() {
        return intent;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
