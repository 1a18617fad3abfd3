/*
 * Sends the device id, under bind_type "device", to the activation endpoint: by GET to ask for the
 * status, and by POST with a code to activate. Both requests build their parameters with
 * bindParams and use ActivationHandler to turn the raw answer into an AResData that holds either
 * the status or the server's error. Each callback re-posts its work through mMainThread before it
 * touches the view or the status object. bind drives the view through showProgress, hideProgress
 * and then onSuccess or onFail; checkBind reports only to the CheckActivationStatus it is given.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.sdk.CheckActivationStatus;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Activation code of this device (open/activation_code_status, bind_type "device", bind_id =
 * device id): checkBind asks whether the device is already activated, bind sends a code for it.
 * Answers reach the caller on the main thread.
 */
public class ActivationCodePresenterImpl extends AbstractPresenter {

    /**
     * Answer field: "true" when the device is activated.
     */
    private static final String STATUS = "activation_code_status";

    /**
     * Receives the progress and results of bind; checkBind does not use it.
     */
    private ActivationCodeView mainView;
    /**
     * Built in the constructor as an ApiClient; both requests go through it.
     */
    private ResponseRepository responseRepository;

    public ActivationCodePresenterImpl(Executor executor,
                                       MainThread mainThread,
                                       ResourceRepository repository,
                                       ActivationCodeView view) {
        // mMainThread, which both callbacks use, comes from this superclass call.
        super(executor, mainThread);
        this.mainView = view;
        this.responseRepository = new ApiClient();
    }

    /**
     * on() when the server says the device is activated; off() for "not activated", a failure
     * answer or no answer, so the activation page is shown.
     */
    public void checkBind(final CheckActivationStatus status) {
        // A GET with only the device parameters; the map passes through OpenSDKUtil.transform
        // before it is sent.
        responseRepository.doGet(Config.ACTIVATION, OpenSDKUtil.transform(bindParams()),
                new ConnectApi.Callback<AResData>() {
            @Override
            public void onResponse(final AResData response) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a missing status into "null", which fails the test,
                        // so off() runs. The match ignores case, so "TRUE" counts as activated,
                        // while an ok answer with "false" still gives off().
                        if (response.isOk() && "true".equalsIgnoreCase(String.valueOf(response.getData(STATUS)))) {
                            status.on();
                        } else {
                            LogUtil.d("activation status: " + response.getStatus() + " " + response.getData(STATUS));
                            status.off();
                        }
                    }
                });
            }
        }, new ActivationHandler());
    }

    /**
     * Binds the activation code to this device. The view gets onSuccess on an ok answer, or a
     * toast and onFail with the server's message.
     */
    public void bind(String code) {
        // The progress shown here is hidden in the callback for every answer, before the success
        // or fail branch runs.
        mainView.showProgress();
        // A fresh map from bindParams, so adding the code changes no other request's parameters.
        Map<String, Object> params = bindParams();
        params.put("code", code);
        // The same endpoint as checkBind, but sent by POST with the code; the same handler reads
        // the answer.
        responseRepository.doPost(Config.ACTIVATION, OpenSDKUtil.transform(params),
                new ConnectApi.Callback<AResData>() {
            @Override
            public void onResponse(final AResData response) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mainView.hideProgress();
                        if (response.isOk()) {
                            // The activation status text of the answer, or "null" when it is
                            // absent, is passed on to the view.
                            mainView.onSuccess(String.valueOf(response.getData(STATUS)));
                        } else {
                            // The toast and onFail get the same server message, and the toast is
                            // shown first.
                            UIManager.getInstance().showCustomToast(response.getErrorMsg());
                            mainView.onFail(response.getErrorMsg());
                        }
                    }
                });
            }
        }, new ActivationHandler());
    }

    /**
     * Builds a new map on each call, holding bind_type "device" and the device id from
     * OpenSDKInst.
     */
    private Map<String, Object> bindParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bind_type", "device");
        params.put("bind_id", OpenSDKInst.instance().getDeviceId());
        return params;
    }

    /**
     * Reads {"status":"ok","activation_code_status":"true"|"false"} or the fail envelope, in the
     * way of the other response handlers.
     */
    private static class ActivationHandler implements ApiHandler<AResData> {
        @Override
        public AResData handle(AResData resData) {
            // A new result object, so only what is copied below is carried over from the raw
            // answer.
            AResData result = new AResData() {
            };
            // Only an ok raw answer has its "jsonData" text parsed; any other is reported as a
            // network failure.
            if (resData.isOk()) {
                try {
                    JSONObject obj = new JSONObject(String.valueOf(resData.getData("jsonData")));
                    // getString throws when "status" is missing, which leads to the parse-error
                    // branch.
                    result.setStatus(obj.getString("status"));
                    if (result.isOk()) {
                        // optString gives "" for a missing status field, and checkBind reads that
                        // as not activated.
                        result.setData(STATUS, obj.optString(STATUS));
                    } else {
                        // The error fields are optional here, so missing ones become "" rather
                        // than a parse error.
                        result.setErrorMsg(obj.optString("error_msg"));
                        result.setErrorNo(obj.optString("error_no"));
                    }
                } catch (JSONException e) {
                    // Broken or incomplete JSON becomes a failure carrying
                    // OpenSDKErrorAction.SDK_JSON_PARSE_ERROR.
                    result.setFail();
                    result.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                    LogUtil.e("Activation", e);
                }
            } else {
                // The raw answer's message and number are copied, so the caller can show why the
                // request failed.
                result.setNetworkFail();
                result.setErrorMsg(resData.getErrorMsg());
                result.setErrorNo(resData.getErrorNo());
            }
            return result;
        }
    }
}
