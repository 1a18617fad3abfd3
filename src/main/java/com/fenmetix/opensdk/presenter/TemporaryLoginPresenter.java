package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

/**
 * Guest login from the login grid ("temporary"): the server creates, or finds, the guest account
 * of this device (POST open/oauth, oauth_type "Temporary"). Success is reported as
 * device_login_success, on which MainLoginActivity saves the account and offers DeviceBindFragment.
 */
public class TemporaryLoginPresenter {

    private ResponseRepository responseRepository;

    public TemporaryLoginPresenter(ResponseRepository responseRepository) {
        this.responseRepository = responseRepository;
    }

    public void login() {
        StatisticsManager.getInstance().setLoginDetail("TEMPORARY");
        // The waiting event comes first: MainLoginActivity acts on the result only after it.
        loginWaiting("游客");

        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "Temporary");
        map.put("target_id", OpenSDKInst.instance().getDeviceId());
        map.put("login_version", "2");
        map = OpenSDKUtil.transform(map);
        responseRepository.doPost(Config.LOGIN, map, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    // Read by MainLoginActivity.saveLoginInfo when it stores the guest account.
                    OpenSDKInst.instance().setOauthType("Temporary");
                    OpenSDKInst.instance().setUser(user);
                    loginSuccess(user.getNickName());
                } else {
                    loginFail(user.getErrorNo(), user.getErrorMsg());
                }
            }
        }, new UserHandler());
    }

    private void loginWaiting(String msg) {
        ToastEvent event = new ToastEvent(msg, "login_waiting");
        event.hide();
        BusProvider.getInstance().post(event);
    }

    private void loginFail(String errNo, String msg) {
        ToastEvent event = new ToastEvent(errNo, msg, "login_fail");
        event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        event.show();
        BusProvider.getInstance().post(event);
    }

    private void loginSuccess(String msg) {
        ToastEvent event = new ToastEvent(msg, "device_login_success");
        event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        event.replace();
        BusProvider.getInstance().post(event);
    }
}
