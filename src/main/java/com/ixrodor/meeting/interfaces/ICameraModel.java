package com.ixrodor.meeting.interfaces;

/**
 * 本地摄像头
 */
public interface ICameraModel {

    boolean isEnableLocalCamera();

    /**
     * Disabling the camera also closes the local preview.
     */
    void enableCamera(boolean enable);
}
