/*
 * Holds the process-wide SDK state behind a lazily created singleton and routes the game's init,
 * login, pay and WeChat openid requests to adapter objects taken from SDKContainer. init stores
 * the keys, activity, device id and manifest-configured values, and login and pay do nothing until
 * StatusManager reports init success. Results flow back through loginSuccess, loginFail,
 * loginCancel, logout and the listeners from getLoginCallback and getPayCallback, which forward to
 * whichever game callback was stored most recently. Login and pay set StatusManager locks that
 * only OpenSDKWrapper's lifecycle hooks release in the shown code.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.text.TextUtils;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.common.OpenSDKConfigUtil;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.WXOpenidEvent;
import com.fenmetix.libopensdk.isdk.ILoginListener;
import com.fenmetix.libopensdk.isdk.IPayListener;
import com.fenmetix.libopensdk.isdk.IWXOpenidCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.sdk.SDKContainer;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.device.DeviceUtil;

import java.util.Locale;

public class OpenSDKInst {
	//单例模式
	private static OpenSDKInst instance;
	//全局上下文
	private Activity mActivity;
	//用户实体类
	private User mUser;
	//渠道Id
	private String channel;
	//应用APPKey
	private String grantApp;
	//语言标志
	private String language = "";
	//公钥
	private String publicKey = "";
	//用户登录回调
	private OpenSDKLoginCallback mLoginCallback = null;
	//订单支付回调
	private OpenSDKPayCallback mPayCallback = null;
	//获取微信开放平台OpenId回调
    private IWXOpenidCallback wxOpenidCallback = null;
	//适配子容器
	private SDKContainer sdkContainer = null;
	//订单信息类
	private OpenSDKOrderInfo orderInfo = null;
	//是否debug
	private boolean isDebug = false;
	//设备码
	private String deviceId = "";
	//后台配置访问地址
	private String baseUrl = "http://opensdk.example/opensdk-router/";
	//用户类型
	private String oauthType = "";
	//登录状态
	private boolean isLogin = false;
	
	/**
	 * Stays empty until init finds a non-empty VERSION meta-data value, or until setVersion is
	 * called.
	 */
	private String version = "";
	
	public static final String TAG = "OpenSDK";
	
	//自定义标志
	//---------------------------------------------------
	
	public static final String DEVICE_INFO_TAG = "OpenSDK_device_info";
	
	//原生的
	//---------------------------------------------------
	
	private static final String BASEURL = "OPENSDK_BASEURL"; //后台配置地址
	/**
	 * These are meta-data keys read in init; an empty or missing value leaves the field defaults
	 * in place, except LOCALE, which then falls back to the system default locale.
	 */
	private static final String VERSION = "OPENSDK_VERSION"; //版本号
	public static final String LOCALE = "OPENSDK_LOCALE";
	
	/**
	 * 获取语言
	 * @return 语言
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * 设置语言
	 * @param language 语言
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	
	/**
	 * 获取当前设备号信息
	 * @return
	 */
	public String getDeviceId() {
		return this.deviceId;
	}
	
	/**
	 * 获取当前订单信息
	 * @return
	 */
	public OpenSDKOrderInfo getOrderInfo() {
		return orderInfo;
	}
	
	/**
	 * 设置当前订单信息
	 * @param orderInfo 当前订单信息
	 */
    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

    //初始化登录事件回调
	ILoginListener innerLoginListener = new ILoginListener(){
		
		// Forwards only when a game callback is set, so results reported before login() has ever
		// been called are dropped without a null check at the caller.
		@Override
		public void onLoginResult(int code, OpenSDKUserInfo userInfo, String message) {
			if(mLoginCallback != null){
				mLoginCallback.onLoginResult(code, userInfo, message);
			}
		}
	};

	//初始化支付事件回调
	IPayListener innerPayListener = new IPayListener(){
		
		// mPayCallback is assigned only after pay() passes its init, login and busy checks, so
		// reports arriving before that are dropped here.
		@Override
		public void onPayResult(int statusCode, OpenSDKPayInfo openSDKPayInfo, String message) {
			if(mPayCallback != null){
				mPayCallback.onPayResult(statusCode, openSDKPayInfo, message);
			}
		}
	};
	
	 /**
     * 获取登录成功回调信息
     */
    public ILoginListener getLoginCallback() {
        // Hands out the forwarding listener rather than the game's callback, so whoever holds it
        // keeps working when a later login() replaces mLoginCallback.
        return innerLoginListener;
    }

    /**
     * 获取支付成功回调信息
     */
    public IPayListener getPayCallback() {
        return innerPayListener;
    }

    /**
     * 获取微信openid
     */
    public IWXOpenidCallback getWxOpenidCallback() {
        // Set by getWXOpenid just before the event is posted; the event itself carries no
        // callback, so its handler has to fetch it here.
        return wxOpenidCallback;
    }
    
    /**
     * 获取用户信息
     */
    public OpenSDKUserInfo getUserInfo() {
        // Read from DataManager on every call, not cached; logout in this class does not touch
        // DataManager, so this can still return an account after logout.
        return DataManager.getInstance().getRecentLoginAccount();
    }
    
    public User getUser() {
		return mUser;
	}

	public void setUser(User mUser) {
		this.mUser = mUser;
	}

	//单例
	//-----------------------------------------------------------------
	
	private OpenSDKInst(){}

	/**
	 * Created on first call; OpenSDK.init and OpenSDK.logout both go through here, so they share
	 * one instance.
	 */
	public static OpenSDKInst instance(){
		if(instance == null){
			instance = new OpenSDKInst();
		}
		return instance;
	}
	
	//适配器部分
	//-------------------------------------------------------------------
	
	/**
	 * 获取用户适配器
	 * @return 用户适配器
	 */
	private AUserSDK getUserSDK(){
		// Null until init has reached SDKContainer.init(), which only happens after its parameter
		// check passes.
		return sdkContainer != null ? sdkContainer.getUserSDK() : null;
	}

	/**
	 * 获取支付适配器
	 * @return 支付适配器
	 */
	private APaySDK getPaySDK(){
		return sdkContainer != null ? sdkContainer.getPaySDK() : null;
	}
	
	/**
	 * 获取当前上下文
	 * @return 当前上下文
	 */
	public Activity getActivity(){
		return this.mActivity;
	}

	/**
	 * 获取Auth
	 */
	public String getOauthType() {
		return oauthType;
	}

	/**
	 * 传入Auth
	 */
	public void setOauthType(String oauthType) {
		this.oauthType = oauthType;
	}
	
	/**
	 * 获取版本号
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * 传入版本号
	 */
	public void setVersion(String version) {
		this.version = version;
	}


	//外调函数接口
	//------------------------------------------------------------------
	
	/**
	 * 初始化
	 * @param activity
	 * @param appKey
	 * @param channelId
	 * @param publicKey
	 * @param initCallback
	 */
	public void init(Activity activity, String appKey, String channelId, String publicKey, OpenSDKInitCallback initCallback){
		// A failed check reports INIT_FAIL and returns before any field is stored, so values from
		// an earlier successful init stay in place.
		if(TextUtils.isEmpty(appKey) || 
				TextUtils.isEmpty(channelId) ||
				TextUtils.isEmpty(publicKey) ||
				activity == null){
			initCallback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "初始化参数不能为空或者null");
			return;
		}
		
		this.publicKey = publicKey;
		this.channel = channelId;
		this.grantApp = appKey;
		this.mActivity = activity;
		this.deviceId = DeviceUtil.getDeviceId(activity, DEVICE_INFO_TAG);
		//获取后台配置地址
		if(!TextUtils.isEmpty(AndroidUtil.getAppMetaData(activity, BASEURL))){
			baseUrl = AndroidUtil.getAppMetaData(activity, BASEURL);
		}
		//获取版本号
		if(!TextUtils.isEmpty(AndroidUtil.getAppMetaData(activity, VERSION))){
			version = AndroidUtil.getAppMetaData(activity, VERSION);
		}
		/*** 多语言设置   ***/
		language = AndroidUtil.getAppMetaData(activity, LOCALE);
		// With no LOCALE meta-data the system default is used, so the comparison below is false
		// and resources are left unchanged.
		if(TextUtils.isEmpty(language)){
			language = LocaleUtil.getDefaultLocale();
			LogUtil.d("DefaultLocale: " + LocaleUtil.getDefaultLocale());
		}
		// Resources are switched only when the configured locale differs from the system default.
		// The value is "zh_CN", "zh-CN" or only the language, "zh".
		if(!language.equals(LocaleUtil.getDefaultLocale())){
			LogUtil.d("设置语言与系统语言不同，进行切换");
			// Splits on underscore or hyphen: "zh_CN" gives ["zh","CN"] and Locale("zh","CN"),
			// while "zh" gives one part and Locale("zh","").
			String[] localeParts = language.split("[_-]");
			Locale locale = new Locale(localeParts[0], localeParts.length > 1 ? localeParts[1] : "");
			LocaleUtil.updateResources(activity.getApplicationContext(), locale);
		}
		// Normalizes the stored form to hyphens, so "zh_CN" is kept as "zh-CN"; the resource
		// switch above already used the unnormalized value.
		language = language.replace("_", "-");
		LogUtil.d(language);
		// The adapter container is created before the config fetch, which is handed initCallback.
		sdkContainer = SDKContainer.init();
		OpenSDKConfigUtil.getConfig(initCallback);
	}
	
	/**
	 * 登录事件
	 * @param loginCallback 登录回调函数
	 */
	public void login(OpenSDKLoginCallback loginCallback){
		// Stored before the checks, so even a call rejected below replaces the previous game
		// callback and later login results go to this one.
		mLoginCallback = loginCallback;
		
		if(!StatusManager.isInitSuccess()){
			LogUtil.d("初始化成功才能调用登录接口");
			return;
		}
		
		if(StatusManager.isLogging()){
			LogUtil.d("正在登录，请不要重复点击");
			return;
		}
		
		// Locked before the adapter starts, so repeated taps stop at the check above; this class
		// never unlocks it, OpenSDKWrapper's onResume and onPause do.
		StatusManager.lockLoggingStatus();
		
		StatisticsManager.getInstance().setBeginLoginTimestamp();
		
		getUserSDK().init(mActivity);
	}
	
	/**
	 * 获取微信用户openid
	 */
	public void getWXOpenid(IWXOpenidCallback wxOpenidCallback){
		this.wxOpenidCallback = wxOpenidCallback;
		// The callback is not passed with the event; the handler retrieves it through
		// getWxOpenidCallback.
		BusProvider.getInstance().post(new WXOpenidEvent());
	}
	
	/**
	 * 判断当前用户是否已经登录
	 * @return 当前用户是否已经登录
	 */
	public boolean isLogin(){
		return isLogin;
	}
	
	/**
	 * 获取公钥
	 * @return 公钥
	 */
	public String getPublicKey(){
		return this.publicKey;
	}
	
	/**
	 * 获取渠道Id
	 * @return 渠道Id
	 */
	public String getChannel() {
		return channel;
	}
	
	/**
	 * 获取应用
	 * @return 应用Id
	 */
	public String getGrantApp(){
		return this.grantApp;
	}

	/**
	 * 获取后台配置地址
	 * @return 后台配置地址
	 */
	public String getBaseUrl() {
		return baseUrl;
	}
	
	/**
	 * 设置登录状态
	 * @param isLogin 登录状态
	 */
	public void setLogin(boolean isLogin){
		this.isLogin = isLogin;
	}
	
	/**
	 * 支付事件
	 * @param orderInfo 支付内容信息
	 * @param payCallback 支付回调函数
	 */
	public void pay(OpenSDKOrderInfo orderInfo, OpenSDKPayCallback payCallback){
		// Unlike login, the callback and order are stored only after these checks, so a rejected
		// call only logs and reports nothing to payCallback.
		if(!StatusManager.isInitSuccess()){
			LogUtil.d("初始化成功才能调用支付接口");
			return;
		}
		
		if(!isLogin()){
			LogUtil.d("请先登录再进行支付操作");
			return;
		}
		
		if(StatusManager.isPaying()){
			LogUtil.d("正在支付");
			return;
		}
		
		// The lock stays set on every later path here, including the missing-user failure, until
		// OpenSDKWrapper's onStart, onResume or onPause clears it.
		StatusManager.lockPayingStatus();
		
		//回调函数生效
		mPayCallback = payCallback;
		//订单信息
		this.orderInfo = orderInfo;
		// The order was saved just above, so it is already visible through getOrderInfo when the
		// adapter initializes.
		getPaySDK().init(mActivity);
		
		// This failure calls the game callback directly rather than going through
		// innerPayListener.
		if(getUserInfo() == null){
			mPayCallback.onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, "userInfo is null, please login first");
			return;
		}
		
		getPaySDK().pay(orderInfo);
	}

	/**
	 * 加载用户信息
	 */
	public OpenSDKUserInfo loadUserInfo() {
		OpenSDKUserInfo openSDKUserInfo = DataManager.getInstance().getRecentLoginAccount();
		// Logs the oauthType from before this call, since it is updated only on the next line.
		LogUtil.d("loadUserInfo: "+this.oauthType);
		this.setOauthType(openSDKUserInfo.getOauthType());
		return openSDKUserInfo;
	}

	/**
	 * 设置调试日志
	 * @param isDebug 是否调试
	 */
	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
		LogUtil.setDebugMode(isDebug);
	}
	
	/**
	 * 判断调试状态
	 * @return 调试状态
	 */
	public boolean isDebug(){
		return this.isDebug;
	}
	
	/**
	 * 重置用户数据状态等
	 */
	public void reset(){
		// Clears only login, debug, activity and order; callbacks, keys, channel, language and the
		// adapter container are kept.
		setLogin(false);
		setDebug(false);
		mActivity = null;
		orderInfo = null;
	}
	
	//事件监听
	//---------------------------------------------------------------
	
	/**
	 * 登录成功
	 */
	public void loginSuccess() {
		// Does not set isLogin; within this class the flag is only ever cleared, so setting it
		// true is left to callers of setLogin.
		OpenSDKUserInfo userInfo = DataManager.getInstance().getRecentLoginAccount();
		// Goes through innerLoginListener, which ignores a missing game callback.
		getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, userInfo, "");
		//登录成功统计
		StatisticsManager.getInstance().loginSuccessStatistics();
	}

	/**
	 * 注销：清除登录状态，经登录回调报告 LOGOUT_SUCCESS
	 */
	public void logout() {
		// Clears only the flag; the stored game callback still receives LOGOUT_SUCCESS with no
		// user info.
		setLogin(false);
		getLoginCallback().onLoginResult(OpenSDKUserAction.LOGOUT_SUCCESS.actionCode, null, "");
	}
	
	/**
	 * 取消登录
	 */
	public void loginCancel() {
		// Like logout, this reports through the forwarding listener with null user info.
		getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "取消登录");
	}
	
	/**
	 * 登录失败
	 */
	public void loginFail(String message) {
		getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_FAIL.actionCode, null, message);
	}
	
}
