package com.drabefen.manager.model;

/**
 * 当前会议的布局信息（MeetingModel 从引擎读取）。
 */
public class MeetingInfo {

    public MeetingModel.LayoutType layoutType;
    /**
     * 视频分屏的路数，0 为自动
     */
    public int videoNumber;
}
