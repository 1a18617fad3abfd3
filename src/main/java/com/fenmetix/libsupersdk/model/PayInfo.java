/*
 * Typed view of an order result. The constructor copies status, error fields and both maps from
 * the given AResData, and each getter reads one data key, returning "" when it is missing.
 */
package com.fenmetix.libsupersdk.model;

/**
 * The SuperSDK server's order (from order/create): its order id and product fields, ok or not.
 */
public class PayInfo extends AResData {

    public PayInfo(AResData res) {
        // With null the object keeps its defaults: status fail and empty maps.
        if (res != null) {
            this.status = res.status;
            this.errorNo = res.errorNo;
            this.errorMsg = res.errorMsg;
            this.data.putAll(res.data);
            this.extra.putAll(res.extra);
        }
    }

    public String getOrderId() {
        return getData("order_id");
    }

    public String getProductId() {
        return getData("product_id");
    }

    public String getProductName() {
        return getData("product_name");
    }

    public String getProductCount() {
        return getData("product_count");
    }

    public String getOrderAmount() {
        return getData("order_amount");
    }

    public String getCurrency() {
        return getData("currency");
    }
}
