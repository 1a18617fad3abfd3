/*
 * View contract for the forgot-password screen: captcha countdown and reset, plus client, server
 * and captcha error messages.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface ForgetPasswordView extends BaseView {

    void captchaDuration(long duration);

    void resetCaptcha();

    void showClientError(String info);

    void showServerError(String info);

    void showCaptchaError(String info);
}
