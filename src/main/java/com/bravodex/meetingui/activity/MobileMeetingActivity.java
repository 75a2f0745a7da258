/*
 * Runs a meeting screen: onCreate initialises the meeting module, enters the room whose id comes
 * in the ROOM_ARG bundle and, only if that succeeds, attaches a MeetingLifecycle observer, shows
 * the room title and tells UiEntrance the meeting is shown and started. The more menu is rebuilt
 * on each tap from the current conference data, and this activity is its quit listener: quitting
 * exits the room, notifies the end and finishes. When the activity finishes by any other path
 * while ConfDataContainer still reports a current room, onDestroy exits the room and notifies the
 * end the same way.
 */
package com.bravodex.meetingui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.container.MeetingMoreMenuContainer;
import com.bravodex.meetingui.meeting.MeetingLifecycle;
import com.bravodex.meetingui.utils.ToastUtils;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.IMeetingModel;

/**
 * 会议界面：进入 ROOM_ARG 指定的会议室，显示会议名称（没有时显示会议号），"更多"打开会议菜单。
 * 菜单的退出监听离开会议室并关闭界面；其他方式关闭（返回键等）时同样离开。界面自己处理转屏，会议室不变。
 */
public class MobileMeetingActivity extends AppCompatActivity implements MeetingMoreMenuContainer.QuitMeetingListener {

    private IMeetingModel meetingModel;
    private MeetingMoreMenuContainer meetingMoreMenuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_meeting);

        MeetingModule.getInstance().init(getApplicationContext());
        meetingModel = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // ROOM_ARG must be present, since getString is called on the returned bundle without a
        // null check.
        Bundle roomArg = getIntent().getBundleExtra("ROOM_ARG");
        // 会议室不存在时提示并关闭
        if (meetingModel.enterRoom(roomArg.getString("ROOM_ID")) != 0) {
            ToastUtils.shortToast(this, R.string.meetingui_enter_room_failed);
            finish();
            return;
        }
        // Added only after a successful enter, so a failed enter never starts MeetingLifecycle.
        getLifecycle().addObserver(new MeetingLifecycle(this));

        MeetingInfo meetingInfo = MeetingModule.getInstance().getMeetingInfo();
        TextView tvRoomName = findViewById(R.id.tv_room_name);
        // Falls back to the id when the name is null or empty; for example, no name and id 123
        // shows 123.
        tvRoomName.setText(TextUtils.isEmpty(meetingInfo.getRoomName()) ? meetingInfo.getRoomId() : meetingInfo.getRoomName());
        findViewById(R.id.tv_more).setOnClickListener(v -> showMoreMenu());

        // The shown flag is set before the start notice, so anything reacting to the start already
        // sees the meeting as shown.
        UiEntrance.getInstance().setMeetingShow(true);
        UiEntrance.getInstance().notifyMeetingStart();
    }

    /**
     * 每次打开都按当前会议状态新建菜单
     */
    private void showMoreMenu() {
        // Closes and recycles any earlier menu first, so at most one menu instance is open and
        // referenced at a time.
        recycleMoreMenu();
        Intent intent = getIntent();
        ConfDataContainer confDataContainer = ConfDataContainer.getInstance();
        // UiEntrance 只传 NEUTRAL，没有 IXRODOR
        meetingMoreMenuContainer = new MeetingMoreMenuContainer(this, intent.getBooleanExtra("NEUTRAL", false),
                false, confDataContainer.getServerRecordUserId(),
                confDataContainer.isServerRecording());
        meetingMoreMenuContainer.setQuitMeetingListener(this);
        // setContentView binds the builder to the menu view, and show() first closes every popup
        // that builder already shows.
        meetingMoreMenuContainer.getView().getPopupWindowBuilder()
                .setContentView(meetingMoreMenuContainer.getView())
                .show();
    }

    private void recycleMoreMenu() {
        if (meetingMoreMenuContainer != null) {
            meetingMoreMenuContainer.getView().getPopupWindowBuilder().dismissDialog();
            meetingMoreMenuContainer.recycle();
            meetingMoreMenuContainer = null;
        }
    }

    @Override
    public void onQuitMeetingListener() {
        // The room is left before the end notice and before finish, so onDestroy later only resets
        // the shown flag unless a current room is still reported.
        meetingModel.exitRoom();
        UiEntrance.getInstance().notifyMeetingEnd();
        finish();
    }

    /**
     * 转屏时把方向交给打开的菜单
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to adjust when no menu has been opened or it was recycled.
        if (meetingMoreMenuContainer == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            meetingMoreMenuContainer.onLandState();
        } else {
            meetingMoreMenuContainer.onScreenState();
        }
    }

    @Override
    protected void onDestroy() {
        // The menu popup is dismissed and recycled before the activity goes away.
        recycleMoreMenu();
        // 还在会议室里就关闭（不是菜单的退出）：像菜单的退出一样离开
        if (isFinishing() && ConfDataContainer.getInstance().getCurrentRoomInfo() != null) {
            meetingModel.exitRoom();
            UiEntrance.getInstance().notifyMeetingEnd();
        }
        // Runs on every destroy, including after a failed enter where onCreate never set the flag
        // to true.
        UiEntrance.getInstance().setMeetingShow(false);
        super.onDestroy();
    }
}
