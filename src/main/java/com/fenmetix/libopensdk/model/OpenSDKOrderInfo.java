/*
 * A plain holder of nine text fields that the game fills in before paying. Nothing is checked or
 * converted, and each field is null until its setter runs.
 */
package com.fenmetix.libopensdk.model;

import java.io.Serializable;

/**
 * The game's order for OpenSDK.pay. Serializable, because the pay page receives it as an intent
 * extra.
 */
public class OpenSDKOrderInfo implements Serializable {
    /**
     * Kept fixed, so an instance written into the intent reads back as the same class version.
     */
    private static final long serialVersionUID = 1L;

    private String cpPrivateInfo;
    private String cpOrderId;
    private String notifyUrl;
    /**
     * The count is kept as text; no number check is made here.
     */
    private String productCount;
    private String productId;
    private String productName;
    private String currency;
    private String orderAmount;
    private String uid;

    public OpenSDKOrderInfo() {
    }

    public String getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * The amount as text, as shown on the pay page.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
