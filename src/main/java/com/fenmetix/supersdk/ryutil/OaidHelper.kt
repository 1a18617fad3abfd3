/*
 * Gets the device OAID through MdidSdkHelper and reports it to an OaidListener. getDeviceIds
 * starts the library, times the call and reports "unknown" for each listed return code. The
 * library can also answer through OnSupport, so the listener may be called from either path, and
 * any unlisted code leaves the result to that callback.
 */
package com.fenmetix.supersdk.ryutil

import android.content.Context
import com.bun.miitmdid.core.IIdentifierListener
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.supplier.IdSupplier
import com.fenmetix.libsupersdk.util.LogUtil

class OaidHelper(listener: OaidListener) :
    IIdentifierListener {

    private var mListener: OaidListener = listener
    /**
     * Sent to the listener whenever no OAID is available.
     */
    private val UNKNOWN = "unknown"

    fun getDeviceIds(context: Context) {
        val beginTime = System.currentTimeMillis()
        val retCode = initMdidSdk(context)
        val costTime = System.currentTimeMillis() - beginTime
        // InitSdk 返回的错误码，出错时回传 UNKNOWN
        when (retCode) {
            1008611 -> {
                LogUtil.d("不支持的设备厂商")
                mListener.setOaid(UNKNOWN)
            }
            1008612 -> {
                LogUtil.d("不支持的设备")
                mListener.setOaid(UNKNOWN)
            }
            1008613 -> {
                LogUtil.d("加载配置文件出错")
                mListener.setOaid(UNKNOWN)
            }
            1008614 -> {
                LogUtil.d("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
                mListener.setOaid(UNKNOWN)
            }
            1008615 -> {
                LogUtil.d("反射调用出错")
                mListener.setOaid(UNKNOWN)
            }
        }
        LogUtil.d("consume time: $costTime ms")
        LogUtil.d("return value: $retCode")
    }


    /**
     * 初始化官方库，结果通过 OnSupport 回调返回
     */
    private fun initMdidSdk(context: Context): Int {
        // Passing this object as the listener routes results back to OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this)
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        // isSupport is ignored; a null supplier or a null OAID both give UNKNOWN.
        mListener.setOaid(supplier?.getOAID() ?: UNKNOWN)
    }
}
