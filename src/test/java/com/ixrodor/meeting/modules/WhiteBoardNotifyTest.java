/*
 * Tests that whiteboard callbacks become Handler messages and, for add, init and close, EventBus
 * beans. Each test feeds callbacks into a WhiteBoardNotify, either directly or through the
 * listener registered with the engine container. It then checks each message's what code, its
 * exact Bundle keys, and its arg1, arg2 and obj. setUp must reset the container and register this
 * test on the default EventBus before any callback runs. Each check idles the Robolectric main
 * looper so that queued messages reach the handler, which copies them into messages.
 */
package com.ixrodor.meeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.CanShareBean;
import com.ixrodor.meeting.entities.ControlImageAnnotation;
import com.ixrodor.meeting.interfaces.IShareModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 白板回调（issue 10）：引擎的白板回调经 WhiteBoardNotify 变成 Message 和 EventBus 事件。
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardNotifyTest {

    private final List<Message> messages = new ArrayList<>();
    private final List<Object> beans = new ArrayList<>();
    private WhiteBoardNotify notify;

    @Before
    public void setUp() {
        // reset leaves any room and reloads the settings but keeps the registered whiteboard
        // callback, which the first test takes from the container.
        ConfDataContainer.getInstance().reset();
        // The default bus is process-wide, so tearDown must unregister, or test instances from
        // earlier tests would keep collecting beans.
        EventBus.getDefault().register(this);
        notify = new WhiteBoardNotify(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the Looper recycles the original Message once
                // handleMessage returns, which would clear what, args, obj and data.
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCanShare(CanShareBean bean) {
        // Both bean types go into one list as strings, so a single assertion checks their order as
        // well as their values.
        beans.add("can_share=" + bean.can_share);
    }

    @Subscribe
    public void onAnnotation(ControlImageAnnotation annotation) {
        beans.add("show=" + annotation.show);
    }

    @Test
    public void engineCallbackReachesShareModelHandler() {
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
        MultiWhiteBroadNotify engineSide = ConfDataContainer.getInstance().getMultiWhiteBroadNotify();
        engineSide.onAddWB(7, 20001, 1, "Board", 1);
        engineSide.onInitWB(8, new WbData.PWBData());
        engineSide.onActiveWB(8);
        shadowOf(Looper.getMainLooper()).idle();
        // Board 8 is expected in the open list even though only onInitWB and onActiveWB named it.
        assertEquals(Arrays.asList(7L, 8L), shareModel.getOpenWhiteBoards());
        assertEquals(8, shareModel.getActiveWhiteBoard());

        engineSide.onCloseWB(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7L), shareModel.getOpenWhiteBoards());
        // Closing the active board leaves the active id at 0.
        assertEquals(0, shareModel.getActiveWhiteBoard());

        // 离开会议室时引擎关闭所有白板
        ConfDataContainer.getInstance().enterRoom("1001");
        // exitRoom does nothing unless a room is current, so the enterRoom call above must find
        // room.1001.name in the settings. Its return value is not checked; if that key is missing,
        // onCloseAllWB never runs and board 7 stays open.
        ConfDataContainer.getInstance().exitRoom();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shareModel.getOpenWhiteBoards().isEmpty());
    }

    @Test
    public void addAndCloseCarryBoardAndPostBeans() {
        // The right index is passed as a long, but the message carries the int 2 checked below,
        // the low 32 bits of 0x100000002.
        notify.onAddWB(5, 9, 0x100000002L, "wb", 3);
        Message add = next(WhiteBoardNotify.ON_ADD_WB, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_USER_ID,
                WhiteBoardNotify.WB_RIGHT_INDEX, WhiteBoardNotify.WB_NAME, WhiteBoardNotify.WB_TYPE);
        assertEquals(9, add.getData().getLong(WhiteBoardNotify.WB_USER_ID));
        assertEquals(2, add.getData().getInt(WhiteBoardNotify.WB_RIGHT_INDEX));
        assertEquals("wb", add.getData().getString(WhiteBoardNotify.WB_NAME));
        assertEquals(3, add.getData().getInt(WhiteBoardNotify.WB_TYPE));
        assertNull(add.obj);
        // These beans arrive during onAddWB itself, in this order, because the subscribers run on
        // the posting thread.
        assertEquals(Arrays.asList("can_share=false", "show=false"), beans);
        // Both flags are static, so they carry over between tests; the close below must clear them
        // again.
        assertTrue(WhiteBoardNotify.force_single_layout && WhiteBoardNotify.remote_create);

        beans.clear();
        WbData.PWBData data = new WbData.PWBData();
        notify.onInitWB(6, data);
        // obj is the caller's PWBData instance itself, kept through the handler's Message.obtain
        // copy.
        assertSame(data, next(WhiteBoardNotify.ON_INIT_WB, WhiteBoardNotify.WB_ID).obj);
        assertEquals(Arrays.asList("can_share=false"), beans);

        beans.clear();
        notify.onCloseWB(5);
        next(WhiteBoardNotify.ON_CLOSE_WB, WhiteBoardNotify.WB_ID);
        assertEquals(Arrays.asList("can_share=true", "show=true"), beans);
        assertFalse(WhiteBoardNotify.force_single_layout || WhiteBoardNotify.remote_create);

        notify.onCloseAllWB();
        // Close-all sends a message with no Bundle at all, so peekData gives null.
        assertNull(next(WhiteBoardNotify.ON_CLOSE_ALL_WB).peekData());
    }

    @Test
    public void pageFileAndObjectCallbacksUseArgsAndObj() {
        notify.onActiveWB(5);
        next(WhiteBoardNotify.ON_ACTIVE_WB, WhiteBoardNotify.WB_ID);
        notify.onSetTotalPage(5, 10);
        assertEquals(10, next(WhiteBoardNotify.ON_SET_TOTAL_PAGE, WhiteBoardNotify.WB_ID).arg1);
        notify.onSetCurPage(5, 4);
        assertEquals(4, next(WhiteBoardNotify.ON_SET_CUR_PAGE, WhiteBoardNotify.WB_ID).arg1);

        notify.onWillRecvFile(5, "g");
        assertEquals("g", next(WhiteBoardNotify.ON_WILL_RECV_FILE, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID)
                .getData().getString(WhiteBoardNotify.WB_GUID));
        notify.onRecvFileProgress(5, "g", 30);
        assertEquals(30, next(WhiteBoardNotify.ON_RECV_FILE_PROGRESS, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID).arg1);
        WBGraphics.WBPictureGraphics picture = new WBGraphics.WBPictureGraphics();
        // Sub-file index 0 is expected to arrive as arg1 1.
        notify.onRecvSubFileComplete(5, "g", 0, picture);
        Message sub = next(WhiteBoardNotify.ON_RECV_SUB_FILE_COMPLETE, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID);
        assertEquals(1, sub.arg1);
        assertSame(picture, sub.obj);
        notify.onRecvFileComplete(5, "g");
        next(WhiteBoardNotify.ON_RECV_FILE_COMPLETE, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID);
        notify.onStopRecvFile(5, "g");
        // Stopping a receive is reported as ON_RECV_FILE_FAILED.
        next(WhiteBoardNotify.ON_RECV_FILE_FAILED, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID);
        notify.onCanSendFile(5, "g");
        next(WhiteBoardNotify.ON_CAN_SEND_FILE, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_GUID);
        // 发送进度和完成只记日志
        notify.onSendFileProgress(5, "g", 50);
        notify.onSendFileComplete(5, "g");
        notify.onWBFileConvertProgress(5, 70);
        // next requires exactly one queued message, so this also fails if either send callback
        // above posted one.
        assertEquals(70, next(WhiteBoardNotify.ON_FILE_CONVERT_PROGRESS, WhiteBoardNotify.WB_ID).arg1);
        notify.onWBFileConvertComplete(5);
        next(WhiteBoardNotify.ON_FILE_CONVERT_COMPLETE, WhiteBoardNotify.WB_ID);

        notify.onSetWBBkColor(5, 7, 0xFFFFFFFFL);
        Message color = next(WhiteBoardNotify.ON_SET_WB_COLOR, WhiteBoardNotify.WB_ID);
        assertEquals(7, color.arg1);
        // 0xFFFFFFFF fits in an int's 32 bits as -1, which is the arg2 expected here.
        assertEquals(-1, color.arg2);
        notify.onSetCurZoom(5, 150);
        assertEquals(150, next(WhiteBoardNotify.ON_ZOOM_WB, WhiteBoardNotify.WB_ID).arg1);
        notify.onSetRotateAngle(5, 90);
        assertEquals(90, next(WhiteBoardNotify.ON_ROTATE_WB, WhiteBoardNotify.WB_ID).arg1);

        WBGraphics.WBGraphicsObj obj = new WBGraphics.WBGraphicsObj();
        notify.onAddWBObject(5, 2, obj);
        Message added = next(WhiteBoardNotify.ON_ADD_WB_OBJECT, WhiteBoardNotify.WB_ID);
        assertEquals(2, added.arg1);
        assertSame(obj, added.obj);
        notify.onModifyWBObject(5, 3, obj);
        assertSame(obj, next(WhiteBoardNotify.ON_MODIFY_WB_OBJECT, WhiteBoardNotify.WB_ID).obj);
        notify.onRemoveWBObject(5, 2, 99);
        Message removed = next(WhiteBoardNotify.ON_REMOVE_WB_OBJECT, WhiteBoardNotify.WB_ID, WhiteBoardNotify.WB_OBJ_ID);
        // The object id travels in the Bundle as a long, not in an arg.
        assertEquals(99, removed.getData().getLong(WhiteBoardNotify.WB_OBJ_ID));
        assertNull(removed.obj);
        // None of the page, file or object callbacks posts an EventBus bean.
        assertTrue(beans.isEmpty());
    }

    /**
     * The only message sent since the last one, with its code and exactly these bundle keys.
     */
    private Message next(int what, String... keys) {
        // Idling delivers everything queued; the size check then makes an extra or missing message
        // fail at the callback that caused it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        Message msg = messages.remove(0);
        assertEquals(what, msg.what);
        Bundle data = msg.peekData();
        // A message without a Bundle counts as having no keys, so a call with no keys matches it.
        assertEquals(new HashSet<>(Arrays.asList(keys)), data == null ? new HashSet<>() : data.keySet());
        return msg;
    }
}
