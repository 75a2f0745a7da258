/*
 * Stand-in (stubs/): 原生会议引擎的角色权限接口（JNI）。权限来自当前会议室的角色（会议室文件）。
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RolePermission;

public class RolePermissionEngine {

    private static final RolePermissionEngine instance = new RolePermissionEngine();

    private RolePermissionEngine() {
    }

    public static RolePermissionEngine getInstance() {
        return instance;
    }

    /**
     * 该用户在当前会议室的角色是否有全部这些权限；不在会议室或没有这个用户时为 false。
     */
    public boolean hasPermissions(long userId, RolePermission[] permissions) {
        for (RolePermission permission : permissions) {
            if (!ConfDataContainer.getInstance().hasPermission(userId, permission)) {
                return false;
            }
        }
        return true;
    }
}
