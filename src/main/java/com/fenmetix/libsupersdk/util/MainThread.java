package com.fenmetix.libsupersdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when already there, otherwise through the main Looper.
 */
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        handler().post(task);
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
