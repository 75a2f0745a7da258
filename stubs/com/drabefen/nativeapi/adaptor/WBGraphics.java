/*
 * Stand-in (stubs/): 原生会议引擎的白板图元，引擎在白板文件与图元回调里交给 MultiWhiteBroadNotify。
 * 回调只把它们原样放进 Message.obj，所以替身不带字段。
 */
package com.drabefen.nativeapi.adaptor;

public class WBGraphics {

    /**
     * 文件的一页图片（接收到的子文件）
     */
    public static class WBPictureGraphics {
    }

    /**
     * 白板上的一个图元
     */
    public static class WBGraphicsObj {
    }
}
