/*
 * Receives the OAID from OaidHelper, or "unknown" when none is available.
 */
package com.fenmetix.supersdk.ryutil

interface OaidListener {
    // 设置OAID
    fun setOaid(oaid:String)
}
