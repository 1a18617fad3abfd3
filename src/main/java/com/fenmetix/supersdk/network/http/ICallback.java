/*
 * Result listener for HttpBuilder requests: either success text or an ErrorInfo failure.
 */
package com.fenmetix.supersdk.network.http;

import com.fenmetix.supersdk.network.constants.ErrorInfo;

public interface ICallback extends IResponse {
    void onFailure(ErrorInfo errorInfo);

    void onSuccess(String result);
}
