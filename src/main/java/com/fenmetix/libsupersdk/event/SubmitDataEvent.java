/*
 * The game's map is copied into the event data; a null map leaves it empty, so every getData key
 * reads "".
 */
package com.fenmetix.libsupersdk.event;

import java.util.Map;

/**
 * Posted by SuperSDK.submitData with the game's keys ("ext" = CreateRole, login, CreateOrder,
 * Pay; roleId, orderId, orderType, orderAmount, currency ...).
 */
public class SubmitDataEvent extends BaseEvent {
    public SubmitDataEvent(Map<String, String> data) {
        setData(data);
    }
}
