package com.bravodex.meetingui.container.interfaces;

/**
 * "更多"菜单的事件回调
 */
public interface IMeetingMoreMenuListener {
    /**
     * 切换布局
     */
    void onClickChangeLayoutItemListener();

    /**
     * 参会人
     */
    void onClickAttendeeItemListener();

    /**
     * 邀请
     */
    void onClickInvitationItemListener();

    /**
     * 聊天
     */
    void onClickChatItemListener();

    /**
     * 申请/放弃管理员
     */
    void onClickApplyManagerListener();

    /**
     * 设置
     */
    void onClickSettingListener();

    /**
     * 结束会议
     */
    void onClickFinishMeetingListener();

    /**
     * 麦克风开关，isChecked 为 true 表示开启
     */
    boolean dealDisableMicListener(boolean isChecked);

    /**
     * 摄像头开关
     */
    boolean dealDisableCameraListener(boolean isChecked);

    /**
     * 本地视频预览开关
     */
    void enableVideoPreviewListener(boolean isChecked);

    /**
     * 语音激励开关
     */
    void enableStimulateListener(boolean isChecked);

    /**
     * 本地用户是否是管理员
     */
    boolean isManager();

    /**
     * 云录制开关
     */
    void enableCloudRecording(boolean isChecked);
}
