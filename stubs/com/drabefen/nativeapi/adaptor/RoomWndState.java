/*
 * Stand-in (stubs/): 原生会议引擎的会议室窗口（布局）状态，由引擎替身 ConfDataContainer 保存。
 */
package com.drabefen.nativeapi.adaptor;

/**
 * The room's video split; whether the room shows video or data is RoomConfig.wndMode.
 */
public class RoomWndState {

    public enum SplitStyle {
        /**
         * 自动分屏
         */
        SPLIT_STYLE_AUTO(0),
        /**
         * 四分屏
         */
        SPLIT_STYLE_4(4);

        /**
         * 分屏的视频路数，0 为自动
         */
        public final int videoNumber;

        SplitStyle(int videoNumber) {
            this.videoNumber = videoNumber;
        }
    }

    public SplitStyle splitStyle = SplitStyle.SPLIT_STYLE_AUTO;
}
