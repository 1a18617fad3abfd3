package com.fenmetix.libopensdk.isdk;

import android.support.v4.app.Fragment;

/**
 * Implemented by hosts that need to know which fragment is currently shown.
 */
public interface BackHandledInterface {
    /**
     * Passes the reference of the currently shown fragment.
     */
    void setCurrentFragment(Fragment selectedFragment);
}
