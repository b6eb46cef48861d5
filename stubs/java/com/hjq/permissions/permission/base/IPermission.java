// Stand-in for XXPermissions' com.hjq.permissions.permission.base.IPermission (getActivity/
// XXPermissions, not served here): one permission, with the Android permission it comes down to on
// this device's SDK (null when the system grants it implicitly there).
package com.hjq.permissions.permission.base;

public interface IPermission {
    String getPermissionName();

    /** The runtime permission to check and request on this SDK, or null if it needs none. */
    String getRequestPermissionName();
}
