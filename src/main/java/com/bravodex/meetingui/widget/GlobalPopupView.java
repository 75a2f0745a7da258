/*
 * Inflates a confirm dialog and keeps its title, content and right-button text views so callers
 * can set their text from string resources. The left button always dismisses the popup. The right
 * button only calls the GlobalPopupListener, so the listener must close the popup itself, and with
 * no listener set the right button does nothing.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bravodex.meetingui.R;

/**
 * 通用确认弹窗：标题、内容、取消和确认按钮。取消关闭弹窗，确认交给监听器。
 */
public class GlobalPopupView extends BasePopupWindowContentView {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvRight;
    /**
     * Null until set; setting it again replaces the earlier listener.
     */
    private GlobalPopupListener globalPopupListener;

    public GlobalPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_global_popup_view, this, true);
        tvTitle = findViewById(R.id.tv_popup_title);
        tvContent = findViewById(R.id.tv_popup_content);
        tvRight = findViewById(R.id.tv_popup_right);
        findViewById(R.id.tv_popup_left).setOnClickListener(v -> dismissPopupWindow());
        tvRight.setOnClickListener(v -> {
            if (globalPopupListener != null) {
                globalPopupListener.onClickConfirmListener();
            }
        });
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setContentText(int resId) {
        tvContent.setText(resId);
    }

    public void setRightButtonText(int resId) {
        tvRight.setText(resId);
    }

    public void setGlobalPopupListener(GlobalPopupListener globalPopupListener) {
        this.globalPopupListener = globalPopupListener;
    }

    public interface GlobalPopupListener {
        /**
         * 点击确认按钮
         */
        void onClickConfirmListener();
    }
}
