/*
 * Performs captcha-based login and phone binding by posting the phone number, captcha, country and
 * device id to open/oauth or open/oauth/binding. Both calls record a start time. A successful
 * result is held back so that at least two seconds pass between the request and the callback,
 * while an error result is delivered at once. Results reach the constructor-supplied callback.
 * startTime is a single shared field, so overlapping requests measure from the latest start.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import android.os.Handler;

import com.fenmetix.libopensdk.api.BindHandler;
import com.fenmetix.libopensdk.api.UserHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;

import java.util.HashMap;
import java.util.Map;

/*
 * 动态登录的业务逻辑
 */
public class LoginInteractorImpl extends AbstractInteractor implements LoginInteractor {

    private LoginInteractor.Callback mCallback;
    private ResponseRepository responseRepository;
    private Handler handler;

    /**
     * Minimum time in milliseconds, 2000, from request start to a successful callback.
     */
    public static final int DELAY_TIME = 2 * 1000;
    private long startTime;

    public LoginInteractorImpl(Executor threadExecutor,
                               MainThread mainThread,
                               LoginInteractor.Callback callback,
                               ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
        // The no-argument Handler binds to the constructing thread's Looper, so delayed success
        // callbacks run on that thread.
        this.handler = new Handler();
    }

    @Override
    public void captchaLogin(String phoneNumber, String captcha, String countryCode) {
        // Set before the request is sent so that responseOk can measure how long the request took.
        startTime = System.currentTimeMillis();
        // Records the oauth type on the shared SDK instance, matching the oauth_type parameter
        // sent below.
        OpenSDKInst.instance().setOauthType("Dynamic");
        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "Dynamic");
        map.put("mobile", phoneNumber);
        map.put("target_id", OpenSDKInst.instance().getDeviceId());
        map.put("security", captcha);
        map.put("country", countryCode);
        map.put("login_version", "2");
        // The map returned by OpenSDKUtil.transform, not the one built above, is what gets sent.
        map = OpenSDKUtil.transform(map);
        responseRepository.doPost("open/oauth", map, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful user goes through the minimum delay; an error user
                        // goes to the callback immediately.
                        if (user.isOk()) {
                            responseOk(user);
                        } else {
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new UserHandler());
    }

    @Override
    public void bind(String phoneNumber, String captcha, String countryCode) {
        startTime = System.currentTimeMillis();
        OpenSDKInst.instance().setOauthType("Dynamic");
        Map<String, Object> map = new HashMap<>();
        map.put("oauth_type", "Dynamic");
        map.put("mobile", phoneNumber);
        map.put("target_id", OpenSDKInst.instance().getDeviceId());
        map.put("security", captcha);
        map.put("country", countryCode);
        // Binding also sends the current user's open id and token, so OpenSDKInst must already
        // hold user info.
        map.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        map.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        map = OpenSDKUtil.transform(map);
        // Same flow as captchaLogin, except for the endpoint and the BindHandler parser.
        responseRepository.doPost("open/oauth/binding", map, new ConnectApi.Callback<User>() {
            @Override
            public void onResponse(final User user) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (user.isOk()) {
                            responseOk(user);
                        } else {
                            mCallback.onResponse(user);
                        }
                    }
                });
            }
        }, new BindHandler());
    }

    private void responseOk(final User user) {
        // Example: a response 500 ms after startTime gives gapTime 500, so the callback is posted
        // with a 1500 ms delay; at 2500 ms it is called at once.
        long gapTime = System.currentTimeMillis() - startTime;
        if (gapTime >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - gapTime);
        }
    }

    private void responseFail(final User user) {
        long gapTime = System.currentTimeMillis() - startTime;
        if (gapTime >= DELAY_TIME) {
            mCallback.onResponse(user);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponse(user);
                }
            }, DELAY_TIME - gapTime);
        }
    }

    @Override
    public void run() {
    }
}
