package com.fenmetix.libsupersdk.permission;

import java.util.List;

/**
 * Result of a PermissionHandle request; exactly one method is called per request.
 */
public interface OnPermission {
    /**
     * Every requested permission is granted.
     *
     * @param granted the granted permissions
     * @param isAll   true when all requested permissions are granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * At least one permission is refused.
     *
     * @param denied the refused permissions
     * @param quick  true when a refused permission will not be asked again (no rationale to show)
     */
    void noPermission(List<String> denied, boolean quick);
}
