package com.ixrodor.meeting.entities;

/**
 * 媒体会话的连接状态
 */
public enum SessionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
