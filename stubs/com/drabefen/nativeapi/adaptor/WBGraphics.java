/*
 * Stand-in (stubs/): 原生会议引擎的白板图元，引擎在白板文件与图元回调里交给 MultiWhiteBroadNotify。
 */
package com.drabefen.nativeapi.adaptor;

public class WBGraphics {

    /**
     * 文件的一页图片（接收到的子文件）
     */
    public static class WBPictureGraphics {
        public String filePath;
        public int width;
        public int height;
    }

    /**
     * 白板上的一个图元
     */
    public static class WBGraphicsObj {
        public long objId;
        public long userId;
        public int type;
    }
}
