/*
 * Sends each SDK API call and turns its outcome into a handler result. doPost, doGet and doDel
 * differ only in the action they pass to doRequest, which builds a fresh HttpBuilder per call from
 * OpenSDKInst's activity, base URL, debug flag and language. The caller's params gain app, channel
 * and time fields, are serialized to JSON and are encrypted with the SDK public key into a
 * two-field body. Success and failure both wrap the outcome in AResData, run it through the given
 * ApiHandler and pass the handler's result to callback.onResponse.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;
import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.utils.RSAUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.http.HttpBuilder;
import com.fenmetix.supersdk.network.http.ICallback;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接数据
 */
public class ApiClient implements ResponseRepository {
    private static final String POST = "post";
    private static final String GET = "get";
    private static final String DEL = "del";

    @Override
    public void doPost(String url, Map<String, Object> params,
                       final ConnectApi.Callback callback, final ApiHandler handler) {
        doRequest(POST, url, params, callback, handler);
    }

    @Override
    public void doGet(String url, Map<String, Object> params,
                      final ConnectApi.Callback callback, final ApiHandler handler) {
        doRequest(GET, url, params, callback, handler);
    }

    @Override
    public void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler) {
        doRequest(DEL, url, params, callback, handler);
    }

    public void doRequest(String action, String url, Map<String, Object> params,
                          final ConnectApi.Callback callback, final ApiHandler handler) {
        // The Accept-Language header reads OpenSDKInst's language when the builder is made, so a
        // request carries the locale that BaseActivity last stored on a configuration change.
        HttpBuilder httpBuilder = new HttpBuilder.Builder(OpenSDKInst.instance().getActivity())
                .baseURL(OpenSDKInst.instance().getBaseUrl())
                .isDebug(OpenSDKInst.instance().isDebug())
                .header("Accept-Language",OpenSDKInst.instance().getLanguage())
                .build();

        Map<String, Object> reqData = generateReqData(params);
        // Maps the private action names to HTTP verbs; DEL is sent as "delete", and an unmatched
        // action keeps the "post" default.
        String method = POST;
        switch (action) {
            case POST:
                method = "post";
                break;
            case GET:
                method = "get";
                break;
            case DEL:
                method = "delete";
                break;
        }
        httpBuilder.doRequest(method, url, reqData, new ICallback() {
            @Override
            public void onSuccess(String data) {
                ApiClient.this.handle(data, callback, handler);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                ApiClient.this.handleError(errorInfo, callback, handler);
            }
        });
    }

    private Map<String, Object> generateReqData(Map<String, Object> params) {
        Map<String, Object> reqData = new HashMap<>();
        // Writes into the caller's map rather than reqData, so params must be mutable and
        // non-null, and the caller sees the added fields afterwards.
        params.put("grant_app", OpenSDKInst.instance().getGrantApp());
        params.put("channel", OpenSDKInst.instance().getChannel());
        // The current time in milliseconds, as text, makes the plaintext differ on every call even
        // for identical params.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        LogUtil.d(JSONUtil.objMapToJsonStr(params));
        try {
            String sign = RSAUtil.encryptByPublicKey(JSONUtil.objMapToJsonStr(params),
                    OpenSDKInst.instance().getPublicKey());
            reqData.put("q", sign);
            reqData.put("v", OpenSDKInst.instance().getGrantApp());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("Client sign encrypt error");
        }
        return reqData;
    }

    private void handle(String data, ConnectApi.Callback callback,
                          ApiHandler handler) {
        AResData resData = new AResData() {
        };
        // A null body from onSuccess is treated the same as a network failure.
        if (data != null) {
            resData.setOk();
            resData.setData("jsonData", data);
        } else {
            LogUtil.e("Get Info Response is Null.");
            resData.setNetworkFail();
            resData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR,
                    "网络异常，请检查网络配置");
        }
        callback.onResponse(handler.handle(resData));
    }

    private void handleError(ErrorInfo errorInfo,
                               ConnectApi.Callback callback,
                               ApiHandler handler) {
        AResData resData = new AResData() {
        };
        // ErrorInfo is not read; every transport failure reports the same SDK_NETWORK_ERROR code
        // and message.
        resData.setNetworkFail();
        resData.setError(OpenSDKErrorAction.SDK_NETWORK_ERROR,
                "网络异常，请检查网络配置");
        callback.onResponse(handler.handle(resData));
    }
}
