/*
 * Immutable record of the current room's id, name and audio-only flag. The constructor sets all
 * three and getters only read them.
 */
package com.ixrodor.meeting.entities;

/**
 * 当前会议的信息，进入会议室时从引擎读取。
 */
public class MeetingInfo {

    /**
     * Kept as a string: the tests compare it with the id given at entry, such as "1001".
     */
    private final String roomId;
    private final String roomName;
    private final boolean audioMeeting;

    public MeetingInfo(String roomId, String roomName, boolean audioMeeting) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.audioMeeting = audioMeeting;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * 语音会议：会议室没有视频
     */
    public boolean isAudioMeeting() {
        return audioMeeting;
    }
}
