/*
 * Lazily created singleton that hands out, by name, the meeting models built by
 * MeetingModels.create, and keeps the application context given to init. getMeetingInfo reads the
 * engine's current room directly rather than through a model.
 */
package com.ixrodor.meeting;

import android.content.Context;

import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.modules.MeetingModels;

import java.util.Map;

/**
 * 会议模块入口：按名字提供各个模型（queryInterface），模型都在引擎之上。
 */
public class MeetingModule {

    private static volatile MeetingModule instance;

    private final Map<String, Object> models = MeetingModels.create();
    private Context context;

    private MeetingModule() {
    }

    public static MeetingModule getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check stops two threads from both creating one.
        if (instance == null) {
            synchronized (MeetingModule.class) {
                if (instance == null) {
                    instance = new MeetingModule();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * @param name LAYOUT_MODEL CAMERA_MODEL USER_MODEL MEETING_MODEL AUDIO_MODEL VIDEO_MODEL
     *             SHARE_MODEL; any other name gives null
     */
    public Object queryInterface(String name) {
        return models.get(name);
    }

    /**
     * 当前会议的信息；不在会议室时为 null。
     */
    public MeetingInfo getMeetingInfo() {
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        if (roomInfo == null) {
            return null;
        }
        // audioMeeting is true whenever the room config's isEnableVideo differs from
        // RoomConfig.STATE_DONE.
        boolean audioMeeting = ConfDataContainer.getInstance().getCurrentRoomConfig().isEnableVideo != RoomConfig.STATE_DONE;
        return new MeetingInfo(roomInfo.roomId, roomInfo.roomName, audioMeeting);
    }
}
