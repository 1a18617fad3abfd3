/*
 * Gives one process-wide MainThread that queues runnables on the main Looper through a single
 * Handler.
 */
package com.fenmetix.libopensdk.architecture.threading;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Posts runnables to the main Looper.
 */
public class MainThreadImpl implements MainThread {

    private static MainThread sMainThread;

    private final Handler mHandler;

    private MainThreadImpl() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two first calls at the same time create only one instance.
     */
    public static synchronized MainThread getInstance() {
        if (sMainThread == null) {
            sMainThread = new MainThreadImpl();
        }
        return sMainThread;
    }

    @Override
    public void post(Runnable runnable) {
        // Returns at once. The runnable runs later, in order with other posts to the main Looper,
        // even when called from the main thread.
        mHandler.post(runnable);
    }
}
