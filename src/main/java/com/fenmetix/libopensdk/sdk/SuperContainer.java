/*
 * Creates objects by class name through reflection and keeps one per name, so repeated lookups
 * return the same instance.
 */
package com.fenmetix.libopensdk.sdk;

import android.util.Log;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射实例化 sdk 类并缓存
 */
public class SuperContainer {
    private final static String TAG = "SuperSDK";
    private Map<String, Object> sdkRecord = new HashMap<String, Object>();
    private static SuperContainer instance;
    private SuperContainer() {
    }

    /**
     * Created lazily once, and synchronized so concurrent first calls share one container.
     */
    public static synchronized SuperContainer instance() {
        if (instance == null) {
            instance = new SuperContainer();
        }
        return instance;
    }

    public Object initSdkClass(String className) {
        // Cache hits are found by scanning the entries and comparing names exactly.
        for (Map.Entry<String, Object> sdk : sdkRecord.entrySet()) {
            if (className.equals(sdk.getKey().toString())) {
                return sdk.getValue();
            }
        }
        Object ret = null;
        try {
            Log.e(TAG, className);
            Class<?> clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor. On any caught failure null
            // is returned and nothing is cached, so the next call tries again.
            ret = clazz.newInstance();
            sdkRecord.put(className, ret);

        } catch (InstantiationException e) {
            LogUtil.e("", e);
        } catch (IllegalAccessException e) {
            LogUtil.e("", e);
        } catch (ClassNotFoundException e) {
            LogUtil.d("class name: " + className + " not found");
            LogUtil.e("", e);
        }
        return ret;
    }
}
