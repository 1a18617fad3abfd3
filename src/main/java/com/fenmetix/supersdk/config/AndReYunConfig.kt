/*
 * Holds the manifest meta-data key names and fallback values that the tracking plugin reads at
 * startup, plus the keys it uses to pull order fields out of submitted event data.
 */
package com.fenmetix.supersdk.config

object AndReYunConfig {
    /**
     * 热云的appkey参数
     */
    const val TRACK_APP_KEY = "REYUN_TRACK_APP_KEY"

    /**
     * 热云的渠道号
     */
    const val TRACK_CHANNEL_ID = "REYUN_TRACK_CHANNEL_ID"

    /**
     * 热云的默认渠道号
     */
    const val DEFAULT_CHANNEL_ID = "_default_"

    /**
     * 热云的调试模式
     */
    const val REYUN_TRACK_DEBUG_MODE = "REYUN_TRACK_DEBUG_MODE"

    /**
     * 设置调试模式默认值
     */
    const val DEFAULT_DEBUG_MODE = "false"
    const val ORDER_ID = "orderId"
    const val ORDER_TYPE = "orderType"
    const val ORDER_AMOUNT = "orderAmount"
    const val CURRENCY_TYPE = "currency"
}
