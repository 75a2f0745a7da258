/*
 * Holds a room's settings as plain public fields with no behaviour: byte switches and a window
 * mode, then long counts and media and video parameters, all set and read directly by callers.
 */
package com.drabefen.nativeapi.adaptor;

public class RoomConfig {

    /**
     * These constants are bytes like the switch fields; WNDMODE_DATA is an int, so storing it in
     * the byte wndMode needs a cast.
     */
    public static final byte STATE_NONE = 0;
    public static final byte STATE_DONE = 1;
    public static final int WNDMODE_DATA = 2;

    public byte isEnableAVMix;
    public byte isEnableWB;
    public byte isEnableChat;
    public byte isEnableMedia;
    public byte isEnableAudio;
    public byte isEnableVideo;
    public byte isEnableVote;
    public byte isEnableFile;
    public byte isEnableWEB;
    public byte isEnableApp;
    public byte wndMode;

    public byte isEnableDualDisp;
    public byte isEnablePhoneInvite;
    public byte isEnableMobileVNC;
    public byte isEnableMultiVideo;

    public long dwVideoRcvCountChair;
    public long dwVideoRcvCountAttender;

    public long dwVideoBrdCount;
    public long dwAudioBrdCount;

    public long dwMediaBitrate;
    public long dwVideoWidth;
    public long dwVideoHeight;
    public long dwVideoBitrate;
    public long dwVideoFrameRate;
}
