/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when the check of an order has answered; releases the paying lock and the loading dialog.
 */
public class PayFinishedEvent {

    public PayFinishedEvent() {
    }
}
