/*
 * Robolectric tests drive the meeting "more" menu and the sharing tips dialog against the engine
 * singleton's room state. The engine is reset before and after each test. Helpers enter a room by
 * building MobileMeetingActivity with a room id, open popups and click views, then drain the main
 * looper so that posted updates land before assertions. The tests cover menu toggles reaching the
 * engine, manager applications passing or failing by password and room, cloud recording and voice
 * incentive rights, and the tips dialog's five-second countdown.
 */
package com.bravodex.meetingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.container.MeetingMoreMenuContainer;
import com.bravodex.meetingui.dialog.SharingTipsDialog;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议"更多"菜单和共享提示对话框 (issue 9)，经过会议层和引擎替身的会议室状态
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMoreMenuTest {

    /**
     * The engine singleton outlives each test, which is why setUp and tearDown reset it.
     */
    private final ConfDataContainer engine = ConfDataContainer.getInstance();
    /**
     * Records listener calls in order, so a test can compare whole sequences such as "[start,
     * end]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Without this reset, room, mute, manager or recording state from an earlier test would
        // leak into this one.
        engine.reset();
    }

    @After
    public void tearDown() {
        // Runs pending main-thread work first, so nothing posted by the test fires after the
        // listener is cleared and the engine is reset.
        idle();
        // UiEntrance is a singleton; clearing its listener stops later tests appending to this
        // test's list.
        UiEntrance.getInstance().setMeetingListener(null);
        engine.reset();
    }

    private static void idle() {
        // Runs every task already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes the room id inside a bundle under "ROOM_ARG", as the activity expects. setup runs
     * create, start and resume, so the room is entered before this returns.
     */
    private MobileMeetingActivity enter(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_ID", roomId);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MobileMeetingActivity.class).putExtra("ROOM_ARG", bundle);
        return Robolectric.buildActivity(MobileMeetingActivity.class, intent).setup().get();
    }

    /** The content of the popup shown last. */
    private static View popup() {
        // Only the newest popup is reachable, so call this right after the click that opens the
        // wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets posted view updates land before the next assertion.
        idle();
    }

    private static void applyManager(View menu, String password) {
        click(menu, R.id.tv_apply_manager);
        // The password popup opened by the click is now the latest popup, so the same helper finds
        // it.
        View passwordView = popup();
        ((EditText) passwordView.findViewById(R.id.et_manager_password)).setText(password);
        click(passwordView, R.id.tv_password_confirm);
    }

    private static boolean isManager() {
        // Asks through the meeting module's user model, so the answer reflects the engine's
        // current local user.
        return ((IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL")).getLocalUser().isManager();
    }

    /** Builds the menu the way MobileMeetingActivity does and shows it: its view posts its updates. */
    private MeetingMoreMenuContainer showMenu(MobileMeetingActivity activity) {
        // The two false flags and the engine's recording user and state mirror what the activity
        // passes.
        MeetingMoreMenuContainer container = new MeetingMoreMenuContainer(activity, false, false,
                engine.getServerRecordUserId(), engine.isServerRecording());
        container.getView().getPopupWindowBuilder().setContentView(container.getView()).show();
        // The menu's view posts its updates, so the looper must run before any box is read.
        idle();
        return container;
    }

    private static CheckBox box(MeetingMoreMenuContainer container, int id) {
        return container.getView().findViewById(id);
    }

    @Test
    public void menuTogglesAppliesForManagerAndFinishesTheMeeting() {
        UiEntrance.getInstance().setMeetingListener(new MeetingListener() {
            public void onMeetingStart() {
                events.add("start");
            }

            public View onGetMeetingInfoWebView(Context context, long roomId) {
                return null;
            }

            public boolean onIsShowMeetingInfoWebView() {
                return false;
            }

            public void onMeetingEnd() {
                events.add("end");
            }
        });
        MobileMeetingActivity activity = enter("1001");
        click(activity.getWindow().getDecorView(), R.id.tv_more);
        View menu = popup();
        // The mic box starts checked while the mic is open.
        assertTrue(((CheckBox) menu.findViewById(R.id.cb_select_mic)).isChecked());
        // The cloud recording row stays hidden while the local user is not manager.
        assertEquals(View.GONE, menu.findViewById(R.id.rl_cloud_rc).getVisibility());

        // 开关到达会议室状态
        click(menu, R.id.tv_enable_mic);
        assertTrue(engine.isLocalMicMuted());

        // 密码错误
        applyManager(menu, "000000");
        // In room 1001 "000000" is rejected, the user stays non-manager and the end-meeting row
        // stays invisible.
        assertEquals("Wrong manager password", ShadowToast.getTextOfLatestToast());
        assertFalse(isManager());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.rl_exit_meeting).getVisibility());

        // 密码正确：文字、结束会议项和云录制项随身份变化
        applyManager(menu, "123456");
        assertTrue(isManager());
        assertEquals("You are the manager now", ShadowToast.getTextOfLatestToast());
        assertEquals("Give up manager", ((TextView) menu.findViewById(R.id.tv_apply_manager)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_exit_meeting).getVisibility());
        // The menu is opened again and the cloud recording row is checked in the new popup.
        click(activity.getWindow().getDecorView(), R.id.tv_more);
        menu = popup();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_cloud_rc).getVisibility());

        // 结束会议：确认后到达会议界面，离开会议室
        click(menu, R.id.tv_exit_meeting);
        // Confirming ends the meeting: the activity finishes, the engine has no current room, and
        // the listener heard start and end once each.
        click(popup(), R.id.tv_popup_right);
        assertTrue(activity.isFinishing());
        assertNull(engine.getCurrentRoomInfo());
        assertEquals("[start, end]", events.toString());
    }

    @Test
    public void applyingInARoomThatAllowsNoApplyingIsRefused() {
        MeetingMoreMenuContainer container = showMenu(enter("1003"));
        applyManager(container.getView(), "000000");
        assertEquals("This meeting allows no applying for manager", ShadowToast.getTextOfLatestToast());
        assertFalse(isManager());
    }

    @Test
    public void sharingTipsCountDownFiveSecondsThenEnableShare() {
        // A plain FragmentActivity hosts the dialog, so no meeting state is involved.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharingTipsDialog dialog = new SharingTipsDialog();
        dialog.setInteractionListener(new SharingTipsDialog.InteractionListener() {
            public void onShareBtnClick() {
                events.add("share");
            }

            public void onCloseBtnClick() {
                events.add("close");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "tips");
        idle();
        TextView share = dialog.getDialog().findViewById(R.id.tv_share);
        assertFalse(share.isEnabled());
        // The share button starts disabled and shows the count in parentheses.
        assertEquals("Continue sharing(5)", share.getText().toString());

        // idleFor advances the looper clock by five seconds, which finishes the countdown, enables
        // the button and drops the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(share.isEnabled());
        assertEquals("Continue sharing", share.getText().toString());
        share.performClick();
        dialog.getDialog().findViewById(R.id.tv_close).performClick();
        idle();
        assertNull(dialog.getDialog());
        // Share and close reach the listener in click order, and the dialog is dismissed after
        // close.
        assertEquals("[share, close]", events.toString());
    }

    @Test
    public void cloudRecordingWithoutTheRightHidesTheItem() {
        MeetingMoreMenuContainer container = showMenu(enter("1001"));
        click(container.getView(), R.id.tv_cloud_rc);
        assertEquals("You have no right to record in the cloud", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, container.getView().findViewById(R.id.rl_cloud_rc).getVisibility());
        assertFalse(engine.isServerRecording());
    }

    @Test
    public void stoppingAnotherUsersRecordingFlipsTheBoxBack() {
        MeetingMoreMenuContainer container = showMenu(enter("1002"));
        assertEquals(View.VISIBLE, container.getView().findViewById(R.id.rl_cloud_rc).getVisibility());
        assertTrue(box(container, R.id.cb_cloud_rc).isChecked());
        click(container.getView(), R.id.tv_cloud_rc);
        assertEquals("Only the user who started the cloud recording may change it", ShadowToast.getTextOfLatestToast());
        // The refused click leaves the box checked and the recorder unchanged.
        assertTrue(box(container, R.id.cb_cloud_rc).isChecked());
        assertEquals(20001, engine.getServerRecordUserId());
    }

    @Test
    public void incentiveOnAtStartSkipsTheFirstCallThenNeedsTheRight() {
        MeetingMoreMenuContainer container = showMenu(enter("1002"));
        // 初始化时的勾选不调用模型：没有权限也没有提示
        assertTrue(box(container, R.id.cb_select_stimulate).isChecked());
        assertNull(ShadowToast.getLatestToast());

        // A real click by a non-manager is refused: toast shown, box still checked, engine flag
        // still 1.
        click(container.getView(), R.id.tv_voice_stimulate);
        assertEquals("Only the manager may do this", ShadowToast.getTextOfLatestToast());
        assertTrue(box(container, R.id.cb_select_stimulate).isChecked());
        assertEquals(1, engine.getCurrentRoomInfo().isEnableVoiceMotivation);
    }

    @Test
    public void menuOpensWithoutRoomInfo_incentiveOff() {
        MobileMeetingActivity activity = enter("1002");
        engine.exitRoom();
        click(activity.getWindow().getDecorView(), R.id.tv_more);
        assertFalse(((CheckBox) popup().findViewById(R.id.cb_select_stimulate)).isChecked());
    }

    @Test
    public void recordingIsEnabledOnlyForTheUserWhoStartedIt() {
        // The manager role is taken directly through the user model before the menu is built.
        MobileMeetingActivity activity = enter("1001");
        ((IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL")).applyToBeManager("123456");
        MeetingMoreMenuContainer container = showMenu(activity);
        click(container.getView(), R.id.tv_cloud_rc);
        assertTrue(engine.isServerRecording());
        assertTrue(box(container, R.id.cb_cloud_rc).isChecked());
        assertTrue(box(container, R.id.cb_cloud_rc).isEnabled());

        // A recording started by another user disables the box; a stop with user 0 enables it
        // again and unchecks it. Idling is needed because the container posts these view changes.
        container.onCloudRecordStateChanged(true, 20001);
        idle();
        assertFalse(box(container, R.id.cb_cloud_rc).isEnabled());
        container.onCloudRecordStateChanged(false, 0);
        idle();
        assertTrue(box(container, R.id.cb_cloud_rc).isEnabled());
        assertFalse(box(container, R.id.cb_cloud_rc).isChecked());
    }
}
