/*
 * Declares the two SMS-code account actions, logging in and binding a mobile, each taking the
 * number, the received code and the country code as text.
 */
package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.User;

/**
 * Use case of the mobile + SMS code login, and of binding a mobile to the current account.
 */
public interface LoginInteractor extends Interactor {

    /**
     * Listener that is handed the User the server answered.
     */
    interface Callback {
        void onResponse(User user);
    }

    /**
     * 动态验证码登录
     */
    void captchaLogin(String phoneNumber, String captcha, String countryCode);

    /**
     * 绑定手机号
     */
    void bind(String phoneNumber, String captcha, String countryCode);
}
