/*
 * Base for pay adapters: a caller initializes one with the current activity, then passes it the
 * order to pay.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

/**
 * Pay adapter: init(activity) before each pay(order).
 */
public abstract class APaySDK {

    public abstract void init(Activity activity);

    public abstract void pay(OpenSDKOrderInfo orderInfo);
}
