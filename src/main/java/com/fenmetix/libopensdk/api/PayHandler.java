/*
 * Wraps the payment response in a Payment model; the handler keeps no state and has no side
 * effect.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.Payment;

/**
 * Turns the open/payments/{orderId} response into a Payment.
 */
public class PayHandler implements ApiHandler<Payment> {

    @Override
    public Payment handle(AResData resData) {
        return new Payment(resData);
    }
}
