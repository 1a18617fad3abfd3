/*
 * Wraps the real-name response in a RealNameInfo model; the handler keeps no state and has no side
 * effect.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.RealNameInfo;

/**
 * Turns the open/oauth/realname response into a RealNameInfo.
 */
public class RealNameHandler implements ApiHandler<RealNameInfo> {

    @Override
    public RealNameInfo handle(AResData resData) {
        return new RealNameInfo(resData);
    }
}
