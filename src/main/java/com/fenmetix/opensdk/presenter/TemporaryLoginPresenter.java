/*
 * Starts the guest login: it records the login detail for statistics and calls the shared oauth
 * login with no type-specific params, so the request carries only the common fields that login
 * adds.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.manager.StatisticsManager;

import java.util.HashMap;

/**
 * Guest login from the login grid ("temporary"): the server creates the guest account (oauth_type
 * "Temporary"). Success is reported as device_login_success, on which MainLoginActivity saves the
 * account and offers DeviceBindFragment.
 */
public class TemporaryLoginPresenter extends OAuthLoginPresenter {

    public TemporaryLoginPresenter(ResponseRepository responseRepository) {
        super(responseRepository);
    }

    public void login() {
        StatisticsManager.getInstance().setLoginDetail("TEMPORARY");
        login("Temporary", "游客", new HashMap<String, Object>(), "device_login_success");
    }
}
