package com.fenmetix.libopensdk.login.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

/**
 * Presenter of the saved-account (quick) login page.
 */
public interface QuickLoginPresenter extends BasePresenter {

    /**
     * 使用已保存的账号登录
     */
    void login(OpenSDKUserInfo userInfo);
}
