/*
 * Wraps a Retrofit HttpService to send GET, POST, DELETE and JSON POST requests and report each
 * result through an ICallback. Builder gathers the base URL, client, headers and debug flag, and
 * build() creates the service and passes it, with the headers, into the private constructor. Every
 * doX method funnels into doRequest, which checks connectivity and the URL first, then enqueues
 * the call and turns the outcome into onSuccess, onReceive or onFailure. Headers are fixed once
 * the instance is built and are sent with every request.
 */
package com.fenmetix.supersdk.network.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenmetix.supersdk.network.constants.Error;
import com.fenmetix.supersdk.network.constants.ErrorInfo;
import com.fenmetix.supersdk.network.interceptor.OkHttpProvider;
import com.fenmetix.supersdk.network.util.HttpLogUtil;
import com.fenmetix.supersdk.network.util.HttpUtil;
import com.fenmetix.supersdk.network.util.JsonDataUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpBuilder {
    private Map<String, String> mHeaders = new HashMap<>();
    private Context mContext;
    private HttpService mHttpService;

    public static class Builder {
        private String baseUrl;
        private Context context;
        private OkHttpClient okHttpClient;
        private Map<String, String> headers = new HashMap<>();
        private boolean isDebug = false;

        public Builder(Context context) {
            // An Activity is swapped for its application context because the built HttpBuilder
            // keeps this context for its whole life and would otherwise hold on to the Activity.
            this.context = context instanceof Activity ? context.getApplicationContext() : context;
            // This is the default client; client() replaces it entirely, including its
            // interceptors and timeouts.
            this.okHttpClient = OkHttpProvider.okHttpClient();
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder baseURL(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * Entries are copied into the builder's map, so a later header with the same name
         * overwrites an earlier one.
         */
        public Builder headers(Map<String, String> map) {
            this.headers.putAll(map);
            return this;
        }

        public Builder header(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public HttpBuilder build() {
            HttpService httpService = new Retrofit.Builder().baseUrl(HttpUtil.checkBaseUrl(this.baseUrl)).client(this.okHttpClient).build().create(HttpService.class);
            // This sets a static flag, so building one debug instance turns logging on for every
            // HttpBuilder.
            HttpLogUtil.setDebugMode(this.isDebug);
            return new HttpBuilder(this.context, this.headers, httpService);
        }
    }

    private HttpBuilder(Context context, Map<String, String> map, HttpService httpService) {
        this.mContext = context;
        // Defaults go in first and the caller's headers after them, so a caller's Content-Type,
        // for example, replaces the form-encoded default.
        this.mHeaders.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        this.mHeaders.put("Connection", "close");
        this.mHeaders.put("Charset", "UTF-8");
        this.mHeaders.putAll(map);
        this.mHttpService = httpService;
    }

    public void doGet(String url, Map<String, Object> map, final ICallback callback) {
        doRequest("get", url, map, callback);
    }

    public void doPost(String url, Map<String, Object> map, final ICallback callback) {
        doRequest("post", url, map, callback);
    }

    public void doDelete(String url, Map<String, Object> map, final ICallback callback) {
        doRequest("delete", url, map, callback);
    }

    public void doPostJson(String url, Map<String, Object> map, final ICallback callback) {
        doRequest("post_json", url, map, callback);
    }

    /**
     * The method string must match exactly in lowercase, and anything else, such as "put", is sent
     * as a form POST. The checks run in order, and the first one that fails ends the request.
     */
    public void doRequest(String method, String url, Map<String, Object> map, final ICallback callback) {
        Call<ResponseBody> call;
        // Only this offline check produces NETWORK_ERROR; failures during the call itself are
        // reported as RESPONSE_ERROR.
        if (!HttpUtil.isOnline(this.mContext)) {
            callback.onFailure(new ErrorInfo(Error.NETWORK_ERROR, "网络连接失败，请检查网络设置"));
            HttpLogUtil.d("网络连接失败，请检查网络设置");
        } else if (TextUtils.isEmpty(url)) {
            callback.onFailure(new ErrorInfo(Error.URL_ERROR, "请求地址不能为空"));
            HttpLogUtil.d("请求地址不能为空");
        } else if (this.mHttpService == null) {
            HttpLogUtil.d("mHttpService is null");
        } else {
            switch (method) {
                case "post":
                default:
                    call = this.mHttpService.post(HttpUtil.checkEndUrl(url), HttpUtil.checkParams(map), HttpUtil.checkHeaders(this.mHeaders));
                    break;
                case "get":
                    call = this.mHttpService.get(HttpUtil.checkEndUrl(url), HttpUtil.checkParams(map), HttpUtil.checkHeaders(this.mHeaders));
                    break;
                case "delete":
                    call = this.mHttpService.delete(HttpUtil.checkEndUrl(url), HttpUtil.checkParams(map), HttpUtil.checkHeaders(this.mHeaders));
                    break;
                case "post_json":
                    // The default form Content-Type would relabel the body, so the JSON body keeps its own.
                    Map<String, String> jsonHeaders = HttpUtil.checkHeaders(this.mHeaders);
                    jsonHeaders.remove("Content-Type");
                    call = this.mHttpService.postJson(HttpUtil.checkEndUrl(url), RequestBody.create(MediaType.parse("application/json"), JsonDataUtil.mapToJsonObjectStr(map)), jsonHeaders);
                    break;
            }
            // enqueue runs the call asynchronously and returns at once. No callback executor is
            // set, so on Android Retrofit delivers results on the main thread.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // This is checked before the body is read because an OkHttp body can
                            // be consumed only once; raw callers get the unread response and never
                            // get onSuccess.
                            if (callback instanceof IRawCallback) {
                                ((IRawCallback) callback).onReceive(response);
                                return;
                            }
                            String body = response.body().string();
                            HttpLogUtil.d("response is successful:" + body);
                            callback.onSuccess(body);
                            return;
                        }
                        // For a non-2xx status the error body text becomes the message, so a 404
                        // page ends up as RESPONSE_ERROR with that page as errorMsg.
                        String errorBody = response.errorBody().string();
                        HttpLogUtil.d("response is error:" + errorBody);
                        callback.onFailure(new ErrorInfo(Error.RESPONSE_ERROR, errorBody));
                    } catch (Exception e) {
                        HttpLogUtil.d("response parse error:" + e.toString());
                        callback.onFailure(new ErrorInfo(Error.PARSE_ERROR, e.toString()));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    HttpLogUtil.d("onFailure:" + throwable.toString());
                    callback.onFailure(new ErrorInfo(Error.RESPONSE_ERROR, throwable.toString()));
                }
            });
        }
    }
}
