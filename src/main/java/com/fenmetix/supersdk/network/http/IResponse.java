/*
 * Empty marker parent of ICallback that declares no methods.
 */
package com.fenmetix.supersdk.network.http;

public interface IResponse {
}
