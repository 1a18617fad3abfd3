/*
 * Builds the SDK configuration model straight from the init response; the handler keeps no state
 * and changes none.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.SDKConfigInfo;

/**
 * Turns the open/sdk/init response into the SDK configuration.
 */
public class InitHandler implements ApiHandler<SDKConfigInfo> {

    @Override
    public SDKConfigInfo handle(AResData resData) {
        return new SDKConfigInfo(resData);
    }
}
