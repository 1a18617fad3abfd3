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
 * Logs in on the server with a QQ authorization (POST open/oauth, oauth_type "QQ") and reports
 * waiting, success and failure as toast events, which MainLoginActivity turns into the end of the
 * login.
 */
public class QQLoginPresenter {

    private ResponseRepository responseRepository;

    public QQLoginPresenter(ResponseRepository responseRepository) {
        this.responseRepository = responseRepository;
    }

    /**
     * @param openId      QQ openid, sent as platform_uid
     * @param accessToken QQ access token
     */
    public void login(String openId, String accessToken) {
        StatisticsManager.getInstance().setLoginDetail("QQ");
        loginWaiting("QQ");

        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "QQ");
        map.put("access_token", accessToken);
        map.put("platform_uid", openId);
        map.put("target_id", OpenSDKInst.instance().getDeviceId());
        map.put("login_version", "2");
        map = OpenSDKUtil.transform(map);
        responseRepository.doPost(Config.LOGIN, map, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                if (user.isOk()) {
                    OpenSDKInst.instance().setOauthType("QQ");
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
        ToastEvent event = new ToastEvent(msg, "login_success");
        event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        event.replace();
        BusProvider.getInstance().post(event);
    }
}
