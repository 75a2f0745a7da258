/*
 * Stateless singleton over the engine's ConfDataContainer: getMeetingInfo builds a fresh
 * MeetingInfo on each call from the current room's layout. The two broadcast methods hand a split
 * style to the container's video or data layout setter.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议布局：读取和广播会议室的布局（引擎保存）。
 */
public class MeetingModel {

    public enum LayoutType {
        VIDEO_LAYOUT,
        WB_LAYOUT
    }

    private static final MeetingModel instance = new MeetingModel();

    private MeetingModel() {
    }

    public static MeetingModel getInstance() {
        return instance;
    }

    /**
     * 不在会议室时为 null
     */
    public MeetingInfo getMeetingInfo() {
        ConfDataContainer container = ConfDataContainer.getInstance();
        if (container.getCurrentRoomInfo() == null) {
            return null;
        }
        MeetingInfo meetingInfo = new MeetingInfo();
        // Only WNDMODE_DATA maps to WB_LAYOUT; any other window mode is reported as VIDEO_LAYOUT.
        meetingInfo.layoutType = container.getCurrentRoomConfig().wndMode == RoomConfig.WNDMODE_DATA
                ? LayoutType.WB_LAYOUT : LayoutType.VIDEO_LAYOUT;
        // The result holds the values at call time; later layout changes need another call.
        meetingInfo.videoNumber = container.getSplitStyle().videoNumber;
        return meetingInfo;
    }

    /**
     * 广播视频布局
     */
    public void broadcastVideoLayout(RoomWndState.SplitStyle splitStyle) {
        ConfDataContainer.getInstance().setVideoLayout(splitStyle);
    }

    /**
     * 广播白板（数据）布局
     *
     * @param splitStyle 视频分屏，null 保持当前的
     */
    public void broadcastWbLayout(RoomWndState.SplitStyle splitStyle) {
        ConfDataContainer.getInstance().setDataLayout(splitStyle);
    }
}
