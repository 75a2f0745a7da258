package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;

import java.util.List;

public interface IUserModel {

    /**
     * Never null: outside a room the local identity.
     */
    BaseUser getLocalUser();

    /**
     * 会议室的用户（本地用户在第一个）
     */
    List<BaseUser> getUsers();

    void addListener(UserModelListenerImpl listener);

    void removeListener(UserModelListenerImpl listener);

    /**
     * 申请管理员：成功时监听器收到 onUserChanged(131072, 本地用户)，失败时 onApplyManagerDefeated(userId,
     * 8468 密码错误 / 8471 不允许申请)。
     */
    void applyToBeManager(String password);

    /**
     * 放弃管理员，监听器收到 onUserChanged(131072, 本地用户)。
     */
    void abandonManager();
}
