/*
 * Sends meta-data reads to the shared AndroidUtil, so both packages return the same value for the
 * same context and key.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;

/**
 * Android 工具：读取 application 的 meta-data（与 com.fenmetix.supersdk.utils.data.AndroidUtil 同一实现）。
 */
public class AndroidUtil {

    /**
     * @return the meta-data value as text, or null for a null context or a missing key
     */
    public static String getAppMetaData(Context context, String key) {
        return com.fenmetix.supersdk.utils.data.AndroidUtil.getAppMetaData(context, key);
    }
}
