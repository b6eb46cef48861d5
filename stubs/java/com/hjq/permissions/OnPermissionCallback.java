// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (getActivity/XXPermissions,
// not served here).
package com.hjq.permissions;

import java.util.List;

import com.hjq.permissions.permission.base.IPermission;

public interface OnPermissionCallback {
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
