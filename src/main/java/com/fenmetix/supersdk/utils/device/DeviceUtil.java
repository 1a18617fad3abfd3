/*
 * getDeviceId returns a per-installation id kept in DataHelper. It binds DataHelper to the Context
 * first, so the id is read from and written to the preferences file rather than memory.
 */
package com.fenmetix.supersdk.utils.device;

import android.content.Context;
import android.text.TextUtils;

import com.fenmetix.supersdk.utils.data.DataHelper;

import java.util.UUID;

public class DeviceUtil {

    /**
     * A stable id of this installation: a random UUID made on the first call and kept in
     * DataHelper (SharedPreferences) under tag; later calls return the stored one.
     */
    public static synchronized String getDeviceId(Context context, String tag) {
        DataHelper dataHelper = DataHelper.instance();
        dataHelper.init(context);
        String deviceId = dataHelper.getKeyData(tag);
        // isEmpty also treats a stored empty string as missing and replaces it with a new id.
        if (TextUtils.isEmpty(deviceId)) {
            // Removing the four dashes leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            dataHelper.setKeyData(tag, deviceId);
        }
        return deviceId;
    }
}
