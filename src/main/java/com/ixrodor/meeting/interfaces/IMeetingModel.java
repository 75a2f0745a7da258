package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.listeners.MeetingModelListener;

public interface IMeetingModel {

    /**
     * @return 0 已进入；负数：引擎的会议室文件里没有这个会议室
     */
    int enterRoom(String roomId);

    void exitRoom();

    /**
     * 语音激励
     *
     * @return 0 成功；-2 本地角色没有权限；-1 不在会议室
     */
    int enableVoiceIncentive(boolean enable);

    /**
     * 云录制
     *
     * @param code   2 开始，0 停止
     * @param userId 开始录制的用户
     * @return 0 成功（监听器收到 onCloudRecordStateChanged）；-2 没有权限；-3 不能开始/停止；-1 其他
     */
    int cloudRecord(int code, long userId);

    void addMeetingModelListener(MeetingModelListener listener);

    void removeMeetingModelListener(MeetingModelListener listener);
}
