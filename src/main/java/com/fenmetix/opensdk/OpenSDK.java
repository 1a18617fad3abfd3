package com.fenmetix.opensdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.IWXOpenidCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

/**
 * Static facade over the OpenSDKInst singleton. Every call after init forwards to the instance
 * stored here.
 */
public class OpenSDK {
	
	//单例模式
	private static OpenSDKInst sdkInst;
	
	/**
	 * 初始化SDK
	 * @param activity 主Activity
	 * @param appKey 游戏的AppKey
	 * @param channelId 渠道Id
	 * @param publicKey 公钥
	 * @param isDebug 是否开启日志输出
	 * @param initCallback 初始化回调
	 */
	public static void init(Activity activity, String appKey, String channelId, String publicKey, boolean isDebug, OpenSDKInitCallback initCallback){
		// sdkInst is assigned only here, so login, pay, isLogin and getWXOpenid require init to
		// have been called first.
		sdkInst = OpenSDKInst.instance();
		// Debug mode is set before init runs, so the logging inside init already follows it.
		sdkInst.setDebug(isDebug);
		sdkInst.init(activity, appKey, channelId, publicKey, initCallback);
	}
	
	/**
	 * 登录SDK
	 * @param loginCallback 登录回调
	 */
	public static void login(OpenSDKLoginCallback loginCallback){
		sdkInst.login(loginCallback);
	}
	
	/**
	 * 支付SDK
	 * @param orderInfo 支付参数
	 * @param payCallback 支付回调
	 */
	public static void pay(OpenSDKOrderInfo orderInfo, OpenSDKPayCallback payCallback){
		sdkInst.pay(orderInfo, payCallback);
	}
	
	/**
	 * 判断用户是否已经登录,注销后返回false
	 * @return 用户登录状态
	 */
	public static boolean isLogin(){
		return sdkInst.isLogin();
	}
	
	/**
	 * 注销：清除登录状态，经登录回调报告 LOGOUT_SUCCESS
	 */
	public static void logout(){
		OpenSDKInst.instance().logout();
	}
	
	/**
	 * 获取微信openid
	 */
	public static void getWXOpenid(IWXOpenidCallback wxOpenidCallback){
		sdkInst.getWXOpenid(wxOpenidCallback);
	}
}
