/*
 * Fetches the SDK's init configuration by GET, sending grant_app and channel, and stores the
 * response in DataManager. Init counts as a success only if the response is ok and lists at least
 * one login type or pay platform. The result is reported both to StatusManager and to the caller's
 * callback, with the INIT_SUCCESS or INIT_FAIL code.
 */
package com.fenmetix.libopensdk.common;

import com.fenmetix.libopensdk.api.InitHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.InitSuccessEvent;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.SDKConfigInfo;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OpenSDKConfigUtil {

	private final static String CONFIG = "open/sdk/init";           // OpenSDK初始化接口

	/**
	 * 获取初始化列表接口
	 */
	public static void getConfig(final OpenSDKInitCallback sdkInitCallback) {

		Map<String, Object> data = genData();

		ApiClient client = new ApiClient();
		client.doGet(OpenSDKInst.instance().getBaseUrl() + CONFIG, data, new ConnectApi.Callback<SDKConfigInfo>() {
			@Override
			public void onResponse(SDKConfigInfo sdkConfigInfo) {

				// The response is stored before any check, so DataManager holds it even when init
				// fails.
				DataManager.getInstance().setConfigInfo(sdkConfigInfo);

				if (sdkConfigInfo.isOk()) {    // 登录和支付中至少有一种方式
					ArrayList<String> authTypeList = DataManager.getInstance().getConfigInfo().getAndAuthType();
					ArrayList<String> payPlatList = DataManager.getInstance().getConfigInfo().getAndPayPlat();

					// Only both lists empty fails. For example, one auth type with no pay
					// platforms still succeeds.
					if (authTypeList.isEmpty() && payPlatList.isEmpty()) {
						StatusManager.initFail();
						sdkInitCallback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "OpenSDK从服务器获取初始化参数请求失败，请选择至少一种登录和支付方式");
					}else{
						// Subscribers get InitSuccessEvent and the status is set before country
						// codes load and before the caller's callback runs.
						BusProvider.getInstance().post(new InitSuccessEvent());
						StatusManager.initSuccess();

						sdkConfigInfo.loadCountryCode();
						sdkInitCallback.onInitResult(OpenSDKUserAction.INIT_SUCCESS.actionCode, "OpenSDK初始化成功");
					}
				}else{
					StatusManager.initFail();
					sdkInitCallback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "OpenSDK从服务器获取初始化参数请求失败");
				}
			}
		}, new InitHandler());
	}

	/**
	 * 上传数据
	 */
	private static Map<String, Object> genData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("grant_app", OpenSDKInst.instance().getGrantApp());
		data.put("channel", OpenSDKInst.instance().getChannel());

		return data;
	}
}
