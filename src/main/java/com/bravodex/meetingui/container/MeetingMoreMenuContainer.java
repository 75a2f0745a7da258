/*
 * Drives the meeting "more" menu view. The constructor builds a MeetingMoreMenuView, registers
 * itself as its listener, and seeds the view from models fetched through
 * MeetingModule.queryInterface and from the current RoomInfo. The seeded state covers the camera,
 * mic, stimulate and video preview checkboxes, the manager text and exit item, the audio-meeting
 * state and cloud recording. View callbacks either open popups and dialogs, or forward toggles to
 * the audio, camera, video and meeting models and then notify an optional multimedia-disable
 * listener. Manager changes arrive through the user-model listener, and cloud-record changes
 * through MeetingModelListener; both refresh the view. recycle() unregisters both listeners and
 * nulls view and proxy, so no other method should run after it.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.attendee.AttendeeView;
import com.bravodex.meetingui.container.interfaces.IMeetingMoreMenuListener;
import com.bravodex.meetingui.container.interfaces.IMeetingMultimediaDisableListener;
import com.bravodex.meetingui.layout.LayoutPickerView;
import com.bravodex.meetingui.settings.SettingsFragmentDialog;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.InvitationOptionsView;
import com.bravodex.meetingui.widget.ManagerPasswordView;
import com.bravodex.meetingui.widget.MeetingMoreMenuView;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

public class MeetingMoreMenuContainer extends BaseContainer<MeetingMoreMenuView>
        implements IMeetingMoreMenuListener,
        MeetingQuitContainer.MeetingQuitContainerListener,
        ManagerPasswordView.ManagerPasswordViewListener,
        MeetingModelListener {
    private static final String TAG = MeetingMoreMenuContainer.class.getSimpleName();
    /**
     * Id of the user who started cloud recording. It is compared with the local user id in
     * isStartServerRcLocalUser, replaced by onCloudRecordStateChanged and reset to 0 on error -2.
     */
    private long startServerRcUserID;
    /**
     * isServerRecording mirrors the current cloud-record state. isEnableServerRecord comes from
     * RoomInfo, gates hasServerRcPermission, and stays false when there is no room info.
     */
    private boolean isServerRecording, isEnableServerRecord;
    /**
     * isNeutral and isIxrodor are only passed to the settings dialog, under the keys "NEUTRAL" and
     * "IXRODOR".
     */
    private boolean isNeutral;
    private boolean isIxrodor;
    /**
     * Cached in initData and used by enableCloudRecording and recycle; enableStimulateListener
     * looks up its own instance instead.
     */
    private IMeetingModel meetingModel;

    /**
     * Holds the most recently opened chat so that orientation changes and recycle reach it; each
     * chat click replaces it.
     */
    private MeetingChatContainer meetingChatContainer;
    private InvitationOptionsMenu invitationOptionsMenu;
    private QuitMeetingListener quitMeetingListener;
    //初始化时已开启的激励
    private boolean isInitStimulate;

    /**
     * 用于处理禁用事件监听器
     */
    private IMeetingMultimediaDisableListener meetingMultimediaDisableListener;

    /**
     * MeetingModule singleton. recycle sets it to null, after which getUserModel returns null.
     */
    private MeetingModule proxy;
    /**
     * Subscribes only to manager-changed and apply-manager events, delivered on the main thread.
     * It is added in initData and removed in recycle.
     */
    private final UserModelListenerImpl listener = new UserModelListenerImpl(UserModelListenerImpl.MASK_MANAGER_CHANGED | UserModelListenerImpl.MASK_APPLY_MANAGER, UserModelListenerImpl.ThreadMode.MAIN) {

        // Result codes compared in onApplyManagerDefeated. The first leaves the password popup
        // open for a retry, and the second closes it.
        static final int PASSWORD_ERROR_CODE = 8468;
        static final int UNALLOWED_ERROR_CODE = 8471;
        static final int CANCEL_MANAGER = 2;
        static final int APPLY_SUCCESSFUL = 3;

        // Reacts only when mask equals MASK_MANAGER_CHANGED exactly and the user is the local
        // user. It then swaps the manager text and the exit item visibility, and rechecks
        // cloud-record permission, because that check is made per user id.
        @Override
        public void onUserChanged(int mask, BaseUser user) {

            // 管理员身份变化
            if ((mask == MASK_MANAGER_CHANGED) && (user != null)) {

                IUserModel userModel = getUserModel();
                // Null once proxy has been cleared by recycle.
                if (userModel == null) {
                    return;
                }

                BaseUser localUser = userModel.getLocalUser();
                //改变本地用户
                if (user.getUserId() == localUser.getUserId()) {
                    Utils.logD("是否是管理员:" + localUser + "  -->" + localUser.isManager());
                    if (user.isManager()) {
                        ToastUtils.shortToast(context, R.string.meetingui_manager_succeed);
                        //管理员身份
                        view.setManagerViewText(R.string.meetingui_abandon_manager);
                        //显示开始结束会议的菜单项
                        view.setExitMeetingViewShowState(true);
                    } else {
                        ToastUtils.shortToast(context, R.string.meetingui_manager_cancel);
                        //非管理员身份
                        view.setManagerViewText(R.string.meetingui_apply_manager);
                        //隐藏开始结束会议的菜单项
                        view.setExitMeetingViewShowState(false);
                    }
                    //更新云录制权限
                    onServerRcPermissionChanged();
                }
            }
        }

        // Only the not-allowed code closes the popup; a wrong password keeps it open. Any other
        // result code produces no feedback here.
        @Override
        public void onApplyManagerDefeated(int userId, int resultCode) {
            Utils.logD("申请管理员失败:" + userId);
            //           不允许申请管理员
            if (resultCode == UNALLOWED_ERROR_CODE) {
                ToastUtils.shortToast(context, R.string.meetingui_apply_manager_denied);
                // 关闭弹窗
                getView().getPopupWindowBuilder().dismissDialog();
            }//密码错误
            else if (resultCode == PASSWORD_ERROR_CODE) {
                ToastUtils.shortToast(context, R.string.meetingui_manager_pwd_wrong);
            }
        }
    };

    /**
     * Order matters: proxy and view must exist before initData writes to them, and
     * initServerRcData reads the recording fields assigned just above.
     */
    public MeetingMoreMenuContainer(Context context, boolean isNeutral, boolean isIxrodor, long startServerRcUserID, boolean isServerRecording) {
        super(context);
        this.isNeutral = isNeutral;
        this.isIxrodor = isIxrodor;
        this.isServerRecording = isServerRecording;
        this.startServerRcUserID = startServerRcUserID;
        proxy = MeetingModule.getInstance();
        view = new MeetingMoreMenuView(context);
        view.setIMeetingMoreMenuContainerListener(this);
        initData();
        initServerRcData();
    }

    private void initData() {
        ICameraModel cameraModel = (ICameraModel) proxy.queryInterface("CAMERA_MODEL");
        //初始化摄像头
        boolean isEnableLocalCamera = cameraModel.isEnableLocalCamera();
        // The camera box shows the enabled state directly, while the mic box below shows the
        // inverse of the disabled flag.
        view.setCameraCheckBoxState(isEnableLocalCamera);
        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        //初始化麦克风
        boolean isDisableLocalMic = audioModel.isDisableLocalMic();
        //设置麦克风选中状态未false麦克风禁用
        view.setMicCheckBoxState(!isDisableLocalMic);

        //初始化激励
        if (isEnableVoice()) {
            isInitStimulate = true;
            view.setStimulateCheckBoxState(true);
        }

        IUserModel userModel = getUserModel();
        // Registration paired with removeListener in recycle.
        userModel.addListener(listener);
        BaseUser localUser = userModel.getLocalUser();
        //判断是否是管理员
        boolean manager = localUser.isManager();

        if (manager) {
            //管理员身份
            view.setManagerViewText(R.string.meetingui_abandon_manager);
            //显示开始结束会议的菜单项
            view.setExitMeetingViewShowState(true);
        } else {
            //非管理员身份
            view.setManagerViewText(R.string.meetingui_apply_manager);
            //隐藏开始结束会议的菜单项
            view.setExitMeetingViewShowState(false);
        }

        IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");
        //获取是否启用了本地视频预览的标志
        boolean enabledPreview = videoModel.isEnabledPreview();
        Utils.logD("是否启用视频预览：" + enabledPreview);
        //设置是否选中,取反
        view.setVideoCheckBoxState(!localUser.isVideoDone() && enabledPreview);
        //是否是语音会议
        // Without a room there is no meeting info: not an audio meeting.
        MeetingInfo meetingInfo = proxy.getMeetingInfo();
        boolean isAudioMeeting = meetingInfo != null && meetingInfo.isAudioMeeting();
        view.isAudioMeetingState(isAudioMeeting);

        // Registering here makes onCloudRecordStateChanged receive live updates; recycle removes
        // the registration.
        meetingModel = (IMeetingModel) proxy.queryInterface("MEETING_MODEL");
        meetingModel.addMeetingModelListener(this);
    }

    @Override
    public void onClickChangeLayoutItemListener() {
        Utils.logD("onClickChangeLayoutItemListener");
        // Each click builds a fresh view and loads it into the shared popup builder; the attendee,
        // invitation and chat items work the same way.
        LayoutPickerView layoutPickerView = new LayoutPickerView(context);
        view.getPopupWindowBuilder()
                .setContentView(layoutPickerView)
                .show();
    }

    @Override
    public void onClickAttendeeItemListener() {
        Utils.logD("onClickAttendeeItemListener");
        AttendeeView attendeeView = new AttendeeView(context);
        view.getPopupWindowBuilder()
                .setContentView(attendeeView)
                .show();
    }

    @Override
    public void onClickInvitationItemListener() {
        Utils.logD("onClickInvitationItemListener");
        InvitationOptionsView invitationOptionsView = new InvitationOptionsView(context);
        view.getPopupWindowBuilder()
                .setContentView(invitationOptionsView)
                .show();
    }

    @Override
    public void onClickChatItemListener() {
        // Stored so that onLandState, onScreenState and recycle reach the chat that was opened
        // last.
        meetingChatContainer = new MeetingChatContainer(context);
        view.getPopupWindowBuilder()
                .setContentView(meetingChatContainer.getView())
                .show();
    }

    @Override
    public void onClickApplyManagerListener() {
        // A manager gets the abandon popup shown through coverageShow; anyone else gets the
        // password popup, with this class receiving its confirm and cancel callbacks.
        if (getUserModel().getLocalUser().isManager()) {
            MeetingAbandonManagerContainer meetingAbandonManagerContainer = new MeetingAbandonManagerContainer(context);
            getView().getPopupWindowBuilder()
                    .setContentView(meetingAbandonManagerContainer.getView())
                    .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                    .coverageShow();
        } else {
            // This local variable shadows the field, so the popup is reached through getView().
            ManagerPasswordView view = new ManagerPasswordView(context);
            view.setManagerPasswordViewListener(this);
            getView().getPopupWindowBuilder()
                    .setContentView(view)
                    .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                    .show();
        }
    }

    @Override
    public void onClickSettingListener() {
        SettingsFragmentDialog settingsFragmentDialog = new SettingsFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEUTRAL", isNeutral);
        bundle.putBoolean("IXRODOR", isIxrodor);
        settingsFragmentDialog.setArguments(bundle);
        // The cast requires context to be a FragmentActivity; any other Context throws
        // ClassCastException.
        settingsFragmentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "settings");

    }

    @Override
    public void onClickFinishMeetingListener() {
        MeetingQuitContainer container = new MeetingQuitContainer(context);
        //设置退出监听器
        container.setMeetingQuitContainerListener(this);
        getView().getPopupWindowBuilder()
                .setContentView(container.getView())
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .setDuration(100)
                .show();
    }

    @Override
    public boolean dealDisableMicListener(boolean isChecked) {
        //开关禁用事件操作
        IAudioModel audioModel = (IAudioModel) proxy.queryInterface("AUDIO_MODEL");
        // A checked box means the mic is on, so mute is the inverse. The listener receives the
        // disabled flag, and this method always returns true.
        audioModel.setMute(!isChecked);
        //修改禁麦等操作
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onDisableMicListener(!isChecked);
        }
        return true;
    }

    @Override
    public boolean dealDisableCameraListener(boolean isChecked) {
        //开关禁用事件操作
        ICameraModel cameraModel = (ICameraModel) proxy.queryInterface("CAMERA_MODEL");
        // The camera is enabled with the box state, the listener gets the inverse, and this method
        // always returns false.
        cameraModel.enableCamera(isChecked);
        //修改禁用摄像头等操作
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onDisableCameraListener(!isChecked);
        }
        return false;
    }

    @Override
    public void enableVideoPreviewListener(boolean isChecked) {
        //先判断是否可用,不可用则停止关闭
        BaseUser localUser = getUserModel().getLocalUser();
        // When isVideoDone is true, preview cannot be toggled: the box is forced unchecked and the
        // listener is not told.
        if (localUser.isVideoDone()) {
            ToastUtils.shortToast(context, R.string.meeting_not_support_check_local);
            view.setVideoCheckBoxState(false);
            return;
        }
        IVideoModel videoModel = (IVideoModel) proxy.queryInterface("VIDEO_MODEL");

        if (isChecked) {
            Utils.logD("开始视频预览");
            videoModel.startPreviewLocalVideo();
        } else {
            Utils.logD("停止视频预览");
            videoModel.closePreviewLocalVideo();
        }
        if (meetingMultimediaDisableListener != null) {
            meetingMultimediaDisableListener.onVideoPreviewSwitchChangeListener(isChecked);
        }
    }

    /**
     * Returns null after recycle because proxy is null then.
     */
    private IUserModel getUserModel() {
        return proxy == null ? null : (IUserModel) proxy.queryInterface("USER_MODEL");
    }

    @Override
    public void enableStimulateListener(boolean isChecked) {
        //开关别禁用事件操作
        boolean isEnableVoice = isEnableVoice();
        // Trace: the room has the feature on, so initData set isInitStimulate. The first callback
        // re-checks the box and clears the flag without calling the model, and later callbacks go
        // through normally.
        if (isEnableVoice && isInitStimulate) {
            view.setStimulateCheckBoxState(true);
            isInitStimulate = false;
            return;
        }

        //网络不可用则停止操作
        if (!Utils.isNetworkConnected(context)) {
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            //恢复为会议室的激励状态
            view.setStimulateCheckBoxState(isEnableVoice);
            return;
        }

        IMeetingModel meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // Only -2 is handled: it shows a toast and restores the box. Any other result leaves the
        // box as the user set it.
        int result = meetingModel.enableVoiceIncentive(isChecked);
        // -2: 没有权限
        if (result == -2) {
            ToastUtils.shortToast(context, R.string.meetingui_permission_not_permitted_admin);
            view.setStimulateCheckBoxState(isEnableVoice);
        }
    }

    @Override
    public boolean isManager() {
        // Read live from the user model instead of being cached.
        return getUserModel().getLocalUser().isManager();
    }

    @Override
    public void enableCloudRecording(boolean isChecked) {
        if (!Utils.isNetworkConnected(proxy.getContext())) {
            // While offline the box is put back to its state before the tap, and nothing is sent.
            view.setCloudRecordingCheckBoxState(!isChecked);
            ToastUtils.shortToast(context, R.string.meeting_network_disable);
            return;
        }
        // 2: 开始云录制, 0: 停止云录制
        int result = meetingModel.cloudRecord(isChecked ? 2 : 0, startServerRcUserID);
        if (result != 0) {
            checkErrorCode(result);
        }

    }

    public void onServerRcPermissionChanged() {
        // Recomputes visibility from room settings and role permission; onUserChanged and
        // initServerRcData call it.
        view.setServerRcVisibility(hasServerRcPermission());
    }

    /**
     * 判断是否有云录制权限
     */
    private boolean hasServerRcPermission() {
        // True only when the room enables server recording, the user model is available, and
        // RolePermissionEngine grants SERVER_RECORD to the local user id.
        if (isEnableServerRecord) {
            IUserModel userModel = getUserModel();
            if (userModel != null) {
                BaseUser selfUser = userModel.getLocalUser();
                boolean userHasRcPermission = RolePermissionEngine.getInstance().hasPermissions(selfUser.getUserId(), new RolePermission[]{RolePermission.SERVER_RECORD});
                com.bravodex.meetingui.Log.i(TAG, "userHasRcPermission:" + userHasRcPermission);
                return userHasRcPermission;
            }
        }
        return false;
    }

    public boolean isStartServerRcLocalUser() {
        BaseUser selfUser = getUserModel().getLocalUser();
        // False after error -2 has reset the starter id to 0, unless the local user id is 0.
        return startServerRcUserID == selfUser.getUserId();
    }


    public void setMeetingMultimediaDisableListener(IMeetingMultimediaDisableListener meetingMultimediaDisableListener) {
        this.meetingMultimediaDisableListener = meetingMultimediaDisableListener;
    }

    private boolean isEnableVoice() {
        // Only the value 1 counts as enabled; any other value, or no room info, is off.
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        return roomInfo != null && roomInfo.isEnableVoiceMotivation == 1;
    }

    @Override
    public void onQuitMeetingAndFinishActivityListener() {
        // Forwards the quit event from MeetingQuitContainer to the outer listener, if one has been
        // set.
        if (quitMeetingListener != null) {
            quitMeetingListener.onQuitMeetingListener();
        }
    }

    public void setQuitMeetingListener(QuitMeetingListener quitMeetingListener) {
        this.quitMeetingListener = quitMeetingListener;
    }

    @Override
    public void onClickConfirmManagerPasswordListener(String password) {
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        // An empty or null password shows a toast and leaves the popup open.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(context, R.string.meetingui_manager_not_empty);
            return;
        }
        // No result is read here; the popup is dismissed right away, and the listener's
        // manager-change and apply-failure callbacks update the view.
        userModel.applyToBeManager(password);
        getView().dismissPopupWindow();
    }

    @Override
    public void onClickCancelManagerPasswordListener() {
        //do nothing
    }


    private void checkErrorCode(int errCode) {
        // -3 flips the box back from its current state, undoing the tap: checked becomes
        // unchecked. -2 clears the starter id and hides the cloud-record item. Every other code
        // unchecks the box.
        switch (errCode) {
            case -3:
                ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission_start);
                view.setCloudRecordingCheckBoxState(!view.getCloudRecordingCheckBoxChecked());
                break;
            case -2:
                startServerRcUserID = 0;
                Utils.logD("没有云录制权限");
                view.setServerRcVisibility(false);
                ToastUtils.shortToast(context, R.string.meetingui_toast_cloud_rc_no_permission);
                break;
            default:
                view.setCloudRecordingCheckBoxState(false);
                break;
        }
    }

    /**
     * While recording, only the user who started it may toggle; otherwise the switch is open to
     * everyone. Example: recording was started by user 7 and the local user is 5, so the box is
     * checked but disabled.
     */
    @Override
    public void onCloudRecordStateChanged(boolean isServerRecord, long userId) {
        startServerRcUserID = userId;
        isServerRecording = isServerRecord;
        com.bravodex.meetingui.Log.i(TAG, "onServerRcStatusChangeNotify:" + isServerRecording);
        if (isServerRecording) {
            if (isStartServerRcLocalUser()) {
                view.setServerRcEnable(true);
            } else {
                //直接禁用了开关
                view.setServerRcEnable(false);
            }
        } else {
            //开放点击权限
            view.setServerRcEnable(true);
        }
        view.setCloudRecordingCheckBoxState(isServerRecord);
    }

    /**
     * 回收当前资源
     */
    @Override
    public void recycle() {
        Utils.logD("移除监听");
        // Listeners are removed before proxy is nulled, because getUserModel needs proxy.
        IUserModel userModel = getUserModel();
        if (userModel != null) {
            userModel.removeListener(listener);
        }
        if (meetingModel != null) {
            meetingModel.removeMeetingModelListener(this);
        }
        if (meetingChatContainer != null) {
            meetingChatContainer.recycle();
            meetingChatContainer = null;
        }
        quitMeetingListener = null;
        meetingMultimediaDisableListener = null;
        invitationOptionsMenu = null;
        // After this, the view is null, so no method that touches it may run.
        view.recycle();
        view = null;
        proxy = null;
    }

    /**
     * The constructor calls it after initData. Any non-zero room flag enables server recording;
     * with no room info, the previous value of the flag is kept.
     */
    public void initServerRcData() {
        //初始化云录制数据
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        if (roomInfo != null) {
            isEnableServerRecord = roomInfo.isEnableServerRecord != 0;
            Log.i(TAG, "init:ServerRecordStatus:" + isServerRecording
                    + ",ServerRecordUserID:" + startServerRcUserID
                    + ",isEnableServerRecord:" + isEnableServerRecord);
        }
        //更新云录制状态
        onCloudRecordStateChanged(isServerRecording, startServerRcUserID);
        //判断是否有云录制权限 更新ui
        onServerRcPermissionChanged();
    }

    public void onLandState() {
        // Only reaches a chat that has already been opened; onScreenState below does the same.
        if (meetingChatContainer != null) {
            meetingChatContainer.onLandState();
        }
    }

    public void onScreenState() {
        if (meetingChatContainer != null) {
            meetingChatContainer.onScreenState();
        }
    }

    /**
     * Implemented by the owner to learn that the user confirmed quitting in the quit popup.
     */
    public interface QuitMeetingListener {
        /**
         * 监听退出会议事件
         */
        void onQuitMeetingListener();
    }
}
