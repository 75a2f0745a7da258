/*
 * Receives whiteboard callbacks through MultiWhiteBroadNotify and turns most of them into Messages
 * on the injected Handler, so the consumer handles them on that Handler's thread. Each message
 * carries an ON_* code in what, ids and GUIDs in its Bundle under the WB_* keys, a page, progress
 * or count in arg1, and graphics objects in obj. Adding, initialising and closing a board also
 * post CanShareBean and ControlImageAnnotation events on the default EventBus. Those same calls
 * flip the static force_single_layout and remote_create flags, which every instance shares.
 * Connection, login and send-file callbacks only log, and a few callbacks do nothing at all. Every
 * message goes through obtainMessage, which clears data left in a reused bundle.
 */
package com.ixrodor.meeting.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixrodor.meeting.entities.CanShareBean;
import com.ixrodor.meeting.entities.ControlImageAnnotation;
import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroadNotify;

import org.greenrobot.eventbus.EventBus;

public class WhiteBoardNotify implements MultiWhiteBroadNotify {

    private static final String TAG = "MultiWhiteBoardNotify";

    /**
     * Values for Message.what. The handler that receives these messages must switch on the same
     * constants to decode arg1, arg2, obj and the bundle.
     */
    static final int ON_CLOSE_ALL_WB = 1;
    static final int ON_ADD_WB = 2;
    static final int ON_INIT_WB = 3;
    static final int ON_ACTIVE_WB = 4;
    static final int ON_CLOSE_WB = 5;
    static final int ON_SET_TOTAL_PAGE = 6;
    static final int ON_SET_CUR_PAGE = 7;
    static final int ON_WILL_RECV_FILE = 8;
    static final int ON_RECV_FILE_PROGRESS = 9;
    static final int ON_RECV_SUB_FILE_COMPLETE = 10;
    static final int ON_RECV_FILE_COMPLETE = 11;
    static final int ON_RECV_FILE_FAILED = 12;
    static final int ON_ADD_WB_OBJECT = 13;
    static final int ON_CAN_SEND_FILE = 14;
    static final int ON_SEND_FILE_PROGRESS = 15;
    static final int ON_SEND_FILE_COMPLETE = 16;
    static final int ON_FILE_CONVERT_PROGRESS = 17;
    static final int ON_FILE_CONVERT_COMPLETE = 18;
    static final int ON_SET_WB_COLOR = 19;
    static final int ON_ZOOM_WB = 21;
    static final int ON_ROTATE_WB = 22;
    static final int ON_MODIFY_WB_OBJECT = 23;
    static final int ON_REMOVE_WB_OBJECT = 24;

    /**
     * Bundle keys. WB_RIGHT_INDEX and WB_TYPE are stored as int, WB_ID, WB_USER_ID and WB_OBJ_ID
     * as long, and WB_NAME and WB_GUID as String, so readers must use the matching getters.
     */
    static final String WB_ID = "WB_ID";
    static final String WB_USER_ID = "WB_USER_ID";
    static final String WB_NAME = "WB_NAME";
    static final String WB_TYPE = "WB_TYPE";
    static final String WB_RIGHT_INDEX = "WB_RIGHT_INDEX";
    static final String WB_GUID = "WB_GUID";
    static final String WB_OBJ_ID = "WB_OBJ_ID";

    private final Handler handler;

    /**
     * Static and public, so the value is shared by all instances and open to any code. onAddWB and
     * onInitWB set it to true, and onCloseWB clears it.
     */
    public static boolean force_single_layout = false;

    /**
     * onAddWB sets it to true and onCloseWB clears it. onInitWB leaves it unchanged.
     */
    public static boolean remote_create = false;

    /**
     * Every forwarding callback calls handler.obtainMessage, so the handler passed in must be
     * non-null.
     */
    WhiteBoardNotify(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnectFail() {
        Log.i(TAG, "onConnectFail");
    }

    @Override
    public void onLoginRep(int result) {
        Log.i(TAG, "onLoginRep");
    }

    @Override
    public void onLogout(boolean isKicked) {
        Log.i(TAG, "onLogout : " + isKicked);
    }

    @Override
    public void onAction(long dwDoc, String action) {

    }


    @Override
    public void onGetDocRep() {
        Log.i(TAG, "onGetDocRep");
    }

    @Override
    public void onCloseAllWB() {
        Log.i(TAG, "onCloseAllWB");
        // The message has a null obj and an empty bundle, so the receiver sees only the what code.
        obtainMessage(ON_CLOSE_ALL_WB, null).sendToTarget();
    }

    @Override
    public void onAddWB(long wbId, long userId, long rightIndex, String wbName, int wbType) {
        // Both flags are set and both EventBus events are posted before the message is sent.
        // Subscribers therefore see sharing disabled and image annotation hidden before the
        // handler learns of the new board.
        force_single_layout = true;
        remote_create = true;
        CanShareBean bean = new CanShareBean();
        bean.can_share = false;
        EventBus.getDefault().post(bean);

        ControlImageAnnotation annotation = new ControlImageAnnotation();
        annotation.show = false;
        EventBus.getDefault().post(annotation);

        Message msg = obtainMessage(ON_ADD_WB, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putLong(WB_USER_ID, userId);
        // Narrowing from long keeps only the low 32 bits. For example, rightIndex 4294967301 (2^32
        // + 5) arrives as 5.
        data.putInt(WB_RIGHT_INDEX, (int) rightIndex);
        data.putString(WB_NAME, wbName);
        data.putInt(WB_TYPE, wbType);
        msg.sendToTarget();
    }

    @Override
    public void onInitWB(long wbId, WbData.PWBData pwbData) {
        // Unlike onAddWB, this leaves remote_create unchanged and posts no annotation event. The
        // board data travels in obj and the id in the bundle.
        force_single_layout = true;
        CanShareBean bean = new CanShareBean();
        bean.can_share = false;
        EventBus.getDefault().post(bean);

        Message msg = obtainMessage(ON_INIT_WB, pwbData);
        msg.getData().putLong(WB_ID, wbId);
        msg.sendToTarget();
    }

    @Override
    public void onWBReady(long wbId) {
        Log.i(TAG, "打开白板完成:" + wbId);
    }

    @Override
    public void onActiveWB(long wbId) {
        Message msg = obtainMessage(ON_ACTIVE_WB, null);
        msg.getData().putLong(WB_ID, wbId);
        msg.sendToTarget();
    }

    @Override
    public void onCloseWB(long wbId) {
        // Undoes onAddWB: both flags are cleared, sharing is enabled again and image annotation is
        // shown again. This happens before the close message is sent.
        force_single_layout = false;
        remote_create = false;
        CanShareBean bean = new CanShareBean();
        bean.can_share = true;
        EventBus.getDefault().post(bean);

        ControlImageAnnotation annotation = new ControlImageAnnotation();
        annotation.show = true;
        EventBus.getDefault().post(annotation);

        Message msg = obtainMessage(ON_CLOSE_WB, null);
        msg.getData().putLong(WB_ID, wbId);
        msg.sendToTarget();
    }

    @Override
    public void onSetTotalPage(long wbId, int totalPage) {
        Message msg = obtainMessage(ON_SET_TOTAL_PAGE, null);
        msg.getData().putLong(WB_ID, wbId);
        // The page count goes in arg1 and the board id in the bundle. onSetCurPage uses the same
        // layout.
        msg.arg1 = totalPage;
        msg.sendToTarget();
    }

    @Override
    public void onSetCurPage(long wbId, int curPage) {
        Message msg = obtainMessage(ON_SET_CUR_PAGE, null);
        msg.getData().putLong(WB_ID, wbId);
        msg.arg1 = curPage;
        msg.sendToTarget();
    }

    @Override
    public void onWillRecvFile(long wbId, String fileGuid) {
        Log.i(TAG, "onWillRecvFile");
        Message msg = obtainMessage(ON_WILL_RECV_FILE, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onRecvFileProgress(long wbId, String fileGuid, int progress) {
        Log.i(TAG, "onRecvFileProgress ：fileGuid = " + fileGuid + ", progress = " + progress);

        Message msg = obtainMessage(ON_RECV_FILE_PROGRESS, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        msg.arg1 = progress;
        msg.sendToTarget();
    }

    @Override
    public void onRecvSubFileComplete(long wbId, String fileGuid, long subFileCount, WBGraphics.WBPictureGraphics picGraphics) {
        Message msg = obtainMessage(ON_RECV_SUB_FILE_COMPLETE, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        // arg1 is subFileCount plus one, cast to int. For example, subFileCount 0 gives arg1 1 and
        // subFileCount 4 gives 5. The picture graphics travel in obj.
        msg.arg1 = (int) (subFileCount + 1);
        msg.obj = picGraphics;
        msg.sendToTarget();
    }

    @Override
    public void onRecvFileComplete(long wbId, String fileGuid) {
        Log.i(TAG, "onRecvFileComplete");

        Message msg = obtainMessage(ON_RECV_FILE_COMPLETE, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onStopRecvFile(long wbId, String fileGuid) {
        Log.i(TAG, "onStopRecvFile");

        // A stopped receive is sent with the ON_RECV_FILE_FAILED code, so the receiver treats a
        // stop and a failure the same way.
        Message msg = obtainMessage(ON_RECV_FILE_FAILED, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onCanSendFile(long wbId, String fileGuid) {
        Log.i(TAG, "onCanSendFile");
        Message msg = obtainMessage(ON_CAN_SEND_FILE, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        data.putString(WB_GUID, fileGuid);
        msg.sendToTarget();
    }

    @Override
    public void onSendFileProgress(long wbId, String fileGuid, int progress) {
        // Only logs. Unlike receive progress, no message is posted to the handler.
        // onSendFileComplete behaves the same way.
        Log.i(TAG, "onSendFileProgress : fileGuid = " + fileGuid + ",progress = " + progress);
    }

    @Override
    public void onSendFileComplete(long wbId, String fileGuid) {
        Log.i(TAG, "onSendFileComplete : fileGuid = " + fileGuid);
    }

    @Override
    public void onWBFileConvertProgress(long wbId, int progress) {
        Log.i(TAG, "onWBFileConvertProgress : dwID = " + wbId + ",progress = " + progress);
        Message msg = obtainMessage(ON_FILE_CONVERT_PROGRESS, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = progress;
        msg.sendToTarget();
    }

    @Override
    public void onWBFileConvertComplete(long wbId) {
        Log.i(TAG, "onWBFileConvertComplete : dwID = " + wbId);
        Message msg = obtainMessage(ON_FILE_CONVERT_COMPLETE, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.sendToTarget();
    }

    @Override
    public void onSetWBBkColor(long wbId, int color1, long color2) {
        Message msg = obtainMessage(ON_SET_WB_COLOR, null);
        // color1 goes into arg1 unchanged. color2 is narrowed to int for arg2, so bits above 32
        // are dropped: 0x1000000FF arrives as 0xFF.
        msg.arg1 = color1;
        msg.arg2 = (int) color2;
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.sendToTarget();
    }

    @Override
    public void onMessage(long wbId, long userId, String messageId) {

    }

    @Override
    public void onSetCurZoom(long wbId, int curZoom) {
        Message msg = obtainMessage(ON_ZOOM_WB, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = curZoom;
        msg.sendToTarget();
    }

    @Override
    public void onSetRotateAngle(long wbId, int angle) {
        Message msg = obtainMessage(ON_ROTATE_WB, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = angle;
        msg.sendToTarget();
    }

    @Override
    public void onSetIndicator(long dwDoc, long userId, long distance) {

    }

    @Override
    public void onSetScrollPosition(long dwDoc, long scrollPosVer, long scrollPosHor) {

    }

    @Override
    public void onAddWBObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj addObj) {
        // The added graphics object goes in obj, the page index in arg1 and the board id in the
        // bundle. onModifyWBObject uses the same layout.
        Message msg = obtainMessage(ON_ADD_WB_OBJECT, addObj);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = pageIndex;
        msg.sendToTarget();
    }

    @Override
    public void onModifyWBObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj modifyObj) {
        Message msg = obtainMessage(ON_MODIFY_WB_OBJECT, modifyObj);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = pageIndex;
        msg.sendToTarget();
    }

    @Override
    public void onRemoveWBObject(long wbId, int pageIndex, long wbObjId) {
        Message msg = obtainMessage(ON_REMOVE_WB_OBJECT, null);
        Bundle data = msg.getData();
        data.putLong(WB_ID, wbId);
        msg.arg1 = pageIndex;
        // The object id goes in the bundle because arg1 already holds the page index and a long id
        // does not fit the int arg2.
        data.putLong(WB_OBJ_ID, wbObjId);
        msg.sendToTarget();
    }

    // Reuses a handler message and clears any data left in its bundle
    private Message obtainMessage(int what, Object obj) {
        // handler.obtainMessage takes a message from the shared pool with its target set to this
        // handler, so sendToTarget delivers it there.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        // peekData returns the existing bundle without creating one. Clearing it keeps keys from
        // an earlier use out of this message. When it is null, a later getData call creates an
        // empty bundle.
        Bundle bundle = message.peekData();
        if (bundle != null) {
            bundle.clear();
        }
        return message;
    }

}
