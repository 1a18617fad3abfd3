/*
 * Drives the quick login screen by recording the login detail, announcing a waiting toast, and
 * asking a QuickLoginInteractorImpl to log in. The presenter is itself the interactor's callback,
 * so onResponse receives the User and posts either a success or a failure ToastEvent on the
 * BusProvider bus. All user feedback leaves this class as bus events rather than direct view
 * calls.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.login.domain.interactors.QuickLoginInteractor;
import com.fenmetix.libopensdk.login.domain.interactors.impl.QuickLoginInteractorImpl;
import com.fenmetix.libopensdk.login.presenter.QuickLoginPresenter;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;

public class QuickLoginPresenterImpl extends AbstractPresenter implements QuickLoginInteractor.Callback, QuickLoginPresenter{

    private QuickLoginInteractor quickLoginInteractor;

    public QuickLoginPresenterImpl(Executor executor, MainThread mainThread){
        super(executor, mainThread);

        // Prepare the domain layer.
        quickLoginInteractor = new QuickLoginInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void login(OpenSDKUserInfo userInfo) {
        StatisticsManager.getInstance().setLoginDetail("AUTO");
        // The waiting event is posted before the request starts, so it is on the bus before any
        // response.
        loginWaiting(userInfo.getToast());
        quickLoginInteractor.login(userInfo);
    }

    private void loginWaiting(String msg){
        ToastEvent waiting = new ToastEvent(msg, "login_waiting");
        // The event is marked with hide(), the failure with show() and the success with replace();
        // how each is shown is decided by the bus subscribers.
        waiting.hide();
        BusProvider.getInstance().post(waiting);
    }

    private void loginFail(String errNo, String errMsg) {
        ToastEvent failed = new ToastEvent(errNo, errMsg, "login_fail");
        // The LOGIN_TYPE data lets subscribers tell a failure from a success event carrying the
        // same key.
        failed.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        failed.show();
        BusProvider.getInstance().post(failed);
    }

    private void loginSuccess(String toast){
        ToastEvent success = new ToastEvent(toast, "login_success");
        success.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        success.replace();
        BusProvider.getInstance().post(success);
    }

    @Override
    public void onResponse(User user) {
        if(user.isOk()){
            // The success toast text is empty; only the event name and LOGIN_TYPE data distinguish
            // it.
            loginSuccess("");
        } else {
            loginFail(user.getErrorNo(), user.getErrorMsg());
        }
    }
}
