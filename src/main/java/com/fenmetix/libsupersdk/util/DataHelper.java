/*
 * Process-wide singleton that passes key-value writes to the shared DataHelper and keeps the
 * submit config map in memory. The map is volatile and stored as given, not copied, so later
 * changes the caller makes to it are seen by readers.
 */
package com.fenmetix.libsupersdk.util;

import java.util.Map;

/**
 * SuperSDK 数据存储：键值存在 com.fenmetix.supersdk.utils.data.DataHelper（应用内同一份），
 * 另持有上报开关 submitConfig（eun_ft 倍数、eun_os 偏移，用于热云金额换算）。
 */
public class DataHelper {
    private static DataHelper instance;
    private volatile Map<String, String> submitConfig;

    private DataHelper() {
    }

    /**
     * Created on first call; synchronized so concurrent first calls get one object.
     */
    public static synchronized DataHelper instance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    /**
     * May be called from a worker thread (the OAID callback).
     */
    public void setKeyData(String key, String value) {
        com.fenmetix.supersdk.utils.data.DataHelper.instance().setKeyData(key, value);
    }

    /**
     * @return the submit switch map, or null when none is set
     */
    public Map<String, String> getSubmitConfig() {
        return submitConfig;
    }

    public void setSubmitConfig(Map<String, String> submitConfig) {
        this.submitConfig = submitConfig;
    }
}
