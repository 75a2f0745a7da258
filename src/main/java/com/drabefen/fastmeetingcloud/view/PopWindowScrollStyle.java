/*
 * A full-screen popup lets the user pick a scrolling or a fixed style, reports the choice to an
 * optional listener and remembers it in isScroll. The constructor inflates the layout and sets it
 * as content. ButterKnife then attaches the three @OnClick handlers, and the init hooks run after
 * that. Showing and dismissing both check that the activity is still active and start a background
 * alpha animation. dismiss defers the real close by 100 ms on the main thread so that animation
 * can play.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

public class PopWindowScrollStyle extends BasePopWindow {

    /**
     * Last chosen style. It stays false until a button is pressed, and only the scroll and fix
     * handlers change it.
     */
    private boolean isScroll;

    public interface OnStyleSelectListener {
        void styleChange(boolean isScroll);
    }

    private OnStyleSelectListener selectListener;

    private Activity activity;

    public PopWindowScrollStyle(Activity activity) {
        this.activity = activity;
        View convertView = LayoutInflater.from(activity).inflate(R.layout.popwindow_meeting_char_style, null);
        this.setContentView(convertView);
        // Binding must follow setContentView because ButterKnife looks the clicked views up in
        // convertView. The init hooks are called with no arguments.
        ButterKnife.bind(this,convertView);
        initViews();
        initValues();
        initListeners();
    }
    @Override
    protected void initViews(Object... params) {
        initWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initValues(Object... params) {
    }

    /**
     * Empty because the click handlers are attached by ButterKnife.bind in the constructor.
     */
    @Override
    protected void initListeners(Object... params) {
    }

    @Override
    public void dismiss() {
        // Activity 正在关闭或已销毁时立即关闭，不等动画
        if (!UiHelper.isActivityActive(activity)) {
            super.dismiss();
            return;
        }
        // 启动关闭动画
        startBackgroundTweenAnimation(false, 100);

        // 100 ms 后执行真正的dismiss
        Handler tempHandler = new Handler(Looper.getMainLooper());
        // The handler runs on the main looper, so the delayed close happens on the UI thread
        // whichever thread called dismiss.
        tempHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activity 仍然有效时才真正关闭
                if (UiHelper.isActivityActive(activity)) {
                    PopWindowScrollStyle.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        // Activity 已经被销毁，则不执行弹出界面
        if (!UiHelper.isActivityActive(activity)){
            return;
        }

        // 本身不显示的时候才弹出界面
        if (!isShowing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // 启动弹出动画
            startBackgroundTweenAnimation(true, 350);
        }
    }

    /**
     * Works like show(), but centers on the given view's window instead of the activity's decor
     * view. A second call while showing does nothing.
     */
    public void show(View rootView) {
        if (!UiHelper.isActivityActive(activity)) {
            return;
        }

        if (!isShowing()) {
            showAtLocation(rootView, Gravity.CENTER, 0, 0);
            startBackgroundTweenAnimation(true, 350);
        }
    }

    /**
     * 启动背景透明度变化的数值动画（数值未应用到窗口）
     * @param popWindow true：主窗体弹出
     * @param duration 动画时长（ms）
     */
    private void startBackgroundTweenAnimation(boolean popWindow, int duration) {
        int sAlpha = 153; // 60% 不透明度

        ValueAnimator alphaAnim;
        if (popWindow) {
            alphaAnim = ValueAnimator.ofInt(0, sAlpha);
        } else {
            alphaAnim = ValueAnimator.ofInt(sAlpha, 0);
        }
        alphaAnim.setDuration(duration);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
            }
        });
        alphaAnim.start();
    }

    public void setSelectListener(OnStyleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isScroll() {
        return isScroll;
    }

    @OnClick(R.id.button_scroll)
    void onScrollClick(View view) {
        // The listener is told before isScroll changes, so a styleChange implementation that calls
        // isScroll() still sees the previous choice.
        if (selectListener != null) {
            selectListener.styleChange(true);
        }
        isScroll = true;
        dismiss();
    }

    @OnClick(R.id.button_fix)
    void onFixClick(View view) {
        if (selectListener != null) {
            selectListener.styleChange(false);
        }
        isScroll = false;
        dismiss();
    }

    @OnClick(R.id.layout_close)
    void onCloseClick(View view) {
        dismiss();
    }

}
