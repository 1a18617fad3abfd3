package com.fenmetix.libopensdk.login.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

/**
 * View of the activation-code check and input. Declares nothing of its own beyond BaseView.
 */
public interface ActivationCodeView extends BaseView {
}
