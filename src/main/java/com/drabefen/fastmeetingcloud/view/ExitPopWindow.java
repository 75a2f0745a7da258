/*
 * Shows a full-screen confirmation popup for leaving the meeting, with texts and colors taken from
 * resources. The cancel button and a release on the outer container dismiss it. The exit button
 * dismisses it and posts a BaseDto with code 213 on the default EventBus for subscribers to act
 * on. show fades a black scrim on the outer container up to 60 percent opacity over 350 ms. Unless
 * the activity is no longer active, dismiss fades the scrim out over 100 ms before the real close.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class ExitPopWindow extends BasePopWindow implements View.OnTouchListener {

    @BindView(R.id.msg_textview)
    TextView msgTextView;
    @BindView(R.id.right_button)
    Button exitButton;
    @BindView(R.id.left_button)
    Button cancelButton;
    @BindView(R.id.parent_container)
    LinearLayout containerLinearLayout;
    @BindView(R.id.exit_view_container)
    LinearLayout exitViewContainer;

    private Activity activity;
    @SuppressLint("InflateParams")
    public ExitPopWindow(Activity activity) {
        super();
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.exit_popwindow, null);
        setContentView(contentView);
        // Binding precedes initViews, which writes texts and colors into the bound views and would
        // fail on null fields.
        ButterKnife.bind(this, contentView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        Resources res = activity.getResources();
        msgTextView.setText(res.getString(R.string.hst_exitMeetingTip));
        exitButton.setText(res.getString(R.string.hst_exit));
        cancelButton.setText(res.getString(R.string.hst_cancel));
        exitButton.setTextColor(res.getColor(R.color.textColorRedLight));
        cancelButton.setTextColor(res.getColor(R.color.textColorBlackLight));
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initListeners(Object... params) {
        // Both containers share this touch listener, and onTouch tells them apart by the view it
        // receives.
        containerLinearLayout.setOnTouchListener(this);
        exitViewContainer.setOnTouchListener(this);
    }

    @Override
    protected void initValues(Object... params) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the outer container close the popup on ACTION_UP, so it closes on release;
        // touches on exitViewContainer never close it, and every event is consumed by returning
        // true.
        if (v != exitViewContainer) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void dismiss() {
        // Activity 正在关闭或已销毁时立即关闭，不等动画
        if (!UiHelper.isActivityActive(activity)) {
            super.dismiss();
            return;
        }
        // The fade-out and the real close are both timed to 100 ms, so the scrim has faded when
        // the window goes.
        startBackgroundTweenAnimation(false, 100);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity check is repeated after the delay, and the qualified super call is
                // used because a plain dismiss from the Runnable would re-enter this override.
                if (UiHelper.isActivityActive(activity)) {
                    ExitPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    /**
     * Does nothing when the activity is inactive or the popup already shows, so repeated calls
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
     * 背景渐变动画
     *
     * @param isFadeIn 是否是淡入
     * @param duration 设置动画时长
     */
    private void startBackgroundTweenAnimation(boolean isFadeIn, int duration) {
        // Alpha 153 of 255 is 60 percent opacity. Each update paints containerLinearLayout black
        // at the current alpha, so fade-in goes from clear to 60 percent and fade-out goes back.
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
                containerLinearLayout.setBackgroundColor(Color.argb(alphaValue, 0, 0, 0));
            }
        });
        valueAnimator.start();
    }


    @OnClick(R.id.left_button)
    void onCancelClick(View view) {
        dismiss();
    }

    @OnClick(R.id.right_button)
    void onExitClick(View view) {
        // With an active activity, dismiss only starts the fade and schedules the close, so the
        // event is posted while the window still shows.
        dismiss();
        EventBus.getDefault().post(new BaseDto(213));
    }

}
