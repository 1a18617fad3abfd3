/*
 * Builds a typed order answer from a raw AResData. A raw failure becomes a network failure with
 * the raw message and number, a server failure keeps error_msg and error_no, and an ok answer
 * copies the order fields. A missing required field turns the whole answer into a JSON parse
 * error.
 */
package com.fenmetix.libopensdk.model;

import com.fenmetix.libopensdk.constant.OpenSDKErrorAction;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of open/payments/{orderId}: the order under "payment", with its id and pay_status
 * ("SUCCESS" when paid) required, product and amount fields optional.
 */
public class Payment extends AResData {
    /**
     * All six fields start as "", so the getters return a string even when parsing stopped early.
     */
    private String orderId = "";
    private String payStatus = "";
    private String productId = "";
    private String productName = "";
    private String payAmount = "";
    private String currency = "";

    public Payment(AResData data) {
        if (data.isOk()) {
            try {
                JSONObject obj = new JSONObject(String.valueOf(data.getData("jsonData")));
                this.setStatus(obj.getString("status"));

                if (this.isOk()) {
                    // The order object, its id and pay_status are required; a missing one throws
                    // and becomes a parse error, and fields read before the throw keep their
                    // values.
                    JSONObject payment = obj.getJSONObject("payment");
                    this.orderId = payment.getString("id");
                    this.payStatus = payment.getString("pay_status");
                    // These fields are optional: optString gives "" when one is absent.
                    this.productId = payment.optString("product_id");
                    this.productName = payment.optString("product_name");
                    this.payAmount = payment.optString("pay_amount");
                    this.currency = payment.optString("currency");
                } else {
                    this.setErrorMsg(obj.getString("error_msg"));
                    this.setErrorNo(obj.getString("error_no"));
                }
            } catch (JSONException e) {
                // setFail runs before setError, so the parse error details go onto a failed
                // status.
                this.setFail();
                this.setError(OpenSDKErrorAction.SDK_JSON_PARSE_ERROR, "Json parse error");
                LogUtil.e("Payment", e);
            }
        } else {
            this.setNetworkFail();
            this.setErrorMsg(data.getErrorMsg());
            this.setErrorNo(data.getErrorNo());
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Never null; "SUCCESS" for a paid order.
     */
    public String getPayStatus() {
        return payStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCurrency() {
        return currency;
    }
}
