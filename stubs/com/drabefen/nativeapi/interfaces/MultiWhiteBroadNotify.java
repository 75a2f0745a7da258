/*
 * Stand-in (stubs/): 原生会议引擎的白板回调接口。引擎替身 ConfDataContainer 保存注册的回调，原生一侧
 * （测试或替身本身）通过它送出白板事件。
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.WBGraphics;
import com.drabefen.nativeapi.adaptor.WbData;

public interface MultiWhiteBroadNotify {

    void onConnectFail();

    void onLoginRep(int result);

    void onLogout(boolean isKicked);

    void onAction(long dwDoc, String action);

    void onGetDocRep();

    void onCloseAllWB();

    void onAddWB(long wbId, long userId, long rightIndex, String wbName, int wbType);

    void onInitWB(long wbId, WbData.PWBData pwbData);

    void onWBReady(long wbId);

    void onActiveWB(long wbId);

    void onCloseWB(long wbId);

    void onSetTotalPage(long wbId, int totalPage);

    void onSetCurPage(long wbId, int curPage);

    void onWillRecvFile(long wbId, String fileGuid);

    void onRecvFileProgress(long wbId, String fileGuid, int progress);

    void onRecvSubFileComplete(long wbId, String fileGuid, long subFileCount, WBGraphics.WBPictureGraphics picGraphics);

    void onRecvFileComplete(long wbId, String fileGuid);

    void onStopRecvFile(long wbId, String fileGuid);

    void onCanSendFile(long wbId, String fileGuid);

    void onSendFileProgress(long wbId, String fileGuid, int progress);

    void onSendFileComplete(long wbId, String fileGuid);

    void onWBFileConvertProgress(long wbId, int progress);

    void onWBFileConvertComplete(long wbId);

    void onSetWBBkColor(long wbId, int color1, long color2);

    void onMessage(long wbId, long userId, String messageId);

    void onSetCurZoom(long wbId, int curZoom);

    void onSetRotateAngle(long wbId, int angle);

    void onSetIndicator(long dwDoc, long userId, long distance);

    void onSetScrollPosition(long dwDoc, long scrollPosVer, long scrollPosHor);

    void onAddWBObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj addObj);

    void onModifyWBObject(long wbId, int pageIndex, WBGraphics.WBGraphicsObj modifyObj);

    void onRemoveWBObject(long wbId, int pageIndex, long wbObjId);
}
