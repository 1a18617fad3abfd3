/*
 * Declares what the SMS code page asks of its presenter: request a code first, then either log in
 * with it or bind the mobile to the current account.
 */
package com.fenmetix.opensdk.phone.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

/**
 * Presenter of the SMS code page (CaptchaLoginFragment).
 */
public interface LoginPresenter extends BasePresenter {

    void captchaLogin(String mobile, String captcha, String country);

    /**
     * isPaying: the bind was started from the guest pay page.
     */
    void bind(String mobile, String captcha, String country, boolean isPaying);

    /**
     * isRegister: the code is for a bind (mobile_register) instead of a login (mobile_login).
     */
    void requestCaptcha(String mobile, String country, boolean isRegister);
}
