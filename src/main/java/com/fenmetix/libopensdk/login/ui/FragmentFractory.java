/*
 * Creates a Fragment by reflection from its class and copies a string map into its arguments
 * Bundle.
 */
package com.fenmetix.libopensdk.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

/**
 * Builds the login pages that MainLoginActivity is asked to show.
 */
public class FragmentFractory {

    /**
     * Creates cls through its public no-arg constructor and hands every data entry to it as a
     * string argument. No data means no arguments. Returns null when cls is not a support
     * Fragment or cannot be created.
     */
    public static Fragment createFragment(Class cls, Map<String, String> data) {
        // Any exception is logged and turns into null, so callers must check the result. This
        // includes a ClassCastException for a class that is not a Fragment and a
        // NullPointerException for a null map.
        try {
            Fragment fragment = (Fragment) cls.newInstance();
            // Example: {"device_bind":"true"} gives a Bundle with that one string, while an empty
            // map leaves the fragment's arguments unset.
            if (!data.isEmpty()) {
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (Exception e) {
            LogUtil.e("createFragment " + cls.getName(), e);
            return null;
        }
    }
}
