/*
 * Runs inline when the caller is already on the main looper, before run returns; from any other
 * thread the task waits in the main queue behind earlier posts.
 */
package com.fenmetix.libsupersdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when already there, otherwise through the main Looper.
 */
public final class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void run(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        HANDLER.post(task);
    }
}
