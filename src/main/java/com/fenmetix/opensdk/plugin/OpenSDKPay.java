/*
 * Turns a PayEvent from the bus into a paid order in three chained asynchronous steps. createOrder
 * builds the request from the order and the logged-in user, and its callback calls platformPay
 * with the server's order id. The platform's result then either starts the order check or goes
 * through payFail. The pay type is normalized once by platformName, and that spelling travels
 * through every step, so detail can map it to a failure code. Nothing is kept between payments,
 * because each step gets what it needs as arguments.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.domain.configuration.Config;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import standin.Billing;

/**
 * Pay plug-in: for a chosen pay type it creates the order on the server (POST open/payments),
 * hands it to the pay platform, then has the order checked (PayRequestUtil.checkOrder), which
 * reports the result to the game. A create or platform failure is posted as PayFailEvent.
 */
public class OpenSDKPay {

    public OpenSDKPay() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void pay(PayEvent event) {
        // The pay type must be set, because a null would fail at the comparison below.
        String payType = event.getPayType();
        // "pay_activity" only reopens the chooser (OpenSDKPaySDK).
        if (payType.equalsIgnoreCase("pay_activity")) {
            return;
        }
        // Both senders (PayActivity, OpenSDKPaySDK) set an activity as the context.
        createOrder((Activity) event.getContext(), platformName(payType), event.getOrderInfo());
    }

    /**
     * Fields go out as strings, and put drops null ones, so an order without a notify URL simply
     * omits notify_url. open_id and token come from the logged-in account, so a user must be set
     * before paying.
     */
    private void createOrder(final Activity activity, final String platform, final OpenSDKOrderInfo orderInfo) {
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        put(params, "platform", platform);
        put(params, "cp_order_id", orderInfo.getCpOrderId());
        put(params, "product_id", orderInfo.getProductId());
        put(params, "product_name", orderInfo.getProductName());
        put(params, "product_count", orderInfo.getProductCount());
        put(params, "pay_amount", orderInfo.getOrderAmount());
        put(params, "currency", orderInfo.getCurrency());
        put(params, "notify_url", orderInfo.getNotifyUrl());
        put(params, "app_data", orderInfo.getCpPrivateInfo());
        put(params, "uid", orderInfo.getUid());
        put(params, "open_id", userInfo.getOpenId());
        put(params, "token", userInfo.getToken());

        // PayHandler parses the PAY_URL answer into a Payment, and only isOk decides whether the
        // platform is called.
        new ApiClient().doPost(Config.PAY_URL, OpenSDKUtil.transform(params), new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment payment) {
                if (payment.isOk()) {
                    // The server's order id, not cp_order_id, identifies the payment to the
                    // platform and to the later check. String.valueOf turns, for example, 12345
                    // into "12345".
                    platformPay(activity, platform, String.valueOf(payment.getOrderId()), orderInfo.getOrderAmount());
                } else {
                    LogUtil.d("create order failed@" + payment.getErrorMsg());
                    // No order exists yet, so the failure carries an empty order id.
                    payFail("OPENSDK_CREATE_ORDER_FAIL", platform, "", payment.getErrorMsg());
                }
            }
        }, new PayHandler());
    }

    /**
     * Second step: hands the server order and the amount of the game's order to Billing.pay and
     * waits for its boolean result.
     */
    private void platformPay(Activity activity, final String platform, final String orderId, String amount) {
        Billing.pay(activity, platform, orderId, amount, new Billing.Callback() {
            @Override
            public void onResult(boolean ok, String message) {
                if (ok) {
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("platform", platform);
                    // The check is given the same normalized platform name, so a pay type of
                    // "wechat" arrives here as "WeChat".
                    PayRequestUtil.checkOrder(orderId, data);
                } else {
                    LogUtil.d("platform pay failed@" + message);
                    // The order now exists on the server, so its id goes with the failure.
                    payFail("OPENSDK_PAY_SUB_FAIL", platform, orderId, message);
                }
            }
        });
    }

    /**
     * Failure report shared by both steps: type tells which step failed, and the detail is derived
     * from the platform name.
     */
    private void payFail(String type, String platform, String orderId, String errorMsg) {
        PayFailEvent event = new PayFailEvent();
        event.setType(type);
        event.setDetail(detail(platform));
        event.setOrderId(orderId);
        event.setErrorMsg(errorMsg);
        BusProvider.getInstance().post(event);
    }

    /**
     * Pay types arrive lower-cased from the init config; the server, the statistics and the pay
     * platform use the server's spelling.
     */
    private static String platformName(String payType) {
        // Matching ignores case, so "wechat" returns "WeChat" and "PAYNOWWECHAT" returns
        // "PayNowWeChat". An unknown type such as "other" is returned unchanged.
        String[] names = {"Alipay", "WeChat", "UnionPay", "PayNowWeChat"};
        for (String name : names) {
            if (name.equalsIgnoreCase(payType)) {
                return name;
            }
        }
        return payType;
    }

    /**
     * Uses exact matches only, so it expects the spelling returned by platformName. Any other
     * platform, including an unknown pass-through type, yields "UNKNOWN_ERROR".
     */
    private static String detail(String platform) {
        if ("Alipay".equals(platform)) {
            return "ALIPAY";
        } else if ("WeChat".equals(platform)) {
            return "WECHAT";
        } else if ("UnionPay".equals(platform)) {
            return "UNION";
        } else if ("PayNowWeChat".equals(platform)) {
            return "PAYNOW_WECHAT_NATIVE";
        }
        return "UNKNOWN_ERROR";
    }

    /**
     * Values go on the wire as strings; absent ones are left out.
     */
    private static void put(Map<String, Object> params, String key, Object value) {
        // For example, a product_count of 3 becomes "3", and a null currency leaves the key out.
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }
}
