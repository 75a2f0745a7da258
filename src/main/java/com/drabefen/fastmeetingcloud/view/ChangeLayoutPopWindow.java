/*
 * Shows a full-screen popup where the user picks one of three meeting layouts. One check image
 * marks the current choice, and the chosen layout is sent to the meeting through the MeetingModel
 * singleton. The constructor inflates and binds the content, then calls initViews, initValues and
 * initListeners in that order, so the marker list exists before the initial marker is read from
 * the current MeetingInfo. show returns early and dismiss closes at once when the activity is
 * inactive. Otherwise each runs a timed ValueAnimator, and dismiss defers the real close by 100
 * ms.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;

public class ChangeLayoutPopWindow extends BasePopWindow {

    @BindView(R.id.layout1)
    RelativeLayout layout1;
    @BindView(R.id.layout2)
    RelativeLayout layout2;
    @BindView(R.id.layout3)
    RelativeLayout layout3;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.select_data_img)
    ImageView dataSelect;
    @BindView(R.id.select_divide_img)
    ImageView divideSelect;
    @BindView(R.id.select_four_img)
    ImageView fourSelect;

    private Activity activity;
    private ArrayList<ImageView> imageViewArrayList = new ArrayList<>();

    @SuppressLint("InflateParams")
    public ChangeLayoutPopWindow(Activity activity) {
        super();
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.popwindow_change_layout, null);
        setContentView(contentView);
        // Binding must come before initViews, since the marker list is filled from these bound
        // fields and would otherwise hold nulls.
        ButterKnife.bind(this, contentView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        if (imageViewArrayList != null) {
            imageViewArrayList.clear();
            imageViewArrayList.add(dataSelect);
            imageViewArrayList.add(divideSelect);
            imageViewArrayList.add(fourSelect);
        }
    }

    @Override
    protected void initListeners(Object... params) {

    }

    @Override
    protected void initValues(Object... params) {
        refreshSelectTip();
    }


    /**
     * Picks the marker from the current MeetingInfo; with no MeetingInfo it returns and leaves
     * every marker at its layout-file visibility. A non-video layout always shows the data marker
     * whatever videoNumber is. In video layout, a videoNumber of 0 or less, 3, 1001 or 1002 shows
     * the divide marker, and any other value, for example 4, shows the four marker.
     */
    private void refreshSelectTip() {
        MeetingInfo meetingInfo = MeetingModel.getInstance().getMeetingInfo();
        if (null == meetingInfo) {
            return;
        }

        if (meetingInfo.layoutType != MeetingModel.LayoutType.VIDEO_LAYOUT) {
            selectFromList(dataSelect);
        } else if (meetingInfo.videoNumber <= 0
                || meetingInfo.videoNumber == 3
                || meetingInfo.videoNumber == 1001
                || meetingInfo.videoNumber == 1002) {
            selectFromList(divideSelect);
        } else {
            selectFromList(fourSelect);
        }
    }

    /**
     * Makes the given marker visible and the others GONE, so at most one check shows; an image not
     * in the list hides all three.
     */
    private void selectFromList(ImageView currentSelectedImageView) {
        for (ImageView imageView : imageViewArrayList) {
            if (imageView.equals(currentSelectedImageView)) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Activity 正在关闭或已销毁时立即关闭，不等动画
        if (!UiHelper.isActivityActive(activity)) {
            super.dismiss();
            return;
        }
        // The fade-out and the real close are both timed to 100 ms, so the window stays up while
        // the animator runs; calling dismiss again before then posts another close.
        startBackgroundTweenAnimation(false, 100);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished during the delay, so the check is repeated; if it
                // fails, nothing closes here.
                if (UiHelper.isActivityActive(activity)) {
                    // The qualified super call reaches BasePopWindow's dismiss; a plain dismiss
                    // from the Runnable would re-enter this override and start another delay.
                    ChangeLayoutPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    /**
     * Shows the popup centered over the activity's decor view and fades in over 350 ms; returning
     * when already showing keeps repeated calls from starting a second animation.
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
        // The animator runs from 0 to 153, or back for fade-out, over duration milliseconds; each
        // update reads the current value.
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
     * Each layout click broadcasts the choice, then moves the marker locally instead of waiting
     * for refreshSelectTip, then dismisses; layout1 sends the auto split style and marks the
     * divide image.
     */
    @OnClick(R.id.layout1)
    void onLayout1Click(View view) {
        MeetingModel.getInstance().broadcastVideoLayout(RoomWndState.SplitStyle.SPLIT_STYLE_AUTO);
        selectFromList(divideSelect);
        dismiss();
    }

    @OnClick(R.id.layout2)
    void onLayout2Click(View view) {
        MeetingModel.getInstance().broadcastWbLayout(null);
        selectFromList(dataSelect);
        dismiss();
    }

    @OnClick(R.id.layout3)
    void onLayout3Click(View view) {
        MeetingModel.getInstance().broadcastVideoLayout(RoomWndState.SplitStyle.SPLIT_STYLE_4);
        selectFromList(fourSelect);
        dismiss();
    }

    /**
     * OK and the close view only dismiss; no layout is broadcast from them.
     */
    @OnClick(R.id.buttonOk)
    void onOkClick(View view) {
        dismiss();
    }

    @OnClick(R.id.layout_close)
    void onCloseClick(View view) {
        dismiss();
    }
}
