/*
 * Actions of the real-name form: a plain submit, a submit that binds a mobile, and the SMS code
 * the mobile variant needs first.
 */
package com.fenmetix.libopensdk.ui.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

/**
 * Presenter of the real-name form (RealNameFragment, RealNameActivity).
 */
public interface RealNamePresenter extends BasePresenter {

    void realname(String realName, String cardType, String cardNumber);

    void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code);

    /**
     * 请求短信验证码
     */
    void requestCaptcha(String mobile, String country);
}
