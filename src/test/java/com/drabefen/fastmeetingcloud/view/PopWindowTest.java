/*
 * Robolectric tests of the popup windows, each shown over a plain Activity. Each test shows a
 * popup, clicks or touches views inside it, and then advances the main looper 150 ms via `idle`,
 * so posted work and the delayed dismiss have run. It then checks `isShowing` and the `events`
 * list. That list collects listener callbacks as strings, and EventBus events as Gson JSON. The
 * layout-popup tests enter a room through MeetingModule and check which of three tick images is
 * visible, both as choices are made and when a new popup reads the room's layout.
 */
package com.drabefen.fastmeetingcloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IMeetingModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 弹出窗口：每个弹窗走一遍点击，然后是布局弹窗的勾选规则
 */
@RunWith(RobolectricTestRunner.class)
public class PopWindowTest {

    private Activity activity;
    /**
     * Filled by the listeners and by `onEvent` in the order they fire; assertions compare the
     * whole list, so both order and count matter.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Calls `reset` on the shared ConfDataContainer singleton before each test, so tests that
        // enter rooms begin from the same container state.
        ConfDataContainer.getInstance().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Lets a dismiss still pending from the last click run before the next test.
        idle();
    }

    /** Runs the click's posted work and the 100 ms delayed dismiss. */
    private static void idle() {
        // 150 ms covers the 100 ms delayed dismiss with room to spare; a shorter step would leave
        // the popup showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private static void click(View content, int id) {
        content.findViewById(id).performClick();
        idle();
    }

    @Subscribe
    public void onEvent(BaseDto dto) {
        // Serialised with Gson so the assertion can compare plain JSON, for example `{"code":213}`
        // for the exit button.
        events.add(new Gson().toJson(dto));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single touch at (1, 1), just inside the view's top-left corner, with no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void exitPopWindow_exitPostsEvent_scrimCloses() {
        ExitPopWindow popup = new ExitPopWindow(activity);
        popup.show();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Exit", ((Button) content.findViewById(R.id.right_button)).getText().toString());

        // Registered only around the click, and unregistered in `finally`, so a failing click does
        // not leave this test subscribed on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            click(content, R.id.right_button);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList("{\"code\":213}"), events);
        assertFalse(popup.isShowing());

        ExitPopWindow second = new ExitPopWindow(activity);
        second.show();
        View box = second.getContentView().findViewById(R.id.exit_view_container);
        // A tap on the inner box must not close the popup.
        touch(box, MotionEvent.ACTION_DOWN);
        touch(box, MotionEvent.ACTION_UP);
        idle();
        assertTrue(second.isShowing());
        View scrim = second.getContentView().findViewById(R.id.parent_container);
        // A tap on the surrounding scrim must close it.
        touch(scrim, MotionEvent.ACTION_DOWN);
        touch(scrim, MotionEvent.ACTION_UP);
        idle();
        assertFalse(second.isShowing());
    }

    @Test
    public void fileShareMenu_reportsViewAndShare() {
        FileShareMenuPopWindow popup = new FileShareMenuPopWindow(activity,
                new FileShareMenuPopWindow.OnButtonClickListener() {
                    @Override
                    public void onViewClicked() {
                        events.add("view");
                    }

                    @Override
                    public void onShareClicked() {
                        events.add("share");
                    }
                });
        View content = popup.getContentView();
        int[] ids = {R.id.button_file_view, R.id.button_file_share, R.id.button_file_share_cancel,
                R.id.popwindow_background};
        // The same popup is reused for all four ids. Each must dismiss it, but only view and share
        // call the listener, so cancel and the background add nothing to `events`.
        for (int id : ids) {
            popup.show();
            assertTrue(popup.isShowing());
            click(content, id);
            assertFalse(popup.isShowing());
        }
        assertEquals(Arrays.asList("view", "share"), events);
    }

    @Test
    public void scrollStyle_reportsChoice() {
        PopWindowScrollStyle popup = new PopWindowScrollStyle(activity);
        // The listener receives the chosen mode. Close dismisses without reporting, so exactly two
        // entries are expected.
        popup.setSelectListener(isScroll -> events.add("scroll " + isScroll));
        View content = popup.getContentView();
        popup.show();
        click(content, R.id.button_scroll);
        assertTrue(popup.isScroll());
        assertFalse(popup.isShowing());
        popup.show();
        click(content, R.id.button_fix);
        assertFalse(popup.isScroll());
        popup.show();
        click(content, R.id.layout_close);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("scroll true", "scroll false"), events);
    }

    @Test
    public void serverList_showsUnderAnchor_reportsTapAndDelete() {
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        // Fixed size 300×48 at margins (100, 200), so the anchor's position and size are known
        // before the popup is placed against it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 48);
        params.leftMargin = 100;
        params.topMargin = 200;
        root.addView(anchor, params);
        activity.setContentView(root);
        idle();

        ServerListPopWindow popup = new ServerListPopWindow(activity, anchor);
        popup.setServerListItemClickListener(new ServerListPopWindow.ServerListClickListener() {
            @Override
            public void onDeleteButtonClick(ServerParam addressInfo) {
                events.add("delete " + addressInfo.serverAddress);
            }

            @Override
            public void onServerListItemClick(String ip, String port) {
                events.add("item " + ip + ":" + port);
            }
        });
        List<ServerParam> servers = Arrays.asList(new ServerParam("10.0.0.1", "1089"),
                new ServerParam("10.0.0.2", "2089"));
        // Opens the list placed relative to the anchor; idling lets the window and its rows lay
        // out.
        popup.showAtTopLeftWithTargetView(servers);
        idle();
        assertTrue(popup.isShowing());

        // Under the anchor: the window's top is the anchor's bottom edge, its width covers the anchor.
        int[] xy = new int[2];
        anchor.getLocationOnScreen(xy);
        WindowManager.LayoutParams lp =
                (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(xy[1] + anchor.getMeasuredHeight(), lp.y);
        // The popup starts left of the anchor and is wider than it, so it spans past the anchor's
        // width.
        assertTrue(lp.x < xy[0] && popup.getWidth() > anchor.getWidth());

        ListView list = popup.getContentView().findViewById(R.id.server_address_list_view);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("10.0.0.2",
                ((TextView) row.findViewById(R.id.server_address_text_view)).getText().toString());
        // The delete icon reports the row's server but keeps the popup open.
        row.findViewById(R.id.delete_image_view).performClick();
        idle();
        assertTrue(popup.isShowing());
        // Row 1 is clicked with position 1 and id 1; this reports `ip:port` of the second server
        // and dismisses the popup.
        list.performItemClick(row, 1, 1);
        idle();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("delete 10.0.0.2", "item 10.0.0.2:2089"), events);
    }

    /** Exactly the tick image with visibleId shows. */
    private static void assertTick(ChangeLayoutPopWindow popup, int visibleId) {
        // Exactly one of the three tick images is VISIBLE and the other two are GONE.
        for (int id : new int[]{R.id.select_divide_img, R.id.select_data_img, R.id.select_four_img}) {
            assertEquals(id == visibleId ? View.VISIBLE : View.GONE,
                    popup.getContentView().findViewById(id).getVisibility());
        }
    }

    @Test
    public void changeLayout_choicesBroadcastAndTick() {
        IMeetingModel meeting = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        // Entering the room must return 0, because the layout choices below act on the current
        // room.
        assertEquals(0, meeting.enterRoom("1001"));
        ChangeLayoutPopWindow popup = new ChangeLayoutPopWindow(activity);
        View content = popup.getContentView();
        popup.show();
        assertTrue(popup.isShowing());
        assertTick(popup, R.id.select_divide_img);

        // The third choice ticks the four-way image and sets a video layout of 4.
        click(content, R.id.layout3);
        assertTick(popup, R.id.select_four_img);
        assertFalse(popup.isShowing());
        MeetingInfo info = MeetingModel.getInstance().getMeetingInfo();
        assertEquals(MeetingModel.LayoutType.VIDEO_LAYOUT, info.layoutType);
        assertEquals(4, info.videoNumber);

        popup.show();
        // The second choice ticks data and switches to the WB layout.
        click(content, R.id.layout2);
        assertTick(popup, R.id.select_data_img);
        assertEquals(MeetingModel.LayoutType.WB_LAYOUT, MeetingModel.getInstance().getMeetingInfo().layoutType);

        popup.show();
        // The first choice ticks the split image and sets a video layout with `videoNumber` 0.
        click(content, R.id.layout1);
        assertTick(popup, R.id.select_divide_img);
        info = MeetingModel.getInstance().getMeetingInfo();
        assertEquals(MeetingModel.LayoutType.VIDEO_LAYOUT, info.layoutType);
        assertEquals(0, info.videoNumber);

        // OK and close only dismiss.
        popup.show();
        click(content, R.id.buttonOk);
        assertFalse(popup.isShowing());
        popup.show();
        click(content, R.id.layout_close);
        assertFalse(popup.isShowing());
        // OK and close leave the last choice, the first option, ticked.
        assertTick(popup, R.id.select_divide_img);
    }

    @Test
    public void changeLayout_ticksTheRoomLayout() {
        // Outside a room the inflated tick (auto split) stays.
        assertTick(new ChangeLayoutPopWindow(activity), R.id.select_divide_img);

        IMeetingModel meeting = (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
        assertEquals(0, meeting.enterRoom("1002"));
        assertTick(new ChangeLayoutPopWindow(activity), R.id.select_divide_img);
        // A new popup reads the room's layout from MeetingModel.
        MeetingModel.getInstance().broadcastVideoLayout(RoomWndState.SplitStyle.SPLIT_STYLE_4);
        // Only a popup created after the broadcast shows the four-way tick, since it reads the
        // layout when it is built.
        assertTick(new ChangeLayoutPopWindow(activity), R.id.select_four_img);
        // The data layout ticks data whatever the video split.
        MeetingModel.getInstance().broadcastWbLayout(null);
        // The WB layout keeps the video count of 4, yet the tick goes to data.
        assertEquals(4, MeetingModel.getInstance().getMeetingInfo().videoNumber);
        assertTick(new ChangeLayoutPopWindow(activity), R.id.select_data_img);

        // Leaving the room: back to the inflated tick, not the last layout.
        meeting.exitRoom();
        // After `exitRoom` a new popup falls back to the split tick instead of the room's last
        // layout.
        assertTick(new ChangeLayoutPopWindow(activity), R.id.select_divide_img);
    }
}
