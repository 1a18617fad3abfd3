package com.fenmetix.supersdk.network.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service used by HttpBuilder. No converter is installed, so every call answers the raw
 * ResponseBody. The url is relative to the base URL (see HttpUtil.checkEndUrl) or absolute.
 */
public interface HttpService {

    /** POST, params as form-urlencoded fields. */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /** GET, params as query parameters. */
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /** DELETE, params as query parameters (a plain DELETE carries no body). */
    @DELETE
    Call<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /** POST with a ready body (JSON). */
    @POST
    Call<ResponseBody> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
