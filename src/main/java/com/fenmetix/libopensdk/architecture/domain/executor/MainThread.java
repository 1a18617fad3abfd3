package com.fenmetix.libopensdk.architecture.domain.executor;

/**
 * Lets interactors hand their results to the UI thread.
 */
public interface MainThread {

    /**
     * Runs the runnable on the UI thread.
     */
    void post(final Runnable runnable);
}
