/*
 * A mutable pay request: a context, the order and a pay-type string, all set by the sender after
 * construction.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

/**
 * Asks for a payment: pay type "pay_activity" reopens the pay chooser; any other pay type (for
 * example "alipay", "wechat") is for the pay plug-in of that platform.
 */
public class PayEvent {
    /**
     * Null until setContext is called. It is held strongly, so an activity set here stays
     * reachable as long as the event is.
     */
    private Context context;
    /**
     * Null until setOrderInfo is called.
     */
    private OpenSDKOrderInfo orderInfo;
    private String payType = "";

    public PayEvent() {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OpenSDKOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
