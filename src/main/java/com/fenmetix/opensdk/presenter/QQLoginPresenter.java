/*
 * Starts a QQ login: it records QQ as the login detail for statistics, puts the QQ access token
 * and openid in the params, and hands them to the shared oauth login with the success type
 * login_success.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.manager.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in on the server with a QQ authorization (oauth_type "QQ").
 */
public class QQLoginPresenter extends OAuthLoginPresenter {

    public QQLoginPresenter(ResponseRepository responseRepository) {
        super(responseRepository);
    }

    /**
     * @param openId      QQ openid, sent as platform_uid
     * @param accessToken QQ access token
     */
    public void login(String openId, String accessToken) {
        StatisticsManager.getInstance().setLoginDetail("QQ");
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", accessToken);
        map.put("platform_uid", openId);
        login("QQ", "QQ", map, "login_success");
    }
}
