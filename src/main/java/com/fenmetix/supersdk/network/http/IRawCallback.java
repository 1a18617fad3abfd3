/*
 * Callback that receives the whole Retrofit response on success instead of onSuccess.
 */
package com.fenmetix.supersdk.network.http;

import retrofit2.Response;

public interface IRawCallback extends ICallback {
    void onReceive(Response response);
}
