/*
 * Wraps the SMS captcha response in a CaptchaInfo model, with no other side effect, for the
 * interactor's callback.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.CaptchaInfo;

/**
 * Turns the open/oauth/sms response into a CaptchaInfo.
 */
public class CaptchaInfoHandler implements ApiHandler<CaptchaInfo> {

    @Override
    public CaptchaInfo handle(AResData resData) {
        return new CaptchaInfo(resData);
    }
}
