/*
 * Declares one login entry point that takes saved user info, and a nested Callback whose
 * onResponse gets the server's User answer.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;

/**
 * Use case that logs a saved account in again with its open id and token.
 */
public interface QuickLoginInteractor extends Interactor {

    interface Callback {
        /**
         * Receives the server answer, ok or not.
         */
        void onResponse(User user);
    }

    /**
     * userInfo is the saved account that is logged in again.
     */
    void login(OpenSDKUserInfo userInfo);
}
