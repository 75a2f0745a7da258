package com.drabefen.fastmeetingcloud.domain;

/**
 * 入会记录，由 AppCache 按服务器保存
 */
public class JoinMeetingRecord {
    /**
     * 入会时输入的会议号
     */
    public String joinValue;
    /**
     * 会议名称
     */
    public String roomName;

    public JoinMeetingRecord(String joinValue, String roomName) {
        this.joinValue = joinValue;
        this.roomName = roomName;
    }
}
