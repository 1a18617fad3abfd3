/*
 * Connects the app's event bus to the Reyun Tracking SDK. A CreateEvent stores the activity and
 * reads the app key, channel and debug flag from manifest meta-data. On Android 6.0+ targets it
 * then asks for phone, storage and location permissions, and it starts Tracking whichever way the
 * user answers, then fetches an OAID into DataHelper. InitEvent copies the Tracking device id into
 * DataHelper, SubmitDataEvent records orders, roles, logins and payments according to its "ext"
 * value, and DestroyEvent exits the SDK. A missing app key clears isNeedTrack, which skips SDK
 * startup and every order, role, login, payment and exit call.
 */
package com.fenmetix.supersdk.plugin

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Looper
import android.text.TextUtils

import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.SubmitDataEvent
import com.fenmetix.libsupersdk.permission.OnPermission
import com.fenmetix.libsupersdk.permission.PermissionHandle
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.DataHelper
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.config.AndReYunConfig
import com.fenmetix.supersdk.ryutil.OaidHelper
import com.fenmetix.supersdk.ryutil.OaidListener
import com.reyun.tracking.sdk.Tracking

/**
 * 热云数据统计处理类
 */
class AndReYun {
    /**
     * 热云appKey
     */
    private var trackAppKey: String? = null

    /**
     * 渠道号
     */
    private var trackChannelId: String? = null

    /**
     * 是否需要热云打点
     */
    private var isNeedTrack: Boolean = true

    /**
     * Set only by create(CreateEvent), and read by init() and initReYun(), so those must not run
     * before a CreateEvent arrives.
     */
    private lateinit var mActivity: Activity

    /**
     * Registration happens only when the object is built on the main thread; built on any other
     * thread, it receives none of the subscribed events below.
     */
    init {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun create(event: CreateEvent) {
        // The event's context must be an Activity, or the cast throws before init runs.
        mActivity = event.context as Activity
        init()
    }

    /**
     * 热云初始化设置
     */
    private fun init() {
        trackAppKey = AndroidUtil.getAppMetaData(mActivity, AndReYunConfig.TRACK_APP_KEY)
        trackChannelId = AndroidUtil.getAppMetaData(mActivity, AndReYunConfig.TRACK_CHANNEL_ID)
        var debugMode: String? =
            AndroidUtil.getAppMetaData(mActivity, AndReYunConfig.REYUN_TRACK_DEBUG_MODE)
        // A missing key disables tracking, but the channel and debug defaults below are still
        // applied and setDebugMode still runs.
        if (TextUtils.isEmpty(trackAppKey)) {
            isNeedTrack = false
            LogUtil.d("热云初始化失败，缺少热云appkey参数！")
        }
        if (TextUtils.isEmpty(trackChannelId)) {
            trackChannelId = AndReYunConfig.DEFAULT_CHANNEL_ID
        }
        if (TextUtils.isEmpty(debugMode)) {
            debugMode = AndReYunConfig.DEFAULT_DEBUG_MODE
        }
        // parseBoolean gives true only for "true" in any letter case, so other text such as "1"
        // leaves debug mode off.
        Tracking.setDebugMode(java.lang.Boolean.parseBoolean(debugMode))

        if (isNeedTrack) {
            // Permissions are requested only when the device runs 6.0 or later and the app also
            // targets API 23 or later; otherwise the SDK starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mActivity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionHandle.with(mActivity)
                        .permission(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                        .request(object : OnPermission {
                            // The grant and deny callbacks both start the SDK, so the request only
                            // delays startup until the user answers; the result itself is never
                            // checked.
                            override fun hasPermission(
                                permissions: MutableList<String>?,
                                isAll: Boolean
                            ) {
                                LogUtil.d("热云，用户同意授予读取设备信息权限！")
                                initReYun()
                            }

                            override fun noPermission(
                                permissions: MutableList<String>?,
                                quick: Boolean
                            ) {
                                LogUtil.d("热云，用户拒绝授予读取设备信息权限！")
                                initReYun()
                            }
                        })
                    // Returning here keeps the fall-through initReYun call below from starting the
                    // SDK a second time.
                    return
                }
            }
            LogUtil.d("热云，无需申请权限，targetversion小于23或设备低于6.0！")
            initReYun()
        }
    }

    private fun initReYun() {
        Tracking.initWithKeyAndChannelId(mActivity.application, trackAppKey, trackChannelId)
        // The OAID is stored under "ry_oaid" only when it is non-empty, so an empty result writes
        // nothing.
        val oaidHelper = OaidHelper(object : OaidListener {
            override fun setOaid(oaid: String) {
                LogUtil.d("AndReYun oaid: $oaid")
                if (!TextUtils.isEmpty(oaid)) {
                    DataHelper.instance().setKeyData("ry_oaid", oaid)
                }
            }

        })
        // Exceptions thrown by getDeviceIds are logged and swallowed, so they do not undo the
        // Tracking initialization above.
        try {
            oaidHelper.getDeviceIds(mActivity.applicationContext)
        } catch (e: Exception) {
            LogUtil.e("AndReYun获取oaid异常：$e")
        }
    }

    @Subscribe
    fun init(event: InitEvent) {
        // Not gated by isNeedTrack, so the device id is read and stored under "reyun_deviceid"
        // even when tracking was disabled.
        val deviceId = Tracking.getDeviceId()
        LogUtil.d("AndReYun deviceId：$deviceId")
        DataHelper.instance().setKeyData("reyun_deviceid", deviceId)
    }

    @Subscribe
    fun submit(event: SubmitDataEvent) {
        // Events with no "ext" key, or with a value other than these four exact, case-sensitive
        // names, are ignored.
        if (event.data.containsKey("ext")) {
            when (event.data["ext"]) {
                "CreateOrder" -> {
                    this.createOrder(event)
                }
                "CreateRole" -> {
                    this.createRole(event)
                }
                "login" -> {
                    this.login(event)
                }
                "Pay" -> {
                    this.pay(event)
                }
            }
        }
    }

    private fun createOrder(event: SubmitDataEvent) {
        if (isNeedTrack) {
            val submitSwitch = DataHelper.instance().submitConfig
            // When submitConfig holds both eun_ft and eun_os, the parsed amount is first
            // multiplied by eun_ft and then increased by eun_os, both parsed as integers. For
            // example, amount "6" with eun_ft "10" and eun_os "2" gives 6*10+2 = 62.0.
            var amount = event.getData(AndReYunConfig.ORDER_AMOUNT).toFloat()
            if (submitSwitch != null) {
                val rate = submitSwitch["eun_ft"]
                val carry = submitSwitch["eun_os"]
                if (
                    !TextUtils.isEmpty(rate)
                    && !TextUtils.isEmpty(carry)
                ) {
                    amount *= rate!!.toInt()
                    amount += carry!!.toInt()
                }
            }
            Tracking.setOrder(
                event.getData(AndReYunConfig.ORDER_ID),
                event.getData(AndReYunConfig.CURRENCY_TYPE),
                amount
            )
        }
    }

    @Subscribe
    fun destroy(event: DestroyEvent) {
        // Exit is called only when tracking was enabled at create time.
        if (isNeedTrack) {
            Tracking.exitSdk()
        }
    }

    private fun createRole(event: SubmitDataEvent) {
        if (isNeedTrack) {
            // Role creation is reported through the account registration call, keyed by the
            // event's roleId.
            Tracking.setRegisterWithAccountID(event.getData("roleId"))
        }
    }

    private fun login(event: SubmitDataEvent) {
        if (isNeedTrack) {
            // Login sends the same roleId field that createRole uses.
            Tracking.setLoginSuccessBusiness(event.getData("roleId"))
        }
    }

    private fun pay(event: SubmitDataEvent) {
        if (isNeedTrack) {
            var payType = event.getData(AndReYunConfig.ORDER_TYPE)

            // An empty order type or "unknown" is sent as "novalue".
            if (TextUtils.isEmpty(payType) || payType == "unknown") {
                payType = "novalue"
            }

            // Orders of type "FREE", in any letter case, are not reported as payments; createOrder
            // has no such check.
            if (payType.equals("FREE", ignoreCase = true)) {
                return
            }

            val submitSwitch = DataHelper.instance().submitConfig
            // The amount gets the same multiply-then-add adjustment as in createOrder, so both
            // report the same value for the same input.
            var amount = event.getData(AndReYunConfig.ORDER_AMOUNT).toFloat()
            if (submitSwitch != null) {
                val rate = submitSwitch["eun_ft"]
                val carry = submitSwitch["eun_os"]
                if (
                    !TextUtils.isEmpty(rate)
                    && !TextUtils.isEmpty(carry)
                ) {
                    amount *= rate!!.toInt()
                    amount += carry!!.toInt()
                }
            }
            Tracking.setPayment(
                event.getData(AndReYunConfig.ORDER_ID),
                payType,
                event.getData(AndReYunConfig.CURRENCY_TYPE),
                amount
            )
        }
    }
}
