package com.ixrodor.meeting.interfaces;

/**
 * 本地视频预览
 */
public interface IVideoModel {

    boolean isEnabledPreview();

    /**
     * Does not start while the local video is done (no video in the room or the camera disabled).
     */
    void startPreviewLocalVideo();

    void closePreviewLocalVideo();
}
