package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * 会议室用户。It reads the engine's user, so it always shows the current role and video state.
 */
public class BaseUser {

    private final RoomUserInfo userInfo;

    public BaseUser(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getUserId() {
        return userInfo.userId;
    }

    public String getUserName() {
        return userInfo.userName;
    }

    public boolean isManager() {
        return RoomUserInfo.ROLE_MANAGER.equals(userInfo.role);
    }

    /**
     * 视频不可用（会议室没有视频，或摄像头被禁用）
     */
    public boolean isVideoDone() {
        return userInfo.videoDone;
    }

    @Override
    public String toString() {
        return "BaseUser{" + userInfo.userId + ", " + userInfo.userName + ", " + userInfo.role + "}";
    }
}
