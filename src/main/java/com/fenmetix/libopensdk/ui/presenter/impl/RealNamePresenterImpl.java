/*
 * Presents the real-name form. It checks input on the UI side, starts the real-name or captcha
 * request through its interactors, and turns each answer into view calls. Real-name answers come
 * back through this class's own success and fail, which post to the main thread. Captcha answers
 * come through an anonymous callback made for each request. Every path that shows progress hides
 * it again in its answer, and every error goes both to a toast and to the view.
 */
package com.fenmetix.libopensdk.ui.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.login.domain.interactors.impl.RealNameInteractorImpl;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.ui.RealNameView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.ui.domain.interactors.RealNameInteractor;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.supersdk.utils.LogUtil;

/**
 * Sends the real-name form (POST open/oauth/realname) and the SMS code request of its mobile
 * variant, and reports the results to the view on the main thread.
 */
public class RealNamePresenterImpl extends AbstractPresenter implements RealNamePresenter, Interactor.Callback {

    private RealNameView mainView;
    private ResourceRepository resourceRepository;
    private RealNameInteractor realNameInteractor;
    private CaptchaInteractor captchaInteractor;

    public RealNamePresenterImpl(Executor threadExecutor,
                                 MainThread mainThread,
                                 RealNameView realNameView,
                                 ResourceRepository repository) {
        super(threadExecutor, mainThread);
        this.mainView = realNameView;
        this.resourceRepository = repository;

        // The real-name interactor answers through success/fail of this presenter; the captcha
        // interactor takes a callback per request.
        realNameInteractor = new RealNameInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
        captchaInteractor = new CaptchaInteractorImpl(threadExecutor, mainThread, new ApiClient());
    }

    @Override
    public void realname(String realName, String cardType, String cardNumber) {
        mainView.showProgress();
        // Unlike the mobile variant, nothing is checked here: empty fields go straight to the
        // server, and its answer arrives in success or fail.
        realNameInteractor.realname(realName, cardType, cardNumber);
    }

    @Override
    public void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code) {
        // The mobile is checked first, so when both are empty only the phone hint appears.
        if (TextUtils.isEmpty(mobile)) {
            clientError(resourceRepository.findByName("phone_or_password_cannot_be_void"));
            return;
        }
        // Both checks return before showProgress, so a rejected form never leaves a spinner
        // showing.
        if (TextUtils.isEmpty(code)) {
            clientError(resourceRepository.findByName("captcha_error_empty"));
            return;
        }
        mainView.showProgress();
        realNameInteractor.realnameWithMobile(realName, cardType, cardNumber, mobile, country, code);
    }

    @Override
    public void requestCaptcha(String mobile, String country) {
        if (TextUtils.isEmpty(mobile)) {
            clientError(resourceRepository.findByName("phone_or_password_cannot_be_void"));
            return;
        }
        // Progress is hidden again in both branches of the callback below.
        mainView.showProgress();

        MobileInfo model = new MobileInfo();
        model.setPhoneNumber(mobile);
        // The mobile is attached to the current account, as in a bind.
        model.setTarget("mobile_register");
        model.setCountry(country);
        model.setTargetId(OpenSDKInst.instance().getDeviceId());
        captchaInteractor.requestCaptcha(model, new Interactor.Callback() {
            @Override
            public void success(String duration) {
                mainView.hideProgress();
                // duration must be a decimal string, which captchaDuration treats as milliseconds;
                // for example "60000" starts a one-minute countdown.
                mainView.captchaDuration(Long.valueOf(duration));
            }

            @Override
            public void fail(String msg) {
                mainView.hideProgress();
                updateHint(msg);
                mainView.showServerError(msg);
                // Reset after a failed request so the SMS button can be used again at once.
                mainView.resetCaptcha();
            }
        });
    }

    /**
     * Real-name answer. RealNameInteractorImpl calls it from the request's callback thread, so the
     * view is updated through the main thread.
     */
    @Override
    public void success(final String msg) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mainView.hideProgress();
                mainView.onSuccess(msg);
            }
        });
    }

    @Override
    public void fail(final String msg) {
        mMainThread.post(new Runnable() {
            @Override
            public void run() {
                mainView.hideProgress();
                updateHint(msg);
                mainView.showServerError(msg);
                // Order: spinner off, toast, inline server error, then the generic onFail
                // inherited from BaseView.
                mainView.onFail(msg);
            }
        });
    }

    /**
     * No request was sent and no progress was shown, so there is nothing to hide here.
     */
    private void clientError(String msg) {
        updateHint(msg);
        mainView.showClientError(msg);
    }

    /**
     * Every error path goes through here, so each error is logged and toasted as well as shown in
     * the view.
     */
    private void updateHint(String msg) {
        LogUtil.e("msg@" + msg);
        UIManager.getInstance().showCustomToast(msg, true);
    }
}
