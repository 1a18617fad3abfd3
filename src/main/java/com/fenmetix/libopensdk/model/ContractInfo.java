/*
 * Builds a typed answer from a raw AResData in three ways. A raw failure is copied as a network
 * failure, a server failure keeps its error message and number, and an ok answer keeps the
 * agreement text.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of open/sdk/contract: the text of the user agreement ("considerations_message").
 */
public class ContractInfo extends AResData {
    /**
     * Stays "" whenever the answer is not ok or cannot be parsed.
     */
    private String contract = "";

    public ContractInfo(AResData data) {
        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));
                this.setStatus(obj.getString("status"));

                if (this.isOk()) {
                    // The field is required; without it the whole answer becomes a parse error.
                    this.contract = obj.getString("considerations_message");
                } else {
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("ContractInfo", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorMsg(data.getErrorMsg());
            this.setErrorNo(data.getErrorNo());
        }
    }

    public String getContract() {
        return contract;
    }
}
