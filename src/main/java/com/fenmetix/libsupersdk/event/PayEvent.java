/*
 * Keeps its own copy of the order map, made in the constructor, so later changes to the caller's
 * map do not reach it. A null map gives an empty one.
 */
package com.fenmetix.libsupersdk.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted by SuperSDK.pay; paymentData is the game's order (cp_order_id, product_id, product_name,
 * product_count, amount, currency, ext ...), sent as it is to the SuperSDK server.
 */
public class PayEvent extends BaseEvent {
    /**
     * Final and returned as is by getPaymentData, so handlers can change entries but not replace
     * the map.
     */
    private final Map<String, String> paymentData = new HashMap<String, String>();

    public PayEvent(Map<String, String> paymentData) {
        if (paymentData != null) {
            this.paymentData.putAll(paymentData);
        }
    }

    public Map<String, String> getPaymentData() {
        return paymentData;
    }
}
