/*
 * Shows a dialog with a share button that stays disabled through a five-second countdown and a
 * close button, and reports clicks to an optional InteractionListener. createContentView inflates
 * the layout, binds both buttons, paints the current count through init, then calls start, which
 * creates the CountDownTimer only once. The timer and init both write through the tvShare field,
 * so when a rotation rebuilds the views the running countdown keeps updating the new button.
 * Dismissal cancels the timer.
 */
package com.bravodex.meetingui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravodex.meetingui.R;

public class SharingTipsDialog extends DialogFragment implements View.OnClickListener {
    private InteractionListener interactionListener;

    private TextView tvShare;
    private TextView tvClose;

    /**
     * Starts at -1, which matches no real orientation, so the first configuration change after
     * creation always rebuilds the content.
     */
    private int orientation = -1;
    /**
     * Seconds still shown on the share button; 0 means the countdown is over and the button is
     * enabled. Starts at TOTAL_TIME / ONCE_TIME = 5.
     */
    private int num = 5;
    /**
     * Tick interval and total countdown length, both in milliseconds.
     */
    private static int ONCE_TIME = 1000;
    private static int TOTAL_TIME = 5000;
    private CountDownTimer countDownTimer;

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater);
    }

    private View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_sharing_tips, null);

        tvShare = view.findViewById(R.id.tv_share);
        tvClose = view.findViewById(R.id.tv_close);
        // init runs before start so the button already shows the count, e.g. "(5)", before the
        // first tick is delivered.
        init();
        start();
        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only on an actual orientation change; init restores the label and enabled state
        // from num, and start returns at once because the timer already exists.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            View contentView = createContentView(LayoutInflater.from(getContext()));
            getDialog().setContentView(contentView);
        }
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Window.requestFeature must be called before any content is added to the window, so the
        // title bar is removed here rather than after the view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background and wrap-content size let the inflated layout define the
        // dialog's look, centred on screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    public void init() {
        tvShare.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        String str = getContext().getString(R.string.meetingui_continue_sharing);
        // Mirrors the timer state: while num > 0 the button is disabled with the count appended,
        // e.g. num 3 gives the label plus "(3)"; once onFinish has set num to 0 it is enabled with
        // the plain label.
        if (num > 0) {
            str = str + "(" + String.valueOf(num) + ")";
            tvShare.setBackgroundResource(R.drawable.button_blue);
            tvShare.setEnabled(false);
        } else {
            tvShare.setBackgroundResource(R.drawable.button_white);
            tvShare.setEnabled(true);

        }
        tvShare.setText(str);
    }

    public void start() {
        if (countDownTimer != null) {
            return;
        }
        countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str = getContext().getString(R.string.meetingui_continue_sharing);
                // Turns the remaining time into a whole count rounded up: just after start
                // millisUntilFinished is slightly under 5000, e.g. 4998, giving 4 + 1 = 5; at 1200
                // it gives 1 + 1 = 2.
                num = (int) (millisUntilFinished / ONCE_TIME) + 1;
                str = str + "(" + String.valueOf(num) + ")";
                tvShare.setText(str);
                tvShare.setBackgroundResource(R.drawable.button_blue);
                tvShare.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Zeroing num lets a later init, as after rotation, show the enabled state.
                num = 0;
                tvShare.setText(getContext().getString(R.string.meetingui_continue_sharing));
                tvShare.setBackgroundResource(R.drawable.button_white);
                tvShare.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Share leaves the dialog open; close dismisses first, then notifies. Share clicks only
        // arrive here once the button is enabled.
        if (vid == R.id.tv_share) {
            if (interactionListener != null) {
                interactionListener.onShareBtnClick();
            }
        } else if (vid == R.id.tv_close) {
            dismiss();
            if (interactionListener != null) {
                interactionListener.onCloseBtnClick();
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops pending ticks from touching the views after dismissal. The field is not cleared,
        // so start stays a no-op afterwards.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Callbacks for the two buttons; with no listener set, clicks only dismiss or do nothing.
     */
    public interface InteractionListener {
        void onShareBtnClick();

        void onCloseBtnClick();
    }
}
