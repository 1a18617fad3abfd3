/*
 * Only a container: its nested Callback is the single type that repository calls use to deliver
 * results.
 */
package com.fenmetix.libopensdk.architecture.network;

/**
 * Holds the callback through which a ResponseRepository hands back the typed result of a request.
 */
public interface ConnectApi {

    /**
     * Receives the model an ApiHandler built from the response; it is never null.
     */
    interface Callback<T> {
        void onResponse(T t);
    }
}
