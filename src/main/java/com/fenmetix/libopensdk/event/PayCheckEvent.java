/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when the result of an order is being checked on the server (PayRequestUtil.checkOrder).
 */
public class PayCheckEvent {

    public PayCheckEvent() {
    }
}
