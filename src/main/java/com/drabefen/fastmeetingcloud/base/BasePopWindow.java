package com.drabefen.fastmeetingcloud.base;

import android.widget.PopupWindow;

/**
 * 弹出窗口的基类。子类先 setContentView，再依次调用 initViews、initValues、initListeners。
 */
public abstract class BasePopWindow extends PopupWindow {

    /**
     * 设置窗口的宽高和动画
     *
     * @param width          窗口宽度，可以是 MATCH_PARENT / WRAP_CONTENT
     * @param height         窗口高度
     * @param animationStyle 动画样式，0 表示没有动画
     */
    protected void initWindow(int width, int height, int animationStyle) {
        setWidth(width);
        setHeight(height);
        setAnimationStyle(animationStyle);
    }

    // 初始化控件
    protected abstract void initViews(Object... params);

    // 初始化数据
    protected abstract void initValues(Object... params);

    // 初始化监听
    protected abstract void initListeners(Object... params);
}
