/*
 * Turns the raw answer of the real-name request into a result. A successful transport answer is
 * parsed from its jsonData; a failed one becomes a network failure that carries the transport's
 * error.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of open/oauth/realname: only the status and, on failure, the error.
 */
public class RealNameInfo extends AResData {

    public RealNameInfo(AResData data) {
        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));
                this.setStatus(obj.getString("status"));

                // error_msg and error_no are read only on a non-ok status; if either key is
                // missing, the JSONException turns the whole result into a parse error.
                if (!this.isOk()) {
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("RealNameInfo", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorMsg(data.getErrorMsg());
            this.setErrorNo(data.getErrorNo());
        }
    }
}
