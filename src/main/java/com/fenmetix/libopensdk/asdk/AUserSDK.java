/*
 * Base for login adapters; mActivity is a protected field that subclasses set and use.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

/**
 * User adapter: login starts with init(activity), which opens the login flow.
 */
public abstract class AUserSDK {

    protected Activity mActivity;

    public abstract void init(Activity activity);
}
