/*
 * Stand-in (stubs/): 原生会议引擎里会议室用户的数据，由引擎替身 ConfDataContainer 维护。
 */
package com.drabefen.nativeapi.adaptor;

/**
 * One user of the room as the engine keeps it. The role names a role of the room (its permissions
 * come from the room's roles).
 */
public class RoomUserInfo {

    public static final String ROLE_MANAGER = "manager";
    public static final String ROLE_ATTENDEE = "attendee";

    public long userId;
    public String userName;
    public String role = ROLE_ATTENDEE;
    /**
     * 视频不可用：会议室没有视频，或（本地用户）摄像头被禁用。
     */
    public boolean videoDone;
}
