package com.ixrodor.meeting.listeners;

public interface MeetingModelListener {

    /**
     * 云录制状态变化
     *
     * @param isServerRecord 是否在录制
     * @param userId         开始录制的用户，没有时为 0
     */
    void onCloudRecordStateChanged(boolean isServerRecord, long userId);
}
