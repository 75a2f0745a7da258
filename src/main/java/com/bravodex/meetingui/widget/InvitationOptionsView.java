/*
 * Builds the invitation text once, from the meeting module's room name and room id, and shows it.
 * Copy puts that same text on the clipboard as plain text, shows a short toast and closes the
 * popup, and close only dismisses.
 */
package com.bravodex.meetingui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.ToastUtils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.MeetingInfo;

/**
 * 邀请：显示会议名称和会议号，可复制邀请信息
 */
public class InvitationOptionsView extends BasePopupWindowContentView {

    public InvitationOptionsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_invitation_options_view, this, true);
        MeetingInfo meetingInfo = MeetingModule.getInstance().getMeetingInfo();
        // Fixed at construction, so a room change made while the popup is open is not reflected in
        // the text.
        String invitation = context.getString(R.string.meetingui_invitation_text,
                meetingInfo.getRoomName(), meetingInfo.getRoomId());
        TextView tvInvitation = findViewById(R.id.tv_invitation);
        tvInvitation.setText(invitation);
        findViewById(R.id.tv_copy_invitation).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // setPrimaryClip replaces whatever the clipboard held before.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("invitation", invitation));
            ToastUtils.shortToast(context, R.string.meetingui_invitation_copied);
            dismissPopupWindow();
        });
        findViewById(R.id.tv_invitation_close).setOnClickListener(v -> dismissPopupWindow());
    }
}
