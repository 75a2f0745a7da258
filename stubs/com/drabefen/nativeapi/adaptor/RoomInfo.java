/*
 * Stand-in (stubs/): 原生会议引擎的当前会议室信息，由引擎替身 ConfDataContainer 从会议室文件加载。
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 会议室信息。Flags are 1 for on and 0 for off, as the engine sends them.
 */
public class RoomInfo {

    public String roomId;
    public String roomName;
    /**
     * 语音激励：1 开启
     */
    public byte isEnableVoiceMotivation;
    /**
     * 会议室是否允许云录制：非 0 允许
     */
    public byte isEnableServerRecord;
}
