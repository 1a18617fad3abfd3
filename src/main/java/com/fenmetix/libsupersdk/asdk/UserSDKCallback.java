/*
 * Turns plug-in user outcomes (init, login, logout, extend) into calls on the game's
 * SuperSDKListener, always on the main thread through MainThread. Each public method logs and
 * builds a Call that names the one listener method to run. deliver reads the volatile listener
 * once inside the main-thread task and passes that same reference to the Call, so the null check
 * and the call see one value even if setListener runs in between. SDKUtil's login verification
 * reports through this same singleton.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.SuperSDKListener;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.MainThread;

/**
 * Forwards the user results of the plug-ins (init, login, logout, extend) to the game's listener,
 * on the main thread. Results that come while no listener is set are logged and dropped.
 */
public class UserSDKCallback {
    /**
     * Created on first getInstance; synchronized so concurrent first calls share one object.
     */
    private static UserSDKCallback instance;
    /**
     * volatile so a listener set on another thread is seen by the main-thread task that reads it.
     */
    private volatile SuperSDKListener listener;

    private UserSDKCallback() {
    }

    public static synchronized UserSDKCallback getInstance() {
        if (instance == null) {
            instance = new UserSDKCallback();
        }
        return instance;
    }

    public void setListener(SuperSDKListener listener) {
        this.listener = listener;
    }

    public void initSuccess() {
        LogUtil.d("UserSDKCallback: initSuccess");
        // Nothing is captured here; the Call only chooses which listener method deliver will run.
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onInitSuccess();
            }
        });
    }

    public void initFail(final ErrorInfo errorInfo) {
        LogUtil.d("UserSDKCallback: initFail " + errorInfo);
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onInitFail(errorInfo);
            }
        });
    }

    /**
     * The same AResData object reaches the listener; when it comes from SDKUtil.doVerifyUser, that
     * object is also the user stored in DataManager.
     */
    public void loginSuccess(final AResData user) {
        LogUtil.d("UserSDKCallback: loginSuccess");
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onLoginSuccess(user);
            }
        });
    }

    public void loginCancel() {
        LogUtil.d("UserSDKCallback: loginCancel");
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onLoginCancel();
            }
        });
    }

    public void loginFail(final ErrorInfo errorInfo) {
        LogUtil.d("UserSDKCallback: loginFail " + errorInfo);
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onLoginFail(errorInfo);
            }
        });
    }

    public void logoutSuccess() {
        LogUtil.d("UserSDKCallback: logoutSuccess");
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onLogoutSuccess();
            }
        });
    }

    public void extendSDK(final AResData data) {
        LogUtil.d("UserSDKCallback: extendSDK");
        deliver(new Call() {
            @Override
            public void call(SuperSDKListener l) {
                l.onExtend(data);
            }
        });
    }

    /**
     * The Call gets the listener as an argument, so it never reads the field itself.
     */
    private void deliver(final Call call) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                // Read once into a local, so the value checked for null is the value called even
                // if the field changes meanwhile.
                SuperSDKListener l = listener;
                if (l == null) {
                    LogUtil.d("UserSDKCallback: no listener, result dropped");
                    return;
                }
                call.call(l);
            }
        });
    }

    /**
     * One-method callback that receives the listener deliver has already checked for null.
     */
    private interface Call {
        void call(SuperSDKListener l);
    }
}
