/*
 * Validates phone login and binding input from a LoginView, drives the captcha and login
 * interactors, and turns their results into view calls, toasts and bus events. captchaLogin and
 * bind check that the mobile and captcha are not empty, then post a waiting event or show
 * progress, then hand off to LoginInteractorImpl, which answers through onResponse. Two flags set
 * in bind decide how onResponse reports the result. A bind made while paying closes the page and
 * posts pay and login-finished events. Other outcomes go out as ToastEvents tagged with a login
 * type. requestCaptcha builds a MobileInfo and handles its own result through an inline callback.
 */
package com.fenmetix.opensdk.phone.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginFinishEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.opensdk.phone.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.phone.presenter.LoginPresenter;
import com.fenmetix.opensdk.phone.ui.LoginView;
import com.fenmetix.supersdk.utils.LogUtil;

public class LoginPresenterImpl extends AbstractPresenter implements LoginPresenter, LoginInteractor.Callback {

    private LoginView mainView;
    private ResourceRepository resourceRepository;
    private CaptchaInteractor captchaInteractor;
    private LoginInteractor loginInteractor;

    /**
     * Set from isPaying on each bind; onResponse reads it to choose the payment path.
     */
    private boolean tmpPayBindAccount = false;
    /**
     * Set by a non-paying bind; while true, loginFail and loginSuccess tag their events with the
     * temporary-bind login type.
     */
    private boolean tmpBindMobile = false;

    public LoginPresenterImpl(Executor threadExecutor,
                              MainThread mainThread,
                              LoginView loginView,
                              ResourceRepository repository) {
        super(threadExecutor, mainThread);
        this.mainView = loginView;
        this.resourceRepository = repository;

        // This presenter is the login interactor's callback, while the captcha interactor takes a
        // callback per request.
        loginInteractor = new LoginInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
        captchaInteractor = new CaptchaInteractorImpl(threadExecutor, mainThread, new ApiClient());
    }


    @Override
    public void captchaLogin(String mobile, String captcha, String country) {
        // verify shows a hint and returns false on empty input, so no request is sent.
        if (verify(mobile, captcha)) {
            loginWaiting(mobile);//登录中的提示
            StatisticsManager.getInstance().setLoginDetail("PHONE");
            loginInteractor.captchaLogin(mobile, captcha, country);
        }
    }

    @Override
    public void bind(String mobile, String captcha, String country, boolean isPaying) {
        if (verify(mobile, captcha)) {
            tmpPayBindAccount = isPaying;
            // A paying bind shows progress on this view instead of posting a waiting event.
            if (tmpPayBindAccount) {
                mainView.showProgress();
            } else {
                loginWaiting(mobile);//登录中的提示
                tmpBindMobile = true;
            }
            StatisticsManager.getInstance().setLoginDetail("PHONE");
            loginInteractor.bind(mobile, captcha, country);
        }
    }

    /**
     * Checks the mobile before the captcha, so when both are empty only the mobile hint appears.
     */
    private boolean verify(String mobile, String captcha) {
        if (TextUtils.isEmpty(mobile)) {
            updateHint(resourceRepository.findByName("phone_or_password_cannot_be_void"));
            return false;
        }

        if (TextUtils.isEmpty(captcha)) {
            updateHint(resourceRepository.findByName("captcha_error_empty"));
            return false;
        }

        return true;
    }

    @Override
    public void requestCaptcha(String mobile, String country, boolean isRegister) {

        // Only the mobile is checked here; when it is empty the hint is shown and no progress
        // indicator appears.
        if (TextUtils.isEmpty(mobile)) {
            updateHint(resourceRepository.findByName("phone_or_password_cannot_be_void"));
            return;
        }

        mainView.showProgress();

        MobileInfo model = new MobileInfo();
        model.setPhoneNumber(mobile);
        // isRegister picks which target value, mobile_register or mobile_login, is sent with the
        // request.
        if (isRegister) {
            model.setTarget("mobile_register");
        } else {
            model.setTarget("mobile_login");
        }
        model.setCountry(country);
        model.setTargetId(OpenSDKInst.instance().getDeviceId());
        captchaInteractor.requestCaptcha(model, new Interactor.Callback() {
            @Override
            public void success(String duration) {
                mainView.hideProgress();
                // The interval string is parsed with Long.valueOf, which throws on a non-numeric
                // value.
                mainView.captchaDuration(Long.valueOf(duration));
            }

            @Override
            public void fail(String msg) {
                mainView.hideProgress();
                // A failure shows the server message and resets the view's captcha control.
                updateHint(msg);
                mainView.resetCaptcha();
            }
        });
    }

    private void updateHint(String msg) {
        // Logs the message and shows it as a custom toast; used for validation hints and captcha
        // errors.
        LogUtil.e("msg@" + msg);
        UIManager.getInstance().showCustomToast(msg, true);
    }


    @Override
    public void onResponse(User user) {

        // There are four outcomes: success or failure, each split by whether the last bind was
        // made while paying.
        if (user.isOk()) {
            if (tmpPayBindAccount) {
                mainView.hideProgress();
                mainView.closePage();

                //支付
                PayEvent payEvent = new PayEvent();
                payEvent.setPayType("pay_activity");
                // The payment event is posted before the login-finished event.
                BusProvider.getInstance().post(payEvent);

                //通知登录结束
                LoginFinishEvent loginFinishEvent = new LoginFinishEvent();
                BusProvider.getInstance().post(loginFinishEvent);
            } else {
                loginSuccess(user.getNickName());
            }
        } else {
            if (tmpPayBindAccount) {
                mainView.hideProgress();
                // A failed paying bind only hides progress and shows the error; no ToastEvent is
                // posted.
                UIManager.getInstance().showCustomToast(user.getErrorMsg());
            } else {
                loginFail(user.getErrorNo(), user.getErrorMsg());
            }
        }
    }

    private void loginWaiting(String msg) {
        // The phone number becomes the message of the waiting event.
        ToastEvent event = new ToastEvent(msg, "login_waiting");
        event.hide();
        BusProvider.getInstance().post(event);
    }

    private void loginFail(String errNo, String msg) {
        // Carries the server error number alongside the message.
        ToastEvent event = new ToastEvent(errNo, msg, "login_fail");
        if (tmpBindMobile) {
            event.setData("LOGIN_TYPE", "OPENSDK_TEMPORARY_BIND_FAIL");
        } else {
            event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        }
        event.show();
        BusProvider.getInstance().post(event);
    }

    private void loginSuccess(String msg) {
        ToastEvent event = new ToastEvent(msg, "login_success");
        if (tmpBindMobile) {
            event.setData("LOGIN_TYPE", "OPENSDK_TEMPORARY_BIND_SUCCESS");
        } else {
            event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        }
        // Success events use replace() and failure events use show(); both are then posted to the
        // bus.
        event.replace();
        BusProvider.getInstance().post(event);
    }

}
