/*
 * Both codes are stored as decimal text, e.g. request code 100 reads back as "100" through
 * getData, and the intent is stored in objData.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Intent;

/**
 * Posted by SuperSDKWrapper.onActivityResult: data "request_code" and "result_code" as decimal
 * text, objData "intent_data" the result intent (may be null).
 */
public class ActivityResultEvent extends BaseEvent {
    public ActivityResultEvent(int requestCode, int resultCode, Intent intent) {
        setData("request_code", String.valueOf(requestCode));
        setData("result_code", String.valueOf(resultCode));
        setObjData("intent_data", intent);
    }
}
