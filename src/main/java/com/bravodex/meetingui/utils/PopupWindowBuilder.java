/*
 * Keeps a stack of full-screen PopupWindows over an activity's decor view, all showing the content
 * view last set. setContentView links that view back to this builder so it can dismiss itself.
 * Animation, duration and outside-touch settings apply only to the next coverageShow, which then
 * resets them. show() empties the stack before pushing one popup, and dismissDialog pops the
 * newest.
 */
package com.bravodex.meetingui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.bravodex.meetingui.widget.BasePopupWindowContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a BasePopupWindowContentView full screen over the activity in a PopupWindow. show()
 * replaces what this builder shows; coverageShow() shows the content over it, and dismissDialog()
 * closes the top one.
 */
public class PopupWindowBuilder {

    public enum AnimationType {
        /**
         * 淡入
         */
        FADE
    }

    /**
     * Must be an Activity, because coverageShow casts it to reach the window's decor view.
     */
    private final Context context;
    /**
     * 已显示的弹窗，最后一个在最上层
     */
    private final List<PopupWindow> popupWindows = new ArrayList<>();
    private BasePopupWindowContentView contentView;
    private AnimationType animationType;
    private long duration = 300;
    private boolean outsideTouchable = true;

    public PopupWindowBuilder(Context context) {
        this.context = context;
    }

    public PopupWindowBuilder setContentView(BasePopupWindowContentView contentView) {
        this.contentView = contentView;
        contentView.setPopupWindowBuilder(this);
        return this;
    }

    public PopupWindowBuilder setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
        return this;
    }

    public PopupWindowBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * 关闭已显示的弹窗后显示
     */
    public void show() {
        // Dismisses one popup per pass until none are left; for example, two open popups are
        // closed and then one new popup is shown.
        while (!popupWindows.isEmpty()) {
            dismissDialog();
        }
        coverageShow();
    }

    /**
     * 覆盖在已显示的弹窗之上显示
     */
    public void coverageShow() {
        // Full size and focusable, so the popup covers the window and receives key input.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        if (animationType == AnimationType.FADE) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            contentView.startAnimation(animation);
        }
        // Anchored at the centre of the decor view with no offset.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Added after showing, so the newest popup sits at the end of the list and is the first
        // that dismissDialog closes.
        popupWindows.add(popupWindow);
        // 每次显示后恢复默认设置
        animationType = null;
        duration = 300;
        outsideTouchable = true;
    }

    /**
     * 关闭最上层的弹窗
     */
    public void dismissDialog() {
        if (!popupWindows.isEmpty()) {
            // The popup is removed from the list before it is dismissed, and calling this with an
            // empty list does nothing.
            popupWindows.remove(popupWindows.size() - 1).dismiss();
        }
    }
}
