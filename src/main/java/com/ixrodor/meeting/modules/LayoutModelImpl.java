/*
 * Forwards layout reads and writes to the engine singleton and keeps no state of its own.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.ILayoutModel;

class LayoutModelImpl implements ILayoutModel {

    @Override
    public RoomWndState.SplitStyle getSplitStyle() {
        return ConfDataContainer.getInstance().getSplitStyle();
    }

    /**
     * 设置视频分屏，会议室回到视频布局
     */
    @Override
    public void setSplitStyle(RoomWndState.SplitStyle splitStyle) {
        // The read and the write use different engine methods, getSplitStyle and setVideoLayout.
        ConfDataContainer.getInstance().setVideoLayout(splitStyle);
    }
}
