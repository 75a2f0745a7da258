package com.bravodex.meetingui.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.container.interfaces.IMeetingMoreMenuListener;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.bravodex.meetingui.utils.PermissionsPageUtils;
import com.bravodex.meetingui.utils.PopupWindowBuilder;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.chat.ChatManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MeetingMoreMenuView extends BasePopupWindowContentView implements View
        .OnClickListener, ChatManager.UnReadMsgUpdateListener, CompoundButton.OnCheckedChangeListener {

    private IMeetingMoreMenuListener meetingMoreContainerListener;

    private CheckBox enableMicCheckBox, cameraCheckBox, videoCheckBox, stimulateCheckBox,
            serverRcCheckBox;
    private TextView enableServerRcItem; //开启云录制控件
    private TextView chatMark;
    private TextView attenderMark;
    private TextView tvSetting;
    private TextView applyManagerView;

    private RelativeLayout openVideoLayout, voiceStimulateLayout, enableCameraLayout,
            exitMeetingLayout;
    private RelativeLayout serverRcLayout; //云录制布局

    private Context context;
    private Bundle  checkBoxStateBundle;//本地记录checkBox的状态

    private PopupWindowBuilder     popupWindowBuilder;
    private ConstraintLayout       parentContentLayout;

    public MeetingMoreMenuView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MeetingMoreMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        checkBoxStateBundle = new Bundle();
        checkBoxStateBundle.putBoolean(String.valueOf(R.id.cb_select_mic), true);
        LayoutInflater.from(context).inflate(R.layout.meeting_more_menu_layout, this, true);
        parentContentLayout = findViewById(R.id.cl_more_root_layout);
        initView();
        if (!Utils.isPortrait(context)) {
            onLandscapeListener();
        }
        initEvent();
    }

    private void initView() {
        ConstraintLayout view = findViewById(R.id.cl_more_root_layout);
        view.<TextView>findViewById(R.id.tv_change_layout).setOnClickListener(this);

        TextView invitationView = view.findViewById(R.id.tv_invite);
        boolean isHasInvation = UiEntrance.getInstance().hasExternalHolder();
        if (isHasInvation) {
            Utils.updateVisibility(invitationView, View.VISIBLE);
            invitationView.setOnClickListener(this);
        } else {
            Utils.updateVisibility(invitationView, View.GONE);
        }

        view.<TextView>findViewById(R.id.tv_attender).setOnClickListener(this);
        view.<TextView>findViewById(R.id.hst_chat).setOnClickListener(this);
        view.<TextView>findViewById(R.id.tv_enable_mic).setOnClickListener(this);
        enableServerRcItem = view.findViewById(R.id.tv_cloud_rc);
        enableServerRcItem.setOnClickListener(this);
        enableMicCheckBox = view.findViewById(R.id.cb_select_mic);
        recoverCheckBoxState(enableMicCheckBox);
        enableMicCheckBox.setOnCheckedChangeListener(this);
        view.<TextView>findViewById(R.id.tv_enable_camera).setOnClickListener(this);
        cameraCheckBox = view.findViewById(R.id.cb_select_camera);
        recoverCheckBoxState(cameraCheckBox);
        cameraCheckBox.setOnCheckedChangeListener(this);
        view.<TextView>findViewById(R.id.tv_open_video).setOnClickListener(this);
        videoCheckBox = view.findViewById(R.id.cb_select_video);
        recoverCheckBoxState(videoCheckBox);
        videoCheckBox.setOnCheckedChangeListener(this);
        view.<TextView>findViewById(R.id.tv_voice_stimulate).setOnClickListener(this);
        stimulateCheckBox = view.findViewById(R.id.cb_select_stimulate);
        recoverCheckBoxState(stimulateCheckBox);
        stimulateCheckBox.setOnCheckedChangeListener(this);

        serverRcCheckBox = view.findViewById(R.id.cb_cloud_rc);
        recoverCheckBoxState(serverRcCheckBox);
        serverRcCheckBox.setOnCheckedChangeListener(this);

        view.findViewById(R.id.im_close).setOnClickListener(this);

        chatMark = findViewById(R.id.tv_chat_mark);
        attenderMark = findViewById(R.id.tv_attender_mark);
        tvSetting = findViewById(R.id.tv_setting);
        tvSetting.setOnClickListener(this);
        applyManagerView = findViewById(R.id.tv_apply_manager);
        applyManagerView.setOnClickListener(this);
        findViewById(R.id.tv_exit_meeting).setOnClickListener(this);

        enableCameraLayout = findViewById(R.id.rl_enable_camera);
        openVideoLayout = findViewById(R.id.rl_open_video);
        voiceStimulateLayout = findViewById(R.id.rl_voice_stimulate);
        exitMeetingLayout = findViewById(R.id.rl_exit_meeting);
        serverRcLayout = findViewById(R.id.rl_cloud_rc);

        ChatManager.getInstance().setUnReadMsgUpdateListener(this);
        setChatMarkNumber(ChatManager.getInstance().getUnReadMsgNumber());
        if (meetingMoreContainerListener != null) {
            if (meetingMoreContainerListener.isManager()) {
                setManagerViewText(R.string.meetingui_abandon_manager);
            } else {
                setManagerViewText(R.string.meetingui_apply_manager);
            }
        }
        popupWindowBuilder = new PopupWindowBuilder(context);
    }



    public void setMicCheckBoxState(boolean checkState) {
        enableMicCheckBox.setChecked(checkState);
    }

    public void setCameraCheckBoxState(boolean checkState) {
        cameraCheckBox.setChecked(checkState);
    }

    public void setCloudRecordingCheckBoxState(boolean checkState) {
        serverRcCheckBox.setOnCheckedChangeListener(null);
        serverRcCheckBox.setChecked(checkState);
        serverRcCheckBox.setOnCheckedChangeListener(this);
    }

    public boolean getCloudRecordingCheckBoxChecked(){
        return serverRcCheckBox.isChecked();
    }

    public void setVideoCheckBoxState(boolean checkState) {
        videoCheckBox.setChecked(checkState);
    }

    public void setStimulateCheckBoxState(boolean checkState) {
        stimulateCheckBox.setChecked(checkState);
    }

    public void setManagerViewText(int resID) {
        applyManagerView.setText(context.getResources().getString(resID));
    }

    @Override
    public void onClick(View v) {
        if (meetingMoreContainerListener == null) return;
        int id = v.getId();
        if (id == R.id.tv_change_layout) {
            meetingMoreContainerListener.onClickChangeLayoutItemListener();
        } else if (id == R.id.tv_invite) {
            meetingMoreContainerListener.onClickInvitationItemListener();
        } else if (id == R.id.tv_attender) {
            meetingMoreContainerListener.onClickAttendeeItemListener();
        } else if (id == R.id.hst_chat) {
            meetingMoreContainerListener.onClickChatItemListener();
        } else if (id == R.id.tv_enable_mic) {
            changeCheckBoxState(enableMicCheckBox);
        } else if (id == R.id.tv_enable_camera) {
            changeCheckBoxState(cameraCheckBox);
        } else if (id == R.id.tv_open_video) {
            changeCheckBoxState(videoCheckBox);
        } else if (id == R.id.tv_voice_stimulate) {
            changeCheckBoxState(stimulateCheckBox);
        } else if (id == R.id.close_background_view || id == R.id.im_close) {
            dismissPopupWindow();
        } else if (id == R.id.tv_setting) {
            meetingMoreContainerListener.onClickSettingListener();
            dismissPopupWindow();
        } else if (id == R.id.tv_apply_manager) {
            meetingMoreContainerListener.onClickApplyManagerListener();
        } else if (id == R.id.tv_setting) {
            meetingMoreContainerListener.onClickSettingListener();
        } else if (id == R.id.tv_exit_meeting) {
            dismissPopupWindow();
            meetingMoreContainerListener.onClickFinishMeetingListener();
        } else if (id == R.id.tv_cloud_rc) {
            changeCheckBoxState(serverRcCheckBox);
        }
    }

    /**
     * 单个权限申请提示
     */
    @SuppressLint("CheckResult")
    private void showSinglePermissionDialog(String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return;
        }
        GlobalPopupView globalPopupView = new GlobalPopupView(context);
        if (permissionName.equals(Manifest.permission.CAMERA)) {
            globalPopupView.setContentText(R.string.meetingui_open_camera_permission);
            globalPopupView.setTitleText(R.string.meetingui_no_camera_permission);
        } else if (permissionName.equals(Manifest.permission.RECORD_AUDIO)) {
            globalPopupView.setContentText(R.string.meetingui_open_mic_permission);
            globalPopupView.setTitleText(R.string.meetingui_no_mic_permission);
        }
        globalPopupView.setRightButtonText(R.string.meetingui_setting);
        globalPopupView.setGlobalPopupListener(new GlobalPopupView.GlobalPopupListener() {
            @Override
            public void onClickConfirmListener() {
                Activity context = (Activity) MeetingMoreMenuView.this.getContext();
                if (context != null) {
                    new PermissionsPageUtils(context).jumpPermissionPage();
                    globalPopupView.dismissPopupWindow();
                }
            }
        });
        popupWindowBuilder.setContentView(globalPopupView)
                .setAnimationType(PopupWindowBuilder.AnimationType.FADE)
                .setOutsideTouchable(false)
                .show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (meetingMoreContainerListener == null) return;
        int id = buttonView.getId();
        if (id == R.id.cb_select_mic) {
            meetingMoreContainerListener.dealDisableMicListener(isChecked);
        } else if (id == R.id.cb_select_camera) {
            meetingMoreContainerListener.dealDisableCameraListener(isChecked);
        } else if (id == R.id.cb_select_video) {
            boolean permission = PermissionUtils.checkPermissions(getContext(), Manifest.permission.CAMERA);
            IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
            if (isChecked == videoModel.isEnabledPreview()) return;
            if (videoModel.isEnabledPreview() || permission || !videoCheckBox.isChecked()) {
                meetingMoreContainerListener.enableVideoPreviewListener(isChecked);
            } else {
                @SuppressLint("CheckResult") RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(permissionResult -> {
                    if (permissionResult.granted) {
                        //运行权限允许
                        meetingMoreContainerListener.enableVideoPreviewListener(isChecked);
                    } else if (permissionResult.shouldShowRequestPermissionRationale) {
                        //用户拒绝本次权限
                        changeCheckBoxState(videoCheckBox);
                        ToastUtils.shortToast(context, R.string.meetingui_no_camera_permission);
                    } else {
                        //用户拒绝并勾选不再提示
                        changeCheckBoxState(videoCheckBox);
                        showSinglePermissionDialog(Manifest.permission.CAMERA);
                    }
                });
            }
        } else if (id == R.id.cb_select_stimulate) {
            meetingMoreContainerListener.enableStimulateListener(isChecked);
        } else if (id == R.id.cb_cloud_rc) {
            meetingMoreContainerListener.enableCloudRecording(isChecked);
        }
    }

    private void recoverCheckBoxState(CheckBox checkBox) {
        checkBox.setChecked(checkBoxStateBundle.getBoolean(String.valueOf(checkBox.getId())));
    }

    private boolean changeCheckBoxState(CheckBox checkBox) {
        boolean checked = !checkBox.isChecked();
        checkBox.setChecked(checked);
        checkBoxStateBundle.putBoolean(String.valueOf(checkBox.getId()), checked);
        return checked;
    }

    /**
     * 设置事件回调
     */
    public void setIMeetingMoreMenuContainerListener(IMeetingMoreMenuListener
                                                             meetingMoreContainerListener) {
        this.meetingMoreContainerListener = meetingMoreContainerListener;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeListener();
        } else {
            onPortraitListener();
        }
    }

    @Override
    public void onLandscapeListener() {
        ConstraintLayout.LayoutParams params = new Constraints
                .LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout
                .LayoutParams.MATCH_CONSTRAINT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = R.id.guideline_vertical_left;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        parentContentLayout.setLayoutParams(params);
        parentContentLayout.setBackgroundResource(R.drawable.shape_select_shared_right);
    }

    @Override
    public void onPortraitListener() {
        ConstraintLayout.LayoutParams params = new Constraints
                .LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout
                .LayoutParams.MATCH_CONSTRAINT);
        params.topToTop = R.id.guideline_horizontal_top;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        parentContentLayout.setLayoutParams(params);
        parentContentLayout.setBackgroundResource(R.drawable.shape_select_shared_right);
    }

    private void initEvent() {

    }

    /**
     * 设置云录制的功能是否可用
     */
    public void setServerRcEnable(final boolean enable) {

        post(() -> {
            serverRcCheckBox.setEnabled(enable);
            if (enable) {
                enableServerRcItem.setTextColor(getResources().getColor(R.color.color_white));
            } else {
                enableServerRcItem.setTextColor(getResources().getColor(R.color.color_828489));
            }

        });
    }

    /**
     * 设置云录制布局项的可见性
     *
     * @param isVisibility 是否显示 否则隐藏
     */
    public void setServerRcVisibility(boolean isVisibility) {
        post(() -> serverRcLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE));
    }

    /**
     * 设置未读消息数量
     */
    public void setChatMarkNumber(final int unReadCount) {
        post(new Runnable() {
            @Override
            public void run() {
                if (unReadCount == 0) {
                    chatMark.setVisibility(View.GONE);
                    return;
                }
                chatMark.setVisibility(View.VISIBLE);
                String unReadText = "";
                if (unReadCount > 99) {
                    unReadText = "99+";
                } else {
                    unReadText = String.valueOf(unReadCount);
                }
                Utils.logD("当前线程：" + Thread.currentThread().getName());
                chatMark.setText(unReadText);
            }
        });
    }

    /**
     * 设置参会人数量
     */
    public void setAttenderMarkNumber(int attenderNumber) {
        if (attenderNumber == 0) {
            return;
        }
        String unReadText = "";
        if (attenderNumber > 99) {
            unReadText = "99+";
        } else {
            unReadText = String.valueOf(attenderNumber);
        }
        attenderMark.setText(unReadText);
    }

    /**
     * 更新结束会议按钮显示状态
     *
     * @param isShow 显示状态:
     *                true:显示
     *                false:隐藏
     */
    public void setExitMeetingViewShowState(boolean isShow) {
        exitMeetingLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onUnReadMsgUpdateListener(int size) {
        setChatMarkNumber(size);
    }

    @Override
    public void recycle() {
        ChatManager.getInstance().setUnReadMsgUpdateListener(null);
        meetingMoreContainerListener = null;
    }

    public void isAudioMeetingState(boolean isAudioMeeting) {
    }
}
