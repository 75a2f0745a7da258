/*
 * Stand-in (stubs/): 原生会议引擎的用户管理接口（JNI）。本地用户由引擎替身 ConfDataContainer 保存。
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserManager {

    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Never null: outside a room the local identity from the settings.
     */
    public RoomUserInfo getLocalUser() {
        return ConfDataContainer.getInstance().getLocalUser();
    }
}
