/*
 * Builds a new OkHttp client on every call, with a 15 s connect timeout, 10 s read and write
 * timeouts, and retries on connection failure.
 */
package com.fenmetix.supersdk.network.interceptor;

import com.fenmetix.supersdk.network.util.HttpLogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpProvider {
    public static OkHttpClient okHttpClient() {
        // Interceptors run in the order they are added, so the body-level logger sees requests
        // after NetworkInterceptor has run; its output goes through HttpLogUtil and appears only
        // in debug mode.
        return new OkHttpClient.Builder().addInterceptor(new NetworkInterceptor()).retryOnConnectionFailure(true).sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()).hostnameVerifier(SSLSocketClient.getHostnameVerifier()).addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                HttpLogUtil.d("httpLog:" + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY)).connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS).writeTimeout(10000L, TimeUnit.MILLISECONDS).build();
    }
}
