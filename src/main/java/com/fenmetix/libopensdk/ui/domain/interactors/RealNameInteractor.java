package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * Use case that sends the real-name (ID card) details of the current account.
 */
public interface RealNameInteractor extends Interactor {

    /**
     * 实名认证
     */
    void realname(String realName, String cardType, String cardNumber);

    /**
     * 实名认证，同时绑定手机号（需要短信验证码）
     */
    void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code);
}
