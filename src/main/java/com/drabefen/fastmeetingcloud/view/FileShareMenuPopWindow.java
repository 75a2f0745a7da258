/*
 * Shows a full-screen menu for a file with view, share and cancel buttons. View and share call the
 * caller's OnButtonClickListener and then dismiss, while cancel and a click on the background only
 * dismiss. The share button can be hidden with setButtonShareVisible. show refuses to run once the
 * activity is inactive and fades in over 350 ms, while dismiss defers the close 100 ms behind a
 * fade-out.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

@SuppressLint("NonConstantResourceId")
public class FileShareMenuPopWindow extends BasePopWindow implements View.OnTouchListener {

    private Activity activity;
    /**
     * May be null; clicks then only dismiss.
     */
    private OnButtonClickListener buttonClickListener;

    @BindView(R.id.button_file_view)
    Button buttonView;
    @BindView(R.id.button_file_share)
    Button buttonShare;
    @BindView(R.id.button_file_share_cancel)
    Button buttonCancel;

    @SuppressLint("InflateParams")
    public FileShareMenuPopWindow(Activity activity, OnButtonClickListener buttonClickListener) {
        super();
        this.activity = activity;
        this.buttonClickListener = buttonClickListener;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.popwindow_file_share_menu, null);
        setContentView(contentView);
        // Binding must come before any use of the button fields, including setButtonShareVisible.
        ButterKnife.bind(this, contentView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        initWindow(width, height, 0);
    }

    @Override
    protected void initListeners(Object... params) {

    }

    @Override
    protected void initValues(Object... params) {

    }

    /**
     * Consumes every touch event it receives by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void dismiss() {
        // Activity 正在关闭或已销毁时立即关闭，不等动画
        if (!UiHelper.isActivityActive(activity)) {
            super.dismiss();
            return;
        }
        // The fade-out and the delayed close share the 100 ms duration. The Runnable checks the
        // activity again before closing through the qualified super call, which avoids re-entering
        // this override.
        startBackgroundTweenAnimation(false, 100);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isActivityActive(activity)) {
                    FileShareMenuPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    /**
     * Returns early when the activity is inactive or the popup already shows, so repeated calls
     * start no second fade.
     */
    public void show() {
        if (!UiHelper.isActivityActive(activity)) {
            return;
        }
        if (isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }

    /**
     * GONE removes the share button from layout rather than leaving a blank space.
     */
    public void setButtonShareVisible(boolean visible) {
        buttonShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 背景渐变动画
     *
     * @param isFadeIn 是否是淡入
     * @param duration 设置动画时长
     */
    private void startBackgroundTweenAnimation(boolean isFadeIn, int duration) {
        // The animator runs from 0 to 153, or back, over duration milliseconds; each update reads
        // the current value.
        final int alphaBackground = 153;
        ValueAnimator valueAnimator;
        if (isFadeIn) {
            valueAnimator = ValueAnimator.ofInt(0, alphaBackground);
        } else {
            valueAnimator = ValueAnimator.ofInt(alphaBackground, 0);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alphaValue = (int) animation.getAnimatedValue();
            }
        });
        valueAnimator.start();
    }

    /**
     * Callbacks for the two actions the caller handles; cancel and background clicks have no
     * callback.
     */
    public interface OnButtonClickListener {
        void onViewClicked();

        void onShareClicked();
    }

    @OnClick(R.id.button_file_view)
    void onViewClick(View view) {
        // The callback runs before dismiss, while the popup is still showing; dismiss runs even
        // when no listener was given.
        if (buttonClickListener != null) {
            buttonClickListener.onViewClicked();
        }
        dismiss();
    }

    @OnClick(R.id.button_file_share)
    void onShareClick(View view) {
        if (buttonClickListener != null) {
            buttonClickListener.onShareClicked();
        }
        dismiss();
    }

    @OnClick(R.id.popwindow_background)
    void onBackGroundClick() {
        dismiss();
    }

    @OnClick(R.id.button_file_share_cancel)
    void onCancelClick() {
        dismiss();
    }
}
