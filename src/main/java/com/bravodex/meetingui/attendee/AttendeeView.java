/*
 * Builds a popup list of user names, read once from the user model when the view is created; the
 * list does not refresh while it stays open. Each name fills one simple_list_item_1 row, in the
 * order getUsers returns the users. The close button dismisses through the builder that shows this
 * view.
 */
package com.bravodex.meetingui.attendee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人列表：会议中的用户
 */
public class AttendeeView extends BasePopupWindowContentView {

    public AttendeeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_attendee_view, this, true);
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        List<String> names = new ArrayList<>();
        for (BaseUser user : userModel.getUsers()) {
            names.add(user.getUserName());
        }
        ListView lvAttendee = findViewById(R.id.lv_attendee);
        lvAttendee.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        findViewById(R.id.tv_attendee_close).setOnClickListener(v -> dismissPopupWindow());
    }
}
