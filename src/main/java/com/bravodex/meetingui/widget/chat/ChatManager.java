/*
 * Holds the process-wide chat history and unread counter in one lazily created singleton.
 * addMessage always appends, but counts the message as unread and notifies the single listener
 * only while the chat is hidden. setChatShow(true) resets a nonzero count and notifies. For
 * example, two messages while hidden make the count 2, and opening the chat makes it 0.
 */
package com.bravodex.meetingui.widget.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议聊天消息和未读数。聊天界面未打开时收到的消息计为未读，打开后清零。
 */
public class ChatManager {
    /**
     * volatile together with the double check in getInstance, so other threads see a fully built
     * instance.
     */
    private static volatile ChatManager instance;

    private final List<String> messages = new ArrayList<>();
    private int unReadMsgNumber;
    private boolean isChatShow;
    private UnReadMsgUpdateListener unReadMsgUpdateListener;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public List<String> getMessages() {
        // Returns the live list, not a copy, so callers see later additions.
        return messages;
    }

    public void addMessage(String message) {
        messages.add(message);
        if (!isChatShow) {
            unReadMsgNumber++;
            notifyUnReadMsgUpdate();
        }
    }

    /**
     * 聊天界面打开时未读清零
     */
    public void setChatShow(boolean chatShow) {
        // Hiding the chat leaves the count unchanged and sends no update.
        isChatShow = chatShow;
        // Skips the notification when the count is already zero.
        if (chatShow && unReadMsgNumber != 0) {
            unReadMsgNumber = 0;
            notifyUnReadMsgUpdate();
        }
    }

    public int getUnReadMsgNumber() {
        return unReadMsgNumber;
    }

    public void setUnReadMsgUpdateListener(UnReadMsgUpdateListener unReadMsgUpdateListener) {
        this.unReadMsgUpdateListener = unReadMsgUpdateListener;
    }

    private void notifyUnReadMsgUpdate() {
        if (unReadMsgUpdateListener != null) {
            unReadMsgUpdateListener.onUnReadMsgUpdateListener(unReadMsgNumber);
        }
    }

    public interface UnReadMsgUpdateListener {
        /**
         * 未读消息数量变化
         */
        void onUnReadMsgUpdateListener(int size);
    }
}
