/*
 * Declares the three HTTP verbs the interactors use; each call takes parameters, the handler that
 * builds the model and the callback that receives it.
 */
package com.fenmetix.libopensdk.architecture.network;

import com.fenmetix.libopensdk.api.ApiHandler;

import java.util.Map;

/**
 * Network port of the interactors. The url is relative to the SDK base url (or absolute); the
 * handler turns the answer into the model that the callback receives.
 */
public interface ResponseRepository {

    /**
     * The raw types let any handler pair with any callback, so the two must agree on the model
     * type.
     */
    void doPost(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doGet(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);

    void doDel(String url, Map<String, Object> params, ConnectApi.Callback callback, ApiHandler handler);
}
