/*
 * Runs every interactor on one shared, lazily created pool of daemon threads: getInstance builds
 * the pool once, and execute wraps each interactor's run() in a task. The pool keeps 3 core
 * threads, named OpenSDK-interactor-1, -2 and so on. The work queue is unbounded, so while those
 * three are busy, new tasks wait in the queue.
 */
package com.fenmetix.libopensdk.architecture.domain.executor.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide executor: a small pool of daemon threads on which interactors run.
 */
public class ThreadExecutor implements Executor {

    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    /**
     * Threads above the core size end after 120 idle seconds.
     */
    private static final int KEEP_ALIVE_TIME = 120;
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built executor to
     * other threads.
     */
    private static volatile ThreadExecutor sThreadExecutor;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    private ThreadExecutor() {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
        final AtomicInteger count = new AtomicInteger();
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TIME_UNIT, workQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "OpenSDK-interactor-" + count.incrementAndGet());
                // Daemon threads do not keep the process alive when only they remain.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static Executor getInstance() {
        if (sThreadExecutor == null) {
            synchronized (ThreadExecutor.class) {
                if (sThreadExecutor == null) {
                    sThreadExecutor = new ThreadExecutor();
                }
            }
        }
        return sThreadExecutor;
    }

    @Override
    public void execute(final AbstractInteractor interactor) {
        // An exception thrown by run() is caught in the Future that submit returns, and that
        // Future is not kept. The exception neither ends the pool thread nor reaches any handler.
        mThreadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                interactor.run();
            }
        });
    }
}
