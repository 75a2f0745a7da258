/*
 * Tracks which whiteboards are open and which one is active. Only messages handled on its
 * main-looper handler update this state; the two getters read it.
 */
package com.ixrodor.meeting.modules;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.IShareModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 共享（白板）模型：它的 handler 在主线程接收 WhiteBoardNotify 转来的引擎白板回调，记下哪些白板打开、
 * 哪个激活。
 */
class ShareModelImpl implements IShareModel {

    /**
     * Insertion-ordered set: an id reported by both ON_ADD_WB and ON_INIT_WB appears once, at its
     * first position.
     */
    private final Set<Long> openWhiteBoards = new LinkedHashSet<>();
    /**
     * 0 means no active whiteboard. Close-all resets it, and so does closing the active board.
     */
    private long activeWhiteBoard;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Read before the switch for every message, close-all included; a message without the
            // WB_ID entry yields 0 from Bundle.getLong.
            long wbId = msg.getData().getLong(WhiteBoardNotify.WB_ID);
            switch (msg.what) {
                case WhiteBoardNotify.ON_CLOSE_ALL_WB:
                    openWhiteBoards.clear();
                    activeWhiteBoard = 0;
                    break;
                case WhiteBoardNotify.ON_ADD_WB:
                case WhiteBoardNotify.ON_INIT_WB:
                    openWhiteBoards.add(wbId);
                    break;
                case WhiteBoardNotify.ON_ACTIVE_WB:
                    activeWhiteBoard = wbId;
                    break;
                case WhiteBoardNotify.ON_CLOSE_WB:
                    openWhiteBoards.remove(wbId);
                    // Closing another board leaves the active id alone: with 7 active, closing 3
                    // keeps 7, while closing 7 resets it to 0.
                    if (activeWhiteBoard == wbId) {
                        activeWhiteBoard = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field initializers run before this body, so the handler already exists when it is handed to
     * the engine.
     */
    ShareModelImpl() {
        // 引擎的白板回调经 WhiteBoardNotify 到这个 handler
        ConfDataContainer.getInstance().setMultiWhiteBroadNotify(new WhiteBoardNotify(handler));
    }

    @Override
    public List<Long> getOpenWhiteBoards() {
        // Returns a copy in opening order, so callers cannot change the tracked set.
        return new ArrayList<>(openWhiteBoards);
    }

    @Override
    public long getActiveWhiteBoard() {
        return activeWhiteBoard;
    }
}
