package com.fenmetix.libopensdk.event;

import android.content.Intent;

/**
 * An activity result of the login page, forwarded to the login plug-ins (QQ).
 */
public class LoginActivityResultEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public LoginActivityResultEvent(int requestCode, int resultCode, Intent data) {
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

    public Intent getIntent() {
        return intent;
    }
}
