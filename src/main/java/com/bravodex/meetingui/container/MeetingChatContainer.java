/*
 * Builds the chat popup: the messages come from the shared ChatManager and are shown as one
 * newline-joined text, and sending appends "userName: text" there and redraws. The constructor
 * marks the chat as shown, which clears the unread count, and recycle marks it hidden again, so
 * later messages count as unread. The close button does both recycle and dismiss, and onLandState
 * and onScreenState resize the chat area for the orientation.
 */
package com.bravodex.meetingui.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.widget.BasePopupWindowContentView;
import com.bravodex.meetingui.widget.chat.ChatManager;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 聊天：显示会议中的消息，发送的消息以本地用户名开头。打开期间没有未读消息。
 */
public class MeetingChatContainer extends BaseContainer<BasePopupWindowContentView> {

    private final TextView tvMessages;
    private final LinearLayout chatLayout;

    public MeetingChatContainer(Context context) {
        super(context);
        view = new BasePopupWindowContentView(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_chat_view, view, true);
        chatLayout = view.findViewById(R.id.ll_chat);
        tvMessages = view.findViewById(R.id.tv_chat_messages);
        EditText etMessage = view.findViewById(R.id.et_chat_message);
        view.findViewById(R.id.tv_chat_send).setOnClickListener(v -> {
            // Input is trimmed, so blank or whitespace-only input sends nothing and leaves the
            // field as it is.
            String text = etMessage.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
            // For example, local user Ann typing " hi " stores "Ann: hi"; while the chat is shown
            // this does not raise the unread count.
            ChatManager.getInstance().addMessage(userModel.getLocalUser().getUserName() + ": " + text);
            etMessage.setText("");
            showMessages();
        });
        view.findViewById(R.id.tv_chat_close).setOnClickListener(v -> {
            // Recycle runs first so ChatManager stops treating the chat as shown before the popup
            // closes.
            recycle();
            view.dismissPopupWindow();
        });
        ChatManager.getInstance().setChatShow(true);
        showMessages();
    }

    private void showMessages() {
        // Rebuilds the whole text each time; for example, messages "A: x" and "B: y" appear as two
        // lines.
        tvMessages.setText(TextUtils.join("\n", ChatManager.getInstance().getMessages()));
    }

    /**
     * 横屏时聊天区域居右占半屏
     */
    public void onLandState() {
        // For example, a 1920-pixel-wide screen gives a 960-pixel area anchored to the end edge;
        // FrameLayout params assume chatLayout's parent is a FrameLayout.
        chatLayout.setLayoutParams(new FrameLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels / 2,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * 竖屏时聊天区域占满屏幕
     */
    public void onScreenState() {
        chatLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void recycle() {
        // Only clears the shown flag; it replaces the base recycle rather than forwarding to the
        // view.
        ChatManager.getInstance().setChatShow(false);
    }
}
