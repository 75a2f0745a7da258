package com.ixrodor.meeting.entities;

/**
 * 媒体会话的连接状态。UiEntrance.updateMediaSessionConnectState 只用到这个类型，本版本不读它的值。
 */
public enum SessionState {
}
