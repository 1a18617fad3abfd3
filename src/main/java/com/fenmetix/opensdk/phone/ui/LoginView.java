/*
 * View contract for captcha login: countdown start, captcha reset, and client or server errors.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface LoginView extends BaseView {

    void captchaDuration(long duration);

    void resetCaptcha();

    void showClientError(String info);

    void showServerError(String info);

}
