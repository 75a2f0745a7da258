/*
 * Reads and sets the local microphone's mute state.
 */
package com.ixrodor.meeting.interfaces;

/**
 * 本地麦克风
 */
public interface IAudioModel {

    /**
     * 本地麦克风是否被禁用（静音）
     */
    boolean isDisableLocalMic();

    void setMute(boolean mute);
}
