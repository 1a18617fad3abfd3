/*
 * Declares the use-case contract: execute() starts the work, and a Callback reports the text
 * result as either success or fail.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors.base;

/**
 * A use case. execute() starts it.
 */
public interface Interactor {

    void execute();

    /**
     * Result of a use case that answers with a message: success with the payload (for example a
     * captcha interval or a contract text), fail with the error message.
     */
    interface Callback {
        void success(String msg);

        void fail(String msg);
    }
}
