/*
 * Builds a confirmation popup for giving up the manager role. Confirming closes the popup and then
 * asks the user model to abandon the role, while cancel only closes the popup.
 */
package com.bravodex.meetingui.container;

import android.content.Context;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.GlobalPopupView;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 放弃管理员确认：确认后交还管理员身份，结果由 onUserChanged(131072) 通知
 */
public class MeetingAbandonManagerContainer extends BaseContainer<GlobalPopupView> {

    public MeetingAbandonManagerContainer(Context context) {
        super(context);
        view = new GlobalPopupView(context);
        view.setTitleText(R.string.meetingui_abandon_manager);
        view.setContentText(R.string.meetingui_abandon_manager_tip);
        view.setRightButtonText(R.string.meetingui_confirm);
        // The popup is dismissed before the request is made, so it is already closed even if
        // abandonManager throws.
        view.setGlobalPopupListener(() -> {
            view.dismissPopupWindow();
            ((IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL")).abandonManager();
        });
    }
}
