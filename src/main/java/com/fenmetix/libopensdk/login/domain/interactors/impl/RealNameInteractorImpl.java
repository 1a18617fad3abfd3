/*
 * Submits a real-name check for the logged-in account, either by name and card alone or together
 * with a mobile number, country and security code. Each public method builds a request map, adds
 * the open id and token of the current OpenSDKInst user, transforms it with OpenSDKUtil and keeps
 * it in the reqData field before calling execute(). run() then posts that stored map to
 * "open/oauth/realname" and turns the RealNameInfo answer into success("ok") or fail(error
 * message). Because the request lives in a field, each execute() sends whatever map was stored
 * last.
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import com.fenmetix.libopensdk.api.RealNameHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.RealNameInfo;
import com.fenmetix.libopensdk.ui.domain.interactors.RealNameInteractor;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class RealNameInteractorImpl  extends AbstractInteractor implements RealNameInteractor {
    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;
    /**
     * Transformed request shared between the public methods, which fill it, and goRealname(),
     * which sends it.
     */
    private Map<String, Object> reqData;


    public RealNameInteractorImpl(Executor threadExecutor, MainThread mainThread,
                                  Interactor.Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.mCallback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void run() {
        goRealname();
    }

    @Override
    public void realname(String realName, String cardType, String cardNumber) {
        Map<String, Object> reqData = new HashMap<String,Object>();
        reqData.put("real_name", realName);
        reqData.put("card_type", cardType);
        reqData.put("card_number", cardNumber);
        reqData.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        reqData.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        // Must be stored before execute() so that run() has a request to post.
        this.reqData = OpenSDKUtil.transform(reqData);

        execute();
    }

    @Override
    public void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code) {
        Map<String, Object> reqData = new HashMap<String,Object>();
        reqData.put("real_name", realName);
        reqData.put("card_type", cardType);
        reqData.put("card_number", cardNumber);
        reqData.put("mobile", mobile);
        reqData.put("security", code);
        // The device id from OpenSDKInst is sent as target_id, and the code argument goes under
        // the key "security".
        reqData.put("target_id", OpenSDKInst.instance().getDeviceId());
        reqData.put("country", country);
        reqData.put("open_id", OpenSDKInst.instance().getUserInfo().getOpenId());
        reqData.put("token", OpenSDKInst.instance().getUserInfo().getToken());
        this.reqData = OpenSDKUtil.transform(reqData);

        execute();
    }

    private void goRealname(){
        responseRepository.doPost("open/oauth/realname", reqData,
                new ConnectApi.Callback<RealNameInfo>() {
            @Override
            public void onResponse(RealNameInfo response) {
                if (response.isOk()) {
                    // Success carries the fixed text "ok"; failure carries the server's error
                    // message.
                    mCallback.success("ok");
                } else {
                    mCallback.fail(response.getErrorMsg());
                }
            }
        }, new RealNameHandler());
    }
}
