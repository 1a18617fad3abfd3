/*
 * Runs a quick login for a saved account by sending its open id and token to the "open/oauth"
 * endpoint and reporting the resulting User to the callback. The request goes straight through the
 * ResponseRepository from login(), not through run(), and the answer arrives in the ConnectApi
 * callback. Failed answers are passed on at once, while successful ones go through responseOk(),
 * which holds them back until at least DELAY_TIME milliseconds have passed since login() started.
 * startTime is the state shared by login() and responseOk().
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.UserStatusHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.login.domain.interactors.QuickLoginInteractor;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginInteractorImpl extends AbstractInteractor implements QuickLoginInteractor{

    /**
     * Minimum time in milliseconds between the start of a login and the report of its success.
     */
    public static final int DELAY_TIME = 2000;

    private QuickLoginInteractor.Callback mCallback;
    private ResponseRepository responseRepository;
    /**
     * Created in the constructor, so delayed success reports are posted to the Looper of the
     * thread that built this interactor.
     */
    private Handler handler;
    /**
     * Set at the start of each login() call, so it always reflects the most recent request.
     */
    private long startTime;

    public QuickLoginInteractorImpl(Executor threadExecutor, MainThread mainThread, QuickLoginInteractor.Callback callback, ResponseRepository responseRepository){
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
        handler = new Handler();
    }

    @Override
    public void login(OpenSDKUserInfo userInfo) {
        startTime = System.currentTimeMillis();
        // The account's oauth type is stored on the shared OpenSDKInst before the request is sent.
        OpenSDKInst.instance().setOauthType(userInfo.getOauthType());

        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("open_id", userInfo.getOpenId());
        reqData.put("token", userInfo.getToken());
        // The plain open_id/token map is passed through OpenSDKUtil.transform, and only the
        // transformed map is sent.
        Map<String, Object> map = OpenSDKUtil.transform(reqData);

        responseRepository.doGet("open/oauth", map, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                if(user.isOk()){
                    responseOk(user);
                } else {
                    // Non-ok users go to the callback without any delay, so the caller can check
                    // isOk() itself.
                    mCallback.onResponse(user);
                }

            }
        }, new UserStatusHandler());
    }


    @Override
    public void run() {
    }

    // Successful logins are reported no sooner than DELAY_TIME after the request started
    private void responseOk(final User user) {
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        // Example: a response arriving 500 ms after login() gives cost 500, so the report is
        // posted 1500 ms later; one arriving after 2300 ms is reported at once.
        if (cost >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            },  DELAY_TIME - cost);
        }
    }
}
