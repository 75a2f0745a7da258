package com.bravodex.meetingui;

import android.content.Context;
import android.view.View;

/**
 * 会议事件监听，由接入方通过 UiEntrance.setMeetingListener 设置
 */
public interface MeetingListener {
    /**
     * 会议开始
     */
    void onMeetingStart();

    /**
     * 获取会议信息页面
     */
    View onGetMeetingInfoWebView(Context context, long roomId);

    /**
     * 是否显示会议信息页面
     */
    boolean onIsShowMeetingInfoWebView();

    /**
     * 会议结束
     */
    void onMeetingEnd();
}
