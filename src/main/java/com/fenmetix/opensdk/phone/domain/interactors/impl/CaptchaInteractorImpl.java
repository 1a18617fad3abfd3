/*
 * Sends a captcha request built from a MobileInfo to the open/oauth/sms endpoint and reports the
 * outcome on the main thread. requestCaptcha stores the caller's callback and then posts the
 * request. The network callback switches to the main thread and calls success with the interval
 * from the response, or fail with its error message. run does nothing here, so the request starts
 * only through requestCaptcha.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import com.fenmetix.libopensdk.api.CaptchaInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.CaptchaInfo;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;

import java.util.Map;

/*
 *   动态验证码的业务逻辑
 */
public class CaptchaInteractorImpl extends AbstractInteractor implements CaptchaInteractor {

    /**
     * Replaced on every requestCaptcha call, so if requests overlap, every response goes to the
     * most recent caller's callback.
     */
    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;

    public CaptchaInteractorImpl(Executor threadExecutor,
                                 MainThread mainThread,
                                 ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.responseRepository = responseRepository;
    }


    @Override
    public void requestCaptcha(MobileInfo mobile, Interactor.Callback callback) {
        // Must be stored before doPost, because the response handler reads this field and not the
        // callback argument.
        this.mCallback = callback;
        doPost(mobile);
    }

    private void doPost(MobileInfo mobile) {
        // Request parameters come from the MobileInfo's data map after passing through
        // OpenSDKUtil.transform.
        Map<String, Object> params = OpenSDKUtil.transform(mobile.getData());
        responseRepository.doPost("open/oauth/sms", params, new ConnectApi.Callback<CaptchaInfo>() {
            @Override
            public void onResponse(final CaptchaInfo info) {
                // Callbacks are run through mMainThread so that callers such as presenters can
                // update views directly.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            // The interval is passed on as a string; LoginPresenterImpl parses it
                            // with Long.valueOf.
                            mCallback.success(info.getInterval());
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new CaptchaInfoHandler());
    }

    @Override
    public void run() {

    }
}
