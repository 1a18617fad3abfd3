/*
 * Callbacks the real-name presenter drives: the captcha countdown and its reset, and client-side
 * versus server-side error display.
 */
package com.fenmetix.libopensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface RealNameView extends BaseView {

    /**
     * The countdown of the SMS button, in milliseconds.
     */
    void captchaDuration(long duration);

    void resetCaptcha();

    void showClientError(String info);

    void showServerError(String info);
}
