/*
 * Builds a confirmation popup for ending the meeting. Confirm closes the popup and then calls the
 * registered MeetingQuitContainerListener, and cancel only closes the popup.
 */
package com.bravodex.meetingui.container;

import android.content.Context;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.GlobalPopupView;

/**
 * 结束会议确认：确认后通知监听器退出会议并关闭会议界面
 */
public class MeetingQuitContainer extends BaseContainer<GlobalPopupView> {

    private MeetingQuitContainerListener meetingQuitContainerListener;

    public MeetingQuitContainer(Context context) {
        super(context);
        view = new GlobalPopupView(context);
        view.setTitleText(R.string.meetingui_finish_meeting);
        view.setContentText(R.string.meetingui_finish_meeting_tip);
        view.setRightButtonText(R.string.meetingui_finish);
        view.setGlobalPopupListener(() -> {
            // Dismissed first, so the popup is closed before the listener acts.
            view.dismissPopupWindow();
            // With no listener set, confirming only closes the popup.
            if (meetingQuitContainerListener != null) {
                meetingQuitContainerListener.onQuitMeetingAndFinishActivityListener();
            }
        });
    }

    public void setMeetingQuitContainerListener(MeetingQuitContainerListener meetingQuitContainerListener) {
        this.meetingQuitContainerListener = meetingQuitContainerListener;
    }

    public interface MeetingQuitContainerListener {
        /**
         * 退出会议并关闭会议界面
         */
        void onQuitMeetingAndFinishActivityListener();
    }
}
