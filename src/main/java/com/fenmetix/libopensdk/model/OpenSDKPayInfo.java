/*
 * Copies six fields out of a Payment when it is built and exposes them read-only; there are no
 * setters.
 */
package com.fenmetix.libopensdk.model;

/**
 * The paid order handed to the game's pay callback.
 */
public class OpenSDKPayInfo {
    private String orderId;
    private String payStatus;
    private String productId;
    private String productName;
    private String payAmount;
    private String currency;

    /**
     * Any field that a failed Payment did not fill arrives here as "", since Payment's fields
     * start as "".
     */
    public OpenSDKPayInfo(Payment payment) {
        this.orderId = payment.getOrderId();
        this.payStatus = payment.getPayStatus();
        this.productId = payment.getProductId();
        this.productName = payment.getProductName();
        this.payAmount = payment.getPayAmount();
        this.currency = payment.getCurrency();
    }

    public String getOrderId() {
        return orderId;
    }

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
