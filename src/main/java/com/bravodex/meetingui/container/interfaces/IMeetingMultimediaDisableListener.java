package com.bravodex.meetingui.container.interfaces;

/**
 * 麦克风、摄像头禁用和视频预览开关的通知
 */
public interface IMeetingMultimediaDisableListener {
    /**
     * @param isDisable true: 麦克风已禁用
     */
    void onDisableMicListener(boolean isDisable);

    /**
     * @param isDisable true: 摄像头已禁用
     */
    void onDisableCameraListener(boolean isDisable);

    /**
     * @param isOpen true: 已开启本地视频预览
     */
    void onVideoPreviewSwitchChangeListener(boolean isOpen);
}
