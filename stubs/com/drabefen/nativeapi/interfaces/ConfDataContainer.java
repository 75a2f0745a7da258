/*
 * Stand-in (stubs/): 原生会议引擎的会议数据容器（JNI）与它背后的会议服务器。替身在内存里保存当前会议室：
 * 信息和设置、用户和角色、管理员密码、本地麦克风/摄像头/预览、音频播放、语音激励、云录制、布局，以及注册的
 * 白板回调。会议室从设置文件加载（EngineSettings），应答只来自这些状态和调用的输入。
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Room file keys (plain properties): room.&lt;id&gt;.name, managerPassword, allowApplyManager,
 * enableVideo, voiceMotivation, serverRecord, recordingUserId, users
 * (id:name:role,...), role.&lt;role&gt; (permissions; else the global role.&lt;role&gt;).
 */
public class ConfDataContainer {

    /**
     * 申请管理员：密码错误 / 会议室不允许申请
     */
    public static final int APPLY_MANAGER_PASSWORD_ERROR = 8468;
    public static final int APPLY_MANAGER_UNALLOWED = 8471;

    private static final ConfDataContainer instance = new ConfDataContainer();

    /**
     * null: 不在会议室
     */
    private RoomInfo currentRoomInfo;
    private RoomConfig roomConfig = new RoomConfig();
    private RoomWndState wndState = new RoomWndState();
    private final List<RoomUserInfo> roomUsers = new CopyOnWriteArrayList<>();
    private RoomUserInfo localUser;
    private String managerPassword;
    private boolean allowApplyManager;

    private boolean micMuted;
    private boolean cameraEnabled = true;
    private boolean previewing;
    private boolean audioPlaying;
    private boolean serverRecording;
    private long serverRecordUserId;

    private MultiWhiteBroadNotify whiteBroadNotify;

    private ConfDataContainer() {
    }

    public static ConfDataContainer getInstance() {
        return instance;
    }

    /**
     * 进入会议室：0 成功；-1 会议室文件里没有这个会议室。
     */
    public synchronized int enterRoom(String roomId) {
        String prefix = "room." + roomId + ".";
        if (EngineSettings.get(prefix + "name") == null) {
            return -1;
        }
        if (currentRoomInfo != null) {
            exitRoom();
        }
        RoomInfo info = new RoomInfo();
        info.roomId = roomId;
        info.roomName = EngineSettings.get(prefix + "name", "");
        info.isEnableVoiceMotivation = Byte.parseByte(EngineSettings.get(prefix + "voiceMotivation", "0"));
        info.isEnableServerRecord = Byte.parseByte(EngineSettings.get(prefix + "serverRecord", "0"));
        roomConfig = new RoomConfig();
        roomConfig.isEnableVideo = Byte.parseByte(EngineSettings.get(prefix + "enableVideo", "1"));
        wndState = new RoomWndState();
        managerPassword = EngineSettings.get(prefix + "managerPassword", "");
        allowApplyManager = Boolean.parseBoolean(EngineSettings.get(prefix + "allowApplyManager", "false"));
        serverRecordUserId = Long.parseLong(EngineSettings.get(prefix + "recordingUserId", "0"));
        serverRecording = serverRecordUserId != 0;

        RoomUserInfo local = getLocalUser();
        local.role = RoomUserInfo.ROLE_ATTENDEE;
        roomUsers.clear();
        roomUsers.add(local);
        for (String user : EngineSettings.get(prefix + "users", "").split(",")) {
            String[] parts = user.trim().split(":");
            if (parts.length < 2) {
                continue;
            }
            RoomUserInfo remote = new RoomUserInfo();
            remote.userId = Long.parseLong(parts[0].trim());
            remote.userName = parts[1].trim();
            remote.role = parts.length > 2 ? parts[2].trim() : RoomUserInfo.ROLE_ATTENDEE;
            roomUsers.add(remote);
        }
        micMuted = false;
        cameraEnabled = true;
        previewing = false;
        local.videoDone = roomConfig.isEnableVideo != RoomConfig.STATE_DONE;
        currentRoomInfo = info;
        // 进入会议室后开始采集和播放；正常退出前记为非正常退出
        audioPlaying = true;
        AudioDevice.getInstance().startCapture();
        ConfConfig.getInstance().setExitNormalOnMeetingRoom(false);
        return 0;
    }

    public synchronized void exitRoom() {
        if (currentRoomInfo == null) {
            return;
        }
        currentRoomInfo = null;
        roomUsers.clear();
        getLocalUser().role = RoomUserInfo.ROLE_ATTENDEE;
        serverRecording = false;
        serverRecordUserId = 0;
        previewing = false;
        audioPlaying = false;
        AudioDevice.getInstance().stopCapture();
        ConfConfig.getInstance().setExitNormalOnMeetingRoom(true);
        // 离开会议室时引擎关闭所有白板
        if (whiteBroadNotify != null) {
            whiteBroadNotify.onCloseAllWB();
        }
    }

    /**
     * 重置引擎：离开会议室，重新读设置文件（本地用户、会议室），清空登录参数、验证码和在线请求的结果。
     * 注册的白板回调和在线请求的代理保留（它们属于进程）。
     */
    public void reset() {
        exitRoom();
        synchronized (this) {
            EngineSettings.reload();
            localUser = null;
            micMuted = false;
            cameraEnabled = true;
            wndState = new RoomWndState();
            roomConfig = new RoomConfig();
        }
        AudioDevice.getInstance().stopCapture();
        ConfConfig.getInstance().reset();
        OnlineManager.getInstance().clearResults();
    }

    /**
     * 当前会议室信息；不在会议室时为 null。
     */
    public RoomInfo getCurrentRoomInfo() {
        return currentRoomInfo;
    }

    public RoomConfig getCurrentRoomConfig() {
        return roomConfig;
    }

    /**
     * 会议室的用户（本地用户在第一个）；不在会议室时为空。
     */
    public List<RoomUserInfo> getRoomUsers() {
        return new ArrayList<>(roomUsers);
    }

    public void setAudioPlayState(boolean play) {
        audioPlaying = play;
    }

    public void startAudioCapture() {
        AudioDevice.getInstance().startCapture();
    }

    public boolean isLocalMicMuted() {
        return micMuted;
    }

    public void setLocalMicMuted(boolean muted) {
        micMuted = muted;
    }

    public boolean isLocalCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * 禁用摄像头同时关闭本地预览，本地视频不可用。
     */
    public synchronized void enableLocalCamera(boolean enable) {
        cameraEnabled = enable;
        if (!enable) {
            previewing = false;
        }
        getLocalUser().videoDone = !enable || roomConfig.isEnableVideo != RoomConfig.STATE_DONE;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * 本地视频不可用时不能预览。
     */
    public synchronized void startPreview() {
        previewing = !getLocalUser().videoDone;
    }

    public void closePreview() {
        previewing = false;
    }

    public RoomWndState.SplitStyle getSplitStyle() {
        return wndState.splitStyle;
    }

    /**
     * 视频布局：wndMode 回到视频，分屏为 splitStyle。
     */
    public synchronized void setVideoLayout(RoomWndState.SplitStyle splitStyle) {
        roomConfig.wndMode = 0;
        wndState.splitStyle = splitStyle;
    }

    /**
     * 数据（白板）布局：wndMode 为 WNDMODE_DATA，分屏为 splitStyle（null 保持）。
     */
    public synchronized void setDataLayout(RoomWndState.SplitStyle splitStyle) {
        roomConfig.wndMode = RoomConfig.WNDMODE_DATA;
        if (splitStyle != null) {
            wndState.splitStyle = splitStyle;
        }
    }

    /**
     * 申请管理员：0 成功，本地用户成为管理员；否则 8471（不允许申请）、8468（密码错误），不在会议室 -1。
     */
    public synchronized int applyManager(String password) {
        if (currentRoomInfo == null) {
            return -1;
        }
        if (!allowApplyManager) {
            return APPLY_MANAGER_UNALLOWED;
        }
        if (!managerPassword.equals(password)) {
            return APPLY_MANAGER_PASSWORD_ERROR;
        }
        getLocalUser().role = RoomUserInfo.ROLE_MANAGER;
        return 0;
    }

    /**
     * 放弃管理员：本地用户回到参会者；本来不是管理员时返回 false。
     */
    public synchronized boolean abandonManager() {
        RoomUserInfo local = getLocalUser();
        if (currentRoomInfo == null || !RoomUserInfo.ROLE_MANAGER.equals(local.role)) {
            return false;
        }
        local.role = RoomUserInfo.ROLE_ATTENDEE;
        return true;
    }

    /**
     * 语音激励：0 成功；-2 本地角色没有 VOICE_MOTIVATION 权限；-1 不在会议室。
     */
    public synchronized int enableVoiceMotivation(boolean enable) {
        if (currentRoomInfo == null) {
            return -1;
        }
        if (!hasPermission(getLocalUser().userId, RolePermission.VOICE_MOTIVATION)) {
            return -2;
        }
        currentRoomInfo.isEnableVoiceMotivation = (byte) (enable ? 1 : 0);
        return 0;
    }

    /**
     * 云录制。code 2 开始，0 停止；userId 是调用者所知的开始录制的用户。
     * 0 成功；-2 本地角色没有 SERVER_RECORD 权限；-3 不能开始（会议室不允许，或别人在录制）或不能停止
     * （录制不是本地用户开始的）；-1 不在会议室或 code 不对。
     */
    public synchronized int serverRecord(int code, long userId) {
        if (currentRoomInfo == null || (code != 0 && code != 2)) {
            return -1;
        }
        long localId = getLocalUser().userId;
        if (!hasPermission(localId, RolePermission.SERVER_RECORD)) {
            return -2;
        }
        if (code == 2) {
            if (currentRoomInfo.isEnableServerRecord == 0 || (serverRecording && serverRecordUserId != localId)) {
                return -3;
            }
            serverRecording = true;
            serverRecordUserId = localId;
        } else if (serverRecording) {
            if (serverRecordUserId != localId || userId != serverRecordUserId) {
                return -3;
            }
            serverRecording = false;
            serverRecordUserId = 0;
        }
        return 0;
    }

    public boolean isServerRecording() {
        return serverRecording;
    }

    public long getServerRecordUserId() {
        return serverRecordUserId;
    }

    public void setMultiWhiteBroadNotify(MultiWhiteBroadNotify notify) {
        whiteBroadNotify = notify;
    }

    /**
     * 原生一侧通过注册的回调送出白板事件。
     */
    public MultiWhiteBroadNotify getMultiWhiteBroadNotify() {
        return whiteBroadNotify;
    }

    /**
     * 本地用户：不在会议室时是设置里的本地身份（engine.localUserId / engine.localUserName）。
     */
    synchronized RoomUserInfo getLocalUser() {
        if (localUser == null) {
            localUser = new RoomUserInfo();
            localUser.userId = Long.parseLong(EngineSettings.get("engine.localUserId", "10001"));
            localUser.userName = EngineSettings.get("engine.localUserName", "Android User");
        }
        return localUser;
    }

    synchronized boolean hasPermission(long userId, RolePermission permission) {
        for (RoomUserInfo user : roomUsers) {
            if (user.userId == userId) {
                return rolePermissions(user.role).contains(permission);
            }
        }
        return false;
    }

    private Set<RolePermission> rolePermissions(String role) {
        Set<RolePermission> permissions = EnumSet.noneOf(RolePermission.class);
        String list = EngineSettings.get("room." + currentRoomInfo.roomId + ".role." + role);
        if (list == null) {
            list = EngineSettings.get("role." + role, "");
        }
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                permissions.add(RolePermission.valueOf(name.trim()));
            }
        }
        return permissions;
    }
}
