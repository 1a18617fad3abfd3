/*
 * SDKUtil.doVerifyUser passes it only a successful result; true skips saving the user and the
 * login-success call.
 */
package com.fenmetix.libsupersdk.interceptor;

/**
 * Lets a plug-in edit a result before the framework handles it. Returning true means the plug-in
 * has consumed it and the framework's own handling is skipped.
 */
public interface Interceptor<T> {
    boolean intercept(T data);
}
