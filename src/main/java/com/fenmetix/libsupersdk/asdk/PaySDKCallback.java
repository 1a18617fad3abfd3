/*
 * Turns pay outcomes into calls on the game's SuperSDKListener. Each public method logs, wraps one
 * listener call in a Runnable and passes it to deliver, which hands it to MainThread so it runs on
 * the main thread. The volatile listener is read when that task runs, not when the result arrives,
 * so only the listener set at delivery time receives it.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.SuperSDKListener;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.libsupersdk.util.MainThread;

/**
 * Forwards the pay results (success, cancel, fail) to the game's listener, on the main thread.
 * Results that come while no listener is set are logged and dropped.
 */
public class PaySDKCallback {
    /**
     * Created on first getInstance; the synchronized method keeps concurrent first calls from
     * making two objects.
     */
    private static PaySDKCallback instance;
    private volatile SuperSDKListener listener;

    private PaySDKCallback() {
    }

    public static synchronized PaySDKCallback getInstance() {
        if (instance == null) {
            instance = new PaySDKCallback();
        }
        return instance;
    }

    public void setListener(SuperSDKListener listener) {
        this.listener = listener;
    }

    public void paySuccess(final PayInfo payInfo) {
        // payInfo must not be null, because its order id is read here before delivery.
        LogUtil.d("PaySDKCallback: paySuccess " + payInfo.getOrderId());
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPaySuccess(payInfo);
            }
        });
    }

    public void payCancel() {
        LogUtil.d("PaySDKCallback: payCancel");
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPayCancel();
            }
        });
    }

    public void payFail(final ErrorInfo errorInfo) {
        // String concatenation uses ErrorInfo.toString, so a null errorInfo logs as "null" without
        // failing here.
        LogUtil.d("PaySDKCallback: payFail " + errorInfo);
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPayFail(errorInfo);
            }
        });
    }

    private void deliver(final Runnable call) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a listener set after the result
                // came but before the task runs still gets it.
                if (listener == null) {
                    LogUtil.d("PaySDKCallback: no listener, result dropped");
                    return;
                }
                call.run();
            }
        });
    }
}
