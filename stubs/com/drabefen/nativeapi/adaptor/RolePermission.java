/*
 * Stand-in (stubs/): 原生会议引擎的角色权限，会议室文件按角色列出它们（RolePermissionEngine 查询）。
 */
package com.drabefen.nativeapi.adaptor;

public enum RolePermission {
    /**
     * 云录制
     */
    SERVER_RECORD,
    /**
     * 语音激励
     */
    VOICE_MOTIVATION
}
