/*
 * Asks for Android runtime permissions through a builder: with(activity), then permission(array),
 * then request(callback). From API 23, request checks each permission. If none is missing, or the
 * device is older, it calls hasPermission at once with all of them. Otherwise it adds a headless
 * RequestFragment that holds only the missing permissions and the callback. The fragment asks the
 * system in onCreate. In onRequestPermissionsResult it sorts the answers, removes itself and calls
 * exactly one callback method.
 */
package com.fenmetix.libsupersdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.fenmetix.libsupersdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：PermissionHandle.with(activity).permission(perms).request(callback)。
 * 已全部授予（或系统低于 6.0）时立即回调 hasPermission；否则通过一个无界面的 Fragment 向系统申请，
 * 结果出来后回调 hasPermission（全部授予）或 noPermission（有被拒绝的）。
 */
public class PermissionHandle {
    private final Activity activity;
    private String[] permissions;

    private PermissionHandle(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHandle with(Activity activity) {
        return new PermissionHandle(activity);
    }

    public PermissionHandle permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<String>();
        // Below API 23 denied stays empty, so every permission counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
        }
        if (denied.isEmpty()) {
            // Passes a copy of the whole array, not only the permissions checked.
            callback.hasPermission(new ArrayList<String>(Arrays.asList(permissions)), true);
            return;
        }
        LogUtil.d("PermissionHandle: request " + denied);
        RequestFragment fragment = new RequestFragment();
        // Only missing permissions are asked for, so permissions already granted never appear in
        // the fragment's result lists.
        fragment.permissions = denied.toArray(new String[denied.size()]);
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        // The identity hash in the tag gives each pending request its own fragment.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, RequestFragment.TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks for the permissions and receives the system's answer.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "SuperSDKPermission";
        private static final int REQUEST_CODE = 0x5A5;
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These are plain fields set by request, so a fragment the system re-creates has them
            // as null.
            if (permissions == null || callback == null) {
                // Re-created by the system after a restart: the caller is gone.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // Also ignores any later answer, because callback is cleared before the first one is
            // handed on.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < perms.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            boolean quick = false;
            for (String p : denied) {
                // A single refused permission with no rationale to show is enough to set quick.
                if (!shouldShowRequestPermissionRationale(p)) {
                    quick = true;
                }
            }
            // Cleared before calling out, so a repeated result cannot reach the callback twice.
            OnPermission cb = callback;
            callback = null;
            remove();
            // An answer with no permissions at all goes to noPermission with an empty denied list
            // and quick false.
            if (denied.isEmpty() && !granted.isEmpty()) {
                cb.hasPermission(granted, true);
            } else {
                cb.noPermission(denied, quick);
            }
        }

        private void remove() {
            // getFragmentManager is null once the fragment is detached, and then there is nothing
            // to remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
