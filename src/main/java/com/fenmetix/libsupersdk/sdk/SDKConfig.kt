/*
 * Groups string constants for the open SDK, each equal to its own property name; unlike the other
 * config object these are plain vals rather than const, so Kotlin reads them through getters.
 */
package com.fenmetix.libsupersdk.sdk

object SDKConfig {
    /**
     * 应用编号
     */
    val OPENSDK_APP_ID = "OPENSDK_APP_ID"

    /**
     * 渠道ID
     */
    val OPENSDK_CHANNEL = "OPENSDK_CHANNEL"

    /**
     * 公钥
     */
    val OPENSDK_PUBLIC_KEY = "OPENSDK_PUBLIC_KEY"
    val OPENSDK_UID = "OPENSDK_UID"
    val OPENSDK_PRODUCT_ID = "OPENSDK_PRODUCT_ID"
    val OPENSDK_CURRENCY = "OPENSDK_CURRENCY"
    val OPENSDK_NOTIFYURL = "OPENSDK_NOTIFYURL"
    val OPENSDK_DEBUG = "OPENSDK_DEBUG"
    val OPENSDK_NUMBER = "OPENSDK_NUMBER"
    val OPENSDK_MAILBOX = "OPENSDK_MAILBOX"
}
