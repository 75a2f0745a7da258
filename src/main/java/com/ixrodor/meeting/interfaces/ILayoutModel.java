/*
 * Reads and changes the room's video split style through one getter/setter pair.
 */
package com.ixrodor.meeting.interfaces;

import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * 会议室的视频分屏布局（与 MeetingModel 广播的是同一个布局）
 */
public interface ILayoutModel {

    RoomWndState.SplitStyle getSplitStyle();

    void setSplitStyle(RoomWndState.SplitStyle splitStyle);
}
