package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.MobileInfo;

/**
 * Use case that asks the server to send an SMS code.
 */
public interface CaptchaInteractor extends Interactor {

    /**
     * 请求短信验证码；success receives the resend interval in milliseconds, as text.
     */
    void requestCaptcha(MobileInfo mobile, Interactor.Callback callback);
}
