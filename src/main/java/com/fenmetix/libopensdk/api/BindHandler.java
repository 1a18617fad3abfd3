/*
 * Builds a User from the bind-mobile response and, only when it succeeded, makes it the SDK's
 * current user and starts the order query.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;

/**
 * Turns the response of binding a mobile number to the current account into a User. A successful
 * bind makes that User the SDK's current user, as a login does; a failed bind leaves the current
 * (guest) user in place.
 */
public class BindHandler implements ApiHandler<User> {

    @Override
    public User handle(AResData resData) {
        User user = new User(resData);

        if (user.isOk()) {
            OpenSDKInst.instance().setUser(user);

            // Runs after setUser, with the SDK's current activity. The User is returned whatever
            // its status, so the caller tells success from failure with isOk().
            OrderManager.getInstance().initQueryOrder(OpenSDKInst.instance().getActivity());
        }

        return user;
    }
}
