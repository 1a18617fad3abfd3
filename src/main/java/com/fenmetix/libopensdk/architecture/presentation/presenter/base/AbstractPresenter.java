/*
 * Stores the executor and main-thread poster given to a presenter, which subclasses pass into the
 * interactors they create. Both are kept as given; nothing here checks them for null.
 */
package com.fenmetix.libopensdk.architecture.presentation.presenter.base;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;

/**
 * Base of the presenters: keeps the executor and main thread they hand to their interactors.
 */
public abstract class AbstractPresenter {

    protected Executor mExecutor;
    protected MainThread mMainThread;

    public AbstractPresenter(Executor executor, MainThread mainThread) {
        mExecutor = executor;
        mMainThread = mainThread;
    }
}
