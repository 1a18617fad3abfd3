/*
 * IPay pays in two steps: initParams checks and keeps the order, and pay later uses what it kept.
 */
package com.mividor.gyyxsdk.channel;

import org.json.JSONObject;

/**
 * 渠道支付：UAMain.pay 先调用 initParams 校验订单，返回 true 才在 UI 线程上调用 pay。
 */
public interface IPay {
    /**
     * @return false when the order lacks a required field
     */
    boolean initParams(JSONObject params);

    void pay();
}
