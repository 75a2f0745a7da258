package com.ixrodor.meeting.interfaces;

import java.util.List;

/**
 * 共享（白板）。The engine's whiteboard callbacks reach this model's handler.
 */
public interface IShareModel {

    /**
     * 打开的白板 id，按打开顺序
     */
    List<Long> getOpenWhiteBoards();

    /**
     * 当前激活的白板 id；没有时为 0
     */
    long getActiveWhiteBoard();
}
