/*
 * Room entry, exit, voice incentive and cloud recording go straight to the engine singleton. Only
 * recording adds behaviour: when the engine accepts a request, this class tells the registered
 * listeners the resulting state.
 */
package com.ixrodor.meeting.modules;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class MeetingModelImpl implements IMeetingModel {

    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification; each loop
     * walks a snapshot.
     */
    private final List<MeetingModelListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public int enterRoom(String roomId) {
        return ConfDataContainer.getInstance().enterRoom(roomId);
    }

    @Override
    public void exitRoom() {
        ConfDataContainer.getInstance().exitRoom();
    }

    @Override
    public int enableVoiceIncentive(boolean enable) {
        return ConfDataContainer.getInstance().enableVoiceMotivation(enable);
    }

    /**
     * 成功时把引擎的录制状态告诉监听器（在调用的线程）
     */
    @Override
    public int cloudRecord(int code, long userId) {
        ConfDataContainer container = ConfDataContainer.getInstance();
        int result = container.serverRecord(code, userId);
        // Only result 0 notifies; a result of -1, -2 or -3 returns with no listener called. State
        // is re-read from the engine for each listener rather than taken from code, and the
        // callback runs on the calling thread.
        if (result == 0) {
            for (MeetingModelListener listener : listeners) {
                listener.onCloudRecordStateChanged(container.isServerRecording(), container.getServerRecordUserId());
            }
        }
        return result;
    }

    @Override
    public void addMeetingModelListener(MeetingModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMeetingModelListener(MeetingModelListener listener) {
        listeners.remove(listener);
    }
}
