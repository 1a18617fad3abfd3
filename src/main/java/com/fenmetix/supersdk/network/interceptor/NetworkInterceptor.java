/*
 * Hook in the OkHttp chain that adds nothing: each request goes on as it came, and its response is
 * returned untouched.
 */
package com.fenmetix.supersdk.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Application interceptor; passes every request on unchanged. */
public class NetworkInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
