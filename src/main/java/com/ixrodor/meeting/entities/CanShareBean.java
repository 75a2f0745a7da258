package com.ixrodor.meeting.entities;

/**
 * EventBus 事件：是否可以共享（远端白板打开时为 false）
 */
public class CanShareBean {

    public boolean can_share;
}
