/*
 * Builds a radio list with one button per RoomWndState.SplitStyle constant, in declaration order,
 * and pre-checks the style the layout model reports as current. Each button carries its style in
 * its tag, so on a new selection the listener reads the style back, sets it on the model and
 * closes the popup.
 */
package com.bravodex.meetingui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.ILayoutModel;

/**
 * 布局选择：列出会议的分屏方式，选中当前方式；选择后设置会议布局并关闭
 */
public class LayoutPickerView extends BasePopupWindowContentView {

    public LayoutPickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_layout_picker_view, this, true);
        ILayoutModel layoutModel = (ILayoutModel) MeetingModule.getInstance().queryInterface("LAYOUT_MODEL");
        RadioGroup rgLayout = findViewById(R.id.rg_layout);
        RoomWndState.SplitStyle current = layoutModel.getSplitStyle();
        for (RoomWndState.SplitStyle style : RoomWndState.SplitStyle.values()) {
            RadioButton radioButton = new RadioButton(context);
            // 0 路为自动分屏
            radioButton.setText(style.videoNumber == 0 ? context.getString(R.string.meetingui_layout_auto)
                    : context.getString(R.string.meetingui_layout_split, style.videoNumber));
            radioButton.setTag(style);
            // Adding the button must come before getId: RadioGroup assigns a generated id to a
            // child that has none when it is added, and check() needs that id.
            rgLayout.addView(radioButton);
            if (style == current) {
                // This runs before the change listener is attached, so pre-selecting the current
                // style neither calls setSplitStyle nor closes the popup.
                rgLayout.check(radioButton.getId());
            }
        }
        rgLayout.setOnCheckedChangeListener((group, checkedId) -> {
            // RadioGroup reports only a change of checked id, so tapping the already-checked style
            // does nothing and the popup stays open.
            layoutModel.setSplitStyle((RoomWndState.SplitStyle) group.findViewById(checkedId).getTag());
            dismissPopupWindow();
        });
        findViewById(R.id.tv_layout_close).setOnClickListener(v -> dismissPopupWindow());
    }
}
