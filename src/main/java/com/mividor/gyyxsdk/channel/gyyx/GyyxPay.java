/*
 * GyyxPay checks the game's order JSON, turns it into a String map for SuperSDK and keeps it. pay
 * sends the map stored by the last successful initParams, so it has to follow one.
 */
package com.mividor.gyyxsdk.channel.gyyx;

import android.text.TextUtils;
import android.util.Log;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.mividor.gyyxsdk.channel.IPay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * gyyx 渠道支付：游戏发来的订单 json 必须有 cp_order_id、product_id、product_name、amount；
 * product_count（缺省 "1"）、currency、ext 及其他 key 可选，都原样交给 SuperSDK.pay。
 * 结果由 GyyxChannel 以 PayCallback 发回 Unity。
 */
public class GyyxPay implements IPay {
    private static final String TAG = "GyyxPay";
    private static final String[] REQUIRED = {"cp_order_id", "product_id", "product_name", "amount"};

    private Map<String, String> paymentData;

    @Override
    public boolean initParams(JSONObject params) {
        Map<String, String> order;
        try {
            order = JSONUtil.getMapFromJSONObj(params);
        } catch (JSONException e) {
            Log.e(TAG, "initParams: bad json", e);
            return false;
        }
        for (String key : REQUIRED) {
            // isEmpty catches both an absent key and an empty string.
            if (TextUtils.isEmpty(order.get(key))) {
                Log.e(TAG, "initParams: missing " + key);
                return false;
            }
        }
        // "channel" only picks this class in UAMain.
        order.remove("channel");
        // Example: cp_order_id cp-1, product_id gem6, product_name Gems, amount 6 and channel gyyx
        // become the same map without channel and with product_count "1".
        if (TextUtils.isEmpty(order.get("product_count"))) {
            order.put("product_count", "1");
        }
        // A failed check returns before this line, so the previous order, if any, stays stored.
        paymentData = order;
        return true;
    }

    @Override
    public void pay() {
        SuperSDK.pay(paymentData);
    }
}
