package com.bravodex.meetingui;

/**
 * 顶部/底部菜单的显示控制
 */
public interface IMenuHelper {
    /**
     * 显示或隐藏顶部和底部菜单
     */
    void showOrHideTopBottomMenu();
}
