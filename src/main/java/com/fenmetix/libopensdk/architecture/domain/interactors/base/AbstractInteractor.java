/*
 * Base of the use cases: a subclass implements run(), and calling execute() passes the interactor
 * itself to the injected executor, which later calls run() on one of its threads.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors.base;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Base of the interactors: execute() hands the interactor to the executor, which calls run() on a
 * background thread. Results meant for the UI go through mMainThread.
 */
public abstract class AbstractInteractor implements Interactor {

    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    /**
     * The body of the use case, called on a background thread by the executor.
     */
    public abstract void run();

    @Override
    public void execute() {
        // Returns at once, possibly before run() has started, so a caller must not expect any
        // result when execute() comes back.
        mThreadExecutor.execute(this);
    }
}
