/*
 * Turns a raw AResData answer into a typed one. A network failure copies the raw error, a server
 * failure keeps its error message and number, and an ok answer keeps the interval.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the SMS code request (open/oauth/sms): on ok, the time in milliseconds before a new
 * code may be asked for.
 */
public class CaptchaInfo extends AResData {
    /**
     * Stays "" unless an ok answer carried a valid number.
     */
    private String interval = "";

    /**
     * On ok the response must carry "interval" as decimal milliseconds; a missing or non-numeric
     * interval counts as a parse error.
     */
    public CaptchaInfo(AResData data) {
        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));
                this.setStatus(obj.getString("status"));

                if (this.isOk()) {
                    // getString makes the field required; a missing field throws and becomes a
                    // parse error.
                    String value = obj.getString("interval").trim();
                    try {
                        // The value is parsed only to check it; the trimmed text is what gets
                        // stored. Example: " 60000 " stores "60000", while "60s" throws and
                        // interval stays "".
                        Long.parseLong(value);
                    } catch (NumberFormatException e) {
                        throw new JSONException("interval is not a number: " + value);
                    }
                    this.interval = value;
                } else {
                    // Both error fields are required here, so a failure answer without them
                    // becomes a parse error.
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("CaptchaInfo", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorMsg(data.getErrorMsg());
            this.setErrorNo(data.getErrorNo());
        }
    }

    /**
     * Milliseconds, as decimal text.
     */
    public String getInterval() {
        return interval;
    }
}
