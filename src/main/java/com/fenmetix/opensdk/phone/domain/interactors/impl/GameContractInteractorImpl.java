/*
 * Fetches the contract text with a GET to open/sdk/contract and delivers the result to the
 * callback given at construction. The network response is reposted to the main thread, where
 * success receives the contract string and fail receives the error message. Unlike the captcha
 * interactor, the callback is fixed for the object's lifetime, and run is empty.
 */
package com.fenmetix.opensdk.phone.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ContractInfo;
import com.fenmetix.opensdk.phone.domain.interactors.GameContractInteractor;

import java.util.HashMap;
import java.util.Map;

public class GameContractInteractorImpl extends AbstractInteractor implements GameContractInteractor{

    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;

    public GameContractInteractorImpl(Executor threadExecutor,
                                       MainThread mainThread,
                                       Interactor.Callback callback,
                                       ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.responseRepository = responseRepository;
        // GameContractPresenterImpl passes itself here, so its success and fail methods receive
        // the results.
        this.mCallback=callback;
    }

    @Override
    public void getContract() {
        // The endpoint takes no parameters, so an empty map is passed rather than null.
        Map<String,Object> params=new HashMap<>();
        responseRepository.doGet("open/sdk/contract", params, new ConnectApi.Callback<ContractInfo>() {
            @Override
            public void onResponse(final ContractInfo info) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOk()) {
                            mCallback.success(info.getContract());
                        } else {
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new ContractInfoHandler());
    }

    @Override
    public void run() {

    }
}
