/*
 * Adapts the OpenSDK to the super SDK's event bus. An instance registers itself on BusProvider
 * when it is built on the main thread. Each @Subscribe method then turns a bus event (lifecycle,
 * init, login, logout, extend, pay) into an OpenSDK or OpenSDKWrapper call, and maps the returned
 * action codes onto UserSDKCallback or PaySDKCallback. The Activity cached by onCreate is read by
 * init, onResume and getPayInfo, so CreateEvent must arrive first. Once init succeeds, OpenSDK
 * statistics events are flattened into string maps and posted back on the bus as "OpenSDKReport"
 * PluginEvents.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import com.fenmetix.libopensdk.constant.OpenSDKPayAction
import com.fenmetix.libopensdk.constant.OpenSDKUserAction
import com.fenmetix.libopensdk.event.LoginResultEvent
import com.fenmetix.libopensdk.event.PayResultEvent
import com.fenmetix.libopensdk.isdk.IStatisticsCallback
import com.fenmetix.libopensdk.manager.StatisticsManager
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.constants.ErrorAction
import com.fenmetix.libsupersdk.event.ActivityResultEvent
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.ExtendEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.LogoutEvent
import com.fenmetix.libsupersdk.event.PauseEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.event.RestartEvent
import com.fenmetix.libsupersdk.event.ResumeEvent
import com.fenmetix.libsupersdk.event.StartEvent
import com.fenmetix.libsupersdk.event.StopEvent
import com.fenmetix.libsupersdk.interceptor.Interceptor
import com.fenmetix.libsupersdk.manager.DataManager
import com.fenmetix.libsupersdk.model.AResData
import com.fenmetix.libsupersdk.model.ErrorInfo
import com.fenmetix.libsupersdk.model.PayInfo
import com.fenmetix.libsupersdk.sdk.AccountValidatorUtil
import com.fenmetix.libsupersdk.sdk.SDKConfig
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.DataHelper
import com.fenmetix.libsupersdk.util.JSONUtil
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.libsupersdk.util.SDKUtil
import com.fenmetix.opensdk.OpenSDK
import com.fenmetix.opensdk.OpenSDKInst
import com.fenmetix.opensdk.OpenSDKWrapper

class AndOpenSDK {
    /**
     * Set only by onCreate and used as the context for manifest metadata lookups; onResume
     * force-unwraps it, so a ResumeEvent handled before any CreateEvent throws.
     */
    private var mActivity: Activity? = null
    /**
     * Read from the manifest during init and copied into every order that getPayInfo builds; it
     * stays null if init has not run.
     */
    private var currency: String? = null
    /**
     * Handed to StatisticsManager only after INIT_SUCCESS, so no reports are produced before a
     * successful init. Each callback copies event fields into a map keyed by report field name and
     * passes it to report.
     */
    private val statisticsCallback = object : IStatisticsCallback{
        override fun receiveLoginEvent(event: LoginResultEvent) {
            val reportData = HashMap<String, String>()
            reportData["ext"] =  event.type
            reportData["detail"] = event.detail
            reportData["sdk_version"] = OpenSDKInst.instance().version
            reportData["sdk_uid"] = event.uid
            reportData["fail_code"] = event.failCode
            reportData["fail_info"] = event.failInfo
            // rateTime is the one field here that is not already a string, so it is converted
            // before it is stored.
            reportData["rate_time"] = event.rateTime.toString()
            this@AndOpenSDK.report(reportData)
        }

        override fun receivePayEvent(event: PayResultEvent) {
            val reportData = HashMap<String, String>()
            reportData["ext"] = event.type
            // A pay event may carry no detail; in that case the key is left out of the report
            // instead of being set.
            if (event.detail != null) {
                reportData["detail"] =  event.detail
            }
            reportData["sdk_version"] =  OpenSDKInst.instance().version
            reportData["sdk_uid"] = event.uid
            reportData["cp_order_id"] = event.cpOrderId
            reportData["fail_info"] = event.failInfo
            reportData["order_id"] = event.orderId
            this@AndOpenSDK.report(reportData)
        }
    }
    /**
     * Registration depends on the calling thread: an instance built off the main thread is never
     * registered, so none of its handlers run.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun onCreate(createEvent: CreateEvent) {
        // The activity is taken from DataManager rather than from the event, and it is cached for
        // the handlers that run later.
        mActivity = DataManager.getInstance().activity
        OpenSDKWrapper.onCreate(mActivity)
    }

    @Subscribe
    fun init(initEvent: InitEvent) {
        val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_APP_ID)
        val channel = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_CHANNEL)
        val publicKey = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_PUBLIC_KEY)
        val isDebugStr = AndroidUtil.getAppMetaData(mActivity,SDKConfig.OPENSDK_DEBUG)

        this.currency = AndroidUtil.getAppMetaData(this.mActivity,SDKConfig.OPENSDK_CURRENCY)

        // All four values must be non-empty, while currency is not checked. If any of the four is
        // missing, init fails at once with a fixed configuration message and OpenSDK.init is never
        // called.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)
            && !TextUtils.isEmpty(isDebugStr) && !TextUtils.isEmpty(publicKey)) {
            // Kotlin's toBoolean is true only for "true" in any letter case, so a manifest value
            // such as "1" or "yes" gives false.
            val isDebug = isDebugStr!!.toBoolean()
            OpenSDK.init(mActivity, appId, channel, publicKey, isDebug) { code, msg ->
                when (OpenSDKUserAction.valueOf(code)) {
                    OpenSDKUserAction.INIT_SUCCESS -> {
                        // Statistics forwarding is set up before initSuccess is signalled, so
                        // events raised in reaction to that signal are already reported.
                        StatisticsManager.getInstance().setup(statisticsCallback)
                        UserSDKCallback.getInstance().initSuccess()
                    }
                    OpenSDKUserAction.INIT_FAIL -> {
                        UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, msg))
                        LogUtil.d(msg)
                    }
                    else -> {}
                }
            }
        } else {
            UserSDKCallback.getInstance().initFail(ErrorInfo(ErrorAction.SDK_INIT_FAILED, "请检查manifest参数配置"))
        }
    }

    @Subscribe
    fun login(loginEvent: LoginEvent) {
        // This callback also receives LOGOUT_SUCCESS, which is how the result of logout reaches
        // the game.
        OpenSDK.login { code, openSDKUserInfo, msg ->
            when (OpenSDKUserAction.valueOf(code)) {
                OpenSDKUserAction.LOGIN_SUCCESS -> {
                    val uid = openSDKUserInfo?.openId
                    val token = openSDKUserInfo?.token
                    val nickName = openSDKUserInfo?.nickName
                    // The nickname is either a mail address or a phone number
                    if (nickName!!.contains("@")) {
                        DataHelper.instance().setKeyData(SDKConfig.OPENSDK_MAILBOX, nickName)
                    } else if (AccountValidatorUtil.isMobile(nickName)) {
                        DataHelper.instance().setKeyData(SDKConfig.OPENSDK_NUMBER, nickName)
                    }

                    // The uid is stored before verification, so it stays saved even if server
                    // verification fails. A nickname that is neither a mail address nor a mobile
                    // number is not stored at all.
                    DataHelper.instance().setKeyData(SDKConfig.OPENSDK_UID,uid)
                    // The verification request is sent with an empty extra string and an empty
                    // map. The interceptor adds avatar, nickname and platform uid as extras to the
                    // response data, and it does nothing when that data is null.
                    SDKUtil.doVerifyUser(uid, token, "", HashMap(), object : Interceptor<AResData>{
                        override fun intercept(data: AResData?): Boolean {
                            data?.setExtra("avatar",openSDKUserInfo?.avatar)
                            data?.setExtra("nickName",nickName)
                            data?.setExtra("openid", openSDKUserInfo?.platformUid)
                            return false
                        }
                    })
                }
                OpenSDKUserAction.LOGIN_CANCEL -> {
                    UserSDKCallback.getInstance().loginCancel()
                }
                OpenSDKUserAction.LOGIN_FAIL -> {
                    UserSDKCallback.getInstance().loginFail(ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, msg))
                }
                OpenSDKUserAction.LOGOUT_SUCCESS -> {
                    // The cached user info is cleared before success is reported, so listeners
                    // already see the logged-out state.
                    DataManager.getInstance().setUserInfo(null)
                    UserSDKCallback.getInstance().logoutSuccess()
                }
                else -> {}
            }
        }
    }

    @Subscribe
    fun logout(logoutEvent: LogoutEvent) {
        // OpenSDK answers with LOGOUT_SUCCESS through the login callback (branch above).
        OpenSDK.logout()
    }

    @Subscribe
    fun extend(extendEvent: ExtendEvent) {
        val data = extendEvent.data
        // Only the "GetOpenid" request is handled; an ExtendEvent with any other ext value gets no
        // reply.
        if (data.containsKey("ext") && data["ext"] == "GetOpenid") {
            OpenSDK.getWXOpenid {openId ->
                LogUtil.d("AndOpenSDK获取wx openid: "+openId)
                val result = AResData()
                // The result is marked ok whatever openId the callback returns.
                result.ok()
                result.setData("openid", openId)
                UserSDKCallback.getInstance().extendSDK(result)
            }
        }
    }

    @Subscribe
    fun start(startEvent: StartEvent) {
        OpenSDKWrapper.onStart()
    }

    @Subscribe
    fun onResume(resumeEvent: ResumeEvent) {
        OpenSDKWrapper.onResume(mActivity!!)
    }

    @Subscribe
    fun activityResult(activityResultEvent: ActivityResultEvent) {
        // Codes arrive as strings, so non-numeric text makes toInt throw. The intent cast throws
        // if the stored object is missing or is not an Intent.
        val requestCode = activityResultEvent.getData("request_code").toInt()
        val resultCode = activityResultEvent.getData("result_code").toInt()
        val data = activityResultEvent.getObjData("intent_data") as Intent
        OpenSDKWrapper.onActivityResult(requestCode,resultCode,data)
    }

    @Subscribe
    fun pause(pauseEvent: PauseEvent) {
        OpenSDKWrapper.onPause()
    }

    @Subscribe
    fun stop(stopEvent: StopEvent) {
        OpenSDKWrapper.onStop()
    }

    @Subscribe
    fun destroy(destroyEvent: DestroyEvent) {
        OpenSDKWrapper.onDestroy()
    }

    @Subscribe
    fun restart(restartEvent: RestartEvent) {
        OpenSDKWrapper.onRestart()
    }

    @Subscribe
    fun pay(payEvent: PayEvent) {
        // An order is first created on the server. Only a PayInfo that reports ok goes on to
        // OpenSDK payment; otherwise payment fails with GET_ORDERID_ERROR.
        SDKUtil.createOrder(payEvent.paymentData) { data ->
            val payInfo = PayInfo(data)
            if (payInfo.isOk()) {
                doPay(payInfo)
            } else {
                PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.GET_ORDERID_ERROR,"Get OrderId Failed."))
            }
        }
    }

    private fun doPay(payInfo: PayInfo?) {
        OpenSDK.pay(this.getPayInfo(payInfo),{ code, openSDKPayInfo, msg ->
            when (OpenSDKPayAction.valueOf(code)) {
                // Both a pending and a successful payment are passed to SDKUtil.checkOrder with
                // the SDK order id, and no success is reported to the game from here.
                OpenSDKPayAction.PAY_WAIT_CHECK, OpenSDKPayAction.PAY_SUCCESS -> {
                    // If OpenSDK returns no pay info, checkOrder receives an empty sdk_order_id.
                    var orderId = ""
                    if (openSDKPayInfo != null) {
                        orderId = openSDKPayInfo.orderId!!
                    }
                    val info = HashMap<String, String>()
                    info["sdk_order_id"] = orderId
                    SDKUtil.checkOrder(payInfo, info)
                }
                OpenSDKPayAction.PAY_FAIL -> {
                    PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg))
                }
                OpenSDKPayAction.PAY_CANCEL -> {
                    PaySDKCallback.getInstance().payCancel()
                }
                else -> {
                    // Any other action code is reported with the same SDK_PAY_FAIL error as an
                    // explicit failure.
                    PaySDKCallback.getInstance().payFail(ErrorInfo(ErrorAction.SDK_PAY_FAIL, msg))
                }
            }
        })
    }

    /**
     * Merges the server order with manifest metadata. cpOrderId is the server order id, and a null
     * payInfo makes the force-unwrap throw.
     */
    private fun getPayInfo(payInfo: PayInfo?): OpenSDKOrderInfo? {
        val notifyUrl = AndroidUtil.getAppMetaData(mActivity, SDKConfig.OPENSDK_NOTIFYURL)
        val productId = AndroidUtil.getAppMetaData(this.mActivity,SDKConfig.OPENSDK_PRODUCT_ID)

        val openSDKOrderInfo = OpenSDKOrderInfo()
        openSDKOrderInfo.cpPrivateInfo = ""
        openSDKOrderInfo.cpOrderId = payInfo!!.orderId
        openSDKOrderInfo.notifyUrl = notifyUrl
        openSDKOrderInfo.productCount = payInfo.productCount
        // A product id from the manifest overrides the one of the order
        if (TextUtils.isEmpty(productId)) {
            openSDKOrderInfo.productId = payInfo.productId
        } else {
            openSDKOrderInfo.productId = productId
        }
        openSDKOrderInfo.productName = payInfo.productName
        openSDKOrderInfo.currency = currency
        openSDKOrderInfo.orderAmount = payInfo.orderAmount
        // The uid comes from the current OpenSDK user, so a payment relies on an earlier
        // successful login.
        openSDKOrderInfo.uid = OpenSDKInst.instance().userInfo.openId

        return openSDKOrderInfo
    }


    /**
     * Logs the report as JSON and then posts a copy of the map, so the PluginEvent never shares
     * the caller's map. The event context comes from DataManager, not from mActivity.
     */
    private fun report(data: Map<String, String>) {
        LogUtil.d("统计：${JSONUtil.mapToJsonStr(data)}")
        val cacheData = HashMap<String, String>()
        cacheData.putAll(data)

        val pluginEvent = PluginEvent()
        pluginEvent.context = DataManager.getInstance().activity
        pluginEvent.type = "OpenSDKReport"
        pluginEvent.param = cacheData
        BusProvider.getInstance().post(pluginEvent)
    }
}
