/*
 * Shared login step of the oauth presenters: a subclass fills in its type-specific params and
 * calls login. login adds the common fields, posts them through the injected repository and turns
 * the parsed User into a success or a failure event. On success the account becomes the current
 * one in OpenSDKInst before the event is posted, so listeners can already read it.
 */
package com.fenmetix.opensdk.presenter;

import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.Map;

/**
 * Logs in on the server with one oauth type (POST open/oauth) and reports waiting, success and
 * failure as toast events, which MainLoginActivity turns into the end of the login (as
 * LoginPresenterImpl does for the mobile login). Used by the QQ, WeChat and guest logins.
 */
public class OAuthLoginPresenter {

    /**
     * Injected so that any ResponseRepository can carry the request; subclasses only pass it
     * through.
     */
    private ResponseRepository responseRepository;

    public OAuthLoginPresenter(ResponseRepository responseRepository) {
        this.responseRepository = responseRepository;
    }

    /**
     * @param oauthType   the server's oauth type, kept as the user's type on success
     * @param waitingMsg  shown while the request runs
     * @param params      the oauth type's own params
     * @param successType the toast type of a success: "login_success", or "device_login_success" for a guest
     */
    public void login(final String oauthType, String waitingMsg, Map<String, Object> params, final String successType) {
        // The waiting event comes first: MainLoginActivity acts on the result only after it.
        ToastEvent waiting = new ToastEvent(waitingMsg, "login_waiting");
        waiting.hide();
        BusProvider.getInstance().post(waiting);

        // These keys are written into the caller's map, so the caller's own values under the same
        // names are overwritten and the map changes for the caller too.
        params.put("oauth_type", oauthType);
        params.put("target_id", OpenSDKInst.instance().getDeviceId());
        params.put("login_version", "2");
        responseRepository.doPost(Config.LOGIN, OpenSDKUtil.transform(params), new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(User user) {
                ToastEvent event;
                if (user.isOk()) {
                    // Read by MainLoginActivity.saveLoginInfo when it stores the account.
                    OpenSDKInst.instance().setOauthType(oauthType);
                    // Set before the event is posted, so whoever handles the success already finds
                    // the user.
                    OpenSDKInst.instance().setUser(user);
                    // A success event carries the nickname and the caller's successType, so the
                    // same flow can end a normal login or a guest login.
                    event = new ToastEvent(user.getNickName(), successType);
                    event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
                    event.replace();
                } else {
                    // A failure carries the server's error number and message, and the user stays
                    // unchanged.
                    event = new ToastEvent(user.getErrorNo(), user.getErrorMsg(), "login_fail");
                    event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
                    event.show();
                }
                BusProvider.getInstance().post(event);
            }
        }, new UserHandler());
    }
}
