/*
 * Shows a dialog fragment with the room id, room name and local user name, each formatted into its
 * own string resource. The values are read once from the meeting module when the view is created,
 * and the close button dismisses the fragment.
 */
package com.bravodex.meetingui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravodex.meetingui.R;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 会议设置：显示会议号、会议名称和本地用户名
 */
public class SettingsFragmentDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingui_settings_dialog, container, false);
        // Read only at creation, so changes made while the dialog is open are not shown.
        MeetingInfo meetingInfo = MeetingModule.getInstance().getMeetingInfo();
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        view.<TextView>findViewById(R.id.tv_settings_room_id).setText(getString(R.string.meetingui_settings_room_id, meetingInfo.getRoomId()));
        view.<TextView>findViewById(R.id.tv_settings_room_name).setText(getString(R.string.meetingui_settings_room_name, meetingInfo.getRoomName()));
        view.<TextView>findViewById(R.id.tv_settings_user_name).setText(getString(R.string.meetingui_settings_user_name, userModel.getLocalUser().getUserName()));
        // dismiss() closes the fragment and the dialog it owns.
        view.findViewById(R.id.tv_settings_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
