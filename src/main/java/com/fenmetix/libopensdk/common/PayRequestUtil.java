/*
 * Checks payment orders against the server. checkOrder records a submit statistic, posts
 * PayCheckEvent and stores the order in OrderManager before posting it. On the response it reports
 * to the pay callback, removes the stored order, records statistics and finally posts
 * PayFinishedEvent. checkOrderMan re-queries quietly and only clears the stored order when the
 * network did not fail. payStatistics maps the platform to a detail label for StatisticsManager.
 */
package com.fenmetix.libopensdk.common;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.PayCheckEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

/**
 * 支付订单查询
 */

public class PayRequestUtil {

    public static void checkOrder(final String orderId, final Map<String, Object> data) {
    	// UnionPay is skipped here; its submit-success event is sent later by payStatistics once
    	// the check succeeds.
    	if(data != null && data.containsKey("platform") && !((String)data.get("platform")).equalsIgnoreCase("UnionPay")) {
    		payStatistics(orderId, data, "OPENSDK_PAY_SUB_SUCCESS");
    	}
    	
    	BusProvider.getInstance().post(new PayCheckEvent());
    	// Stored before the request so the pending order remains recorded until a response branch
    	// deletes it.
    	OrderManager.getInstance().addPayInfoToList(orderId, data);

       	ApiClient client = new ApiClient();
       	client.doPost("open/payments/" + orderId, data, new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment tmpPayment) {

            	if (tmpPayment.isOk()) {
            		// Any status other than "SUCCESS" is reported as PAY_WAIT_CHECK with the
            		// message that the result is unknown.
            		if(tmpPayment.getPayStatus().equals("SUCCESS")) {
            			
            			OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_SUCCESS.actionCode, new OpenSDKPayInfo(tmpPayment), "");
            			payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_SUCCESS");
            			LogUtil.d("checkOrder success");
            			// This branch deletes by the server's order id converted to a string,
            			// while the other branches use the orderId passed in.
            			OrderManager.getInstance().deletePayInfoForOrderId(String.valueOf(tmpPayment.getOrderId()));
					}else {
						
						OrderManager.getInstance().deletePayInfoForOrderId(orderId);
						OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_WAIT_CHECK.actionCode, null, "支付结果未知");
						LogUtil.d("checkOrder new");
						payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_FAIL");
					}
				} else if (tmpPayment.isFail()) {

					OrderManager.getInstance().deletePayInfoForOrderId(orderId);
					UIManager.getInstance().showToast(tmpPayment.getErrorMsg());

					OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, tmpPayment.getErrorMsg());
					LogUtil.d("checkOrder failed@" + tmpPayment.getErrorMsg());

					payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_FAIL");
				}
            	
            	// Posted after every response, including one that is neither ok nor fail, where no
            	// pay callback runs and the stored order is kept.
            	BusProvider.getInstance().post(new PayFinishedEvent());
            }
        }, new PayHandler());
    }

    
    public static void checkOrderMan(final String orderId, final Map<String, Object> data) {

        ApiClient client = new ApiClient();
        client.doPost(OpenSDKInst.instance().getBaseUrl() + "open/payments/" + orderId, data, new ConnectApi.Callback<Payment>() {
			@Override
            public void onResponse(Payment tmpPayment) {
                // 网络正常时删除本地订单记录
                if (!tmpPayment.isNetworkFail()) {
                    OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                }else{
                	LogUtil.d("queryOrder network error");
                }
            }
        }, new PayHandler());
    }
    
    private static void payStatistics(String orderId, final Map<String, Object> data, String checkResult) {
    	// Without a platform entry no statistics are recorded at all.
    	if(data == null || !data.containsKey("platform"))
    		return;
    	
		String platform = (String)data.get("platform");
		PayResultEvent payResultEvent = new PayResultEvent();
		payResultEvent.setOrderId(orderId);
		payResultEvent.setType(checkResult);
		
		String detail = "";
		// Alipay maps to ALIPAY, WeChat to WECHAT, UnionPay to UNION and anything else to
		// UNKNOWN_ERROR; matching here is case-sensitive.
		switch (platform) {
		case "Alipay":
			detail = "ALIPAY";
			break;
		case "WeChat":
			detail = "WECHAT";
			break;
		case "UnionPay":
			detail = "UNION";
			
			// For UnionPay a failed check is recorded as OPENSDK_PAY_CANCEL. A successful check
			// first posts an extra OPENSDK_PAY_SUB_SUCCESS event with the CP order id, so one
			// success produces two UNION events in that order.
			if(checkResult.equalsIgnoreCase("OPENSDK_PAY_SUB_CHECK_FAIL")) {
				payResultEvent.setType("OPENSDK_PAY_CANCEL");
			}else if(checkResult.equalsIgnoreCase("OPENSDK_PAY_SUB_CHECK_SUCCESS")) {
    			PayResultEvent payResultEvent3 = new PayResultEvent();
    			payResultEvent3.setType("OPENSDK_PAY_SUB_SUCCESS");
    			payResultEvent3.setOrderId(orderId);
    			payResultEvent3.setCpOrderId(StatisticsManager.getInstance().getCpOrderId());
    			payResultEvent3.setDetail("UNION");
    			
    			StatisticsManager.getInstance().post(payResultEvent3);
			}
			break;
		default:
			detail = "UNKNOWN_ERROR";
			break;
		}
		
		payResultEvent.setDetail(detail);
        StatisticsManager.getInstance().post(payResultEvent);
    }
}
