package com.bravodex.meetingui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bravodex.meetingui.utils.PopupWindowBuilder;

/**
 * Content of a meeting popup. It knows the PopupWindowBuilder that shows it (set by
 * PopupWindowBuilder.setContentView); a view not shown yet gets a builder of its own, so
 * getPopupWindowBuilder() never returns null.
 */
public class BasePopupWindowContentView extends FrameLayout {

    private PopupWindowBuilder popupWindowBuilder;

    public BasePopupWindowContentView(Context context) {
        super(context);
    }

    public BasePopupWindowContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowBuilder getPopupWindowBuilder() {
        if (popupWindowBuilder == null) {
            popupWindowBuilder = new PopupWindowBuilder(getContext());
        }
        return popupWindowBuilder;
    }

    public void setPopupWindowBuilder(PopupWindowBuilder popupWindowBuilder) {
        this.popupWindowBuilder = popupWindowBuilder;
    }

    /**
     * 关闭显示本视图的弹窗
     */
    public void dismissPopupWindow() {
        if (popupWindowBuilder != null) {
            popupWindowBuilder.dismissDialog();
        }
    }

    /**
     * 横屏布局，默认与竖屏相同
     */
    public void onLandscapeListener() {
    }

    /**
     * 竖屏布局
     */
    public void onPortraitListener() {
    }

    /**
     * 回收资源
     */
    public void recycle() {
    }
}
