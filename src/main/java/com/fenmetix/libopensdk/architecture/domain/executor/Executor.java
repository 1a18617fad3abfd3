package com.fenmetix.libopensdk.architecture.domain.executor;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;

/**
 * Runs interactors off the main thread.
 */
public interface Executor {

    /**
     * Calls the interactor's run() on a background thread.
     */
    void execute(final AbstractInteractor interactor);
}
