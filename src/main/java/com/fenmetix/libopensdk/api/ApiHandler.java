/*
 * Defines the one conversion step of every request: the raw ApiClient result goes in, one typed
 * model comes out.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;

/**
 * Turns the raw result of ApiClient (status ok with the body under "jsonData", or network_fail
 * with an error) into a typed model. The result is never null and always has its status set.
 */
public interface ApiHandler<T> {

    T handle(AResData resData);
}
