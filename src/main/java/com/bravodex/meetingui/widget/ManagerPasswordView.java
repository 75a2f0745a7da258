/*
 * Inflates a password entry for applying as manager. Confirm passes the trimmed text to the
 * listener and leaves the popup open, so the listener decides when it closes. Cancel notifies the
 * listener and then dismisses, even when no listener is set.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.bravodex.meetingui.R;

/**
 * 申请管理员：输入管理员密码。确认把密码交给监听器，由监听器决定是否关闭；取消关闭弹窗。
 */
public class ManagerPasswordView extends BasePopupWindowContentView {

    private ManagerPasswordViewListener managerPasswordViewListener;

    public ManagerPasswordView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.meetingui_manager_password_view, this, true);
        EditText etPassword = findViewById(R.id.et_manager_password);
        findViewById(R.id.tv_password_confirm).setOnClickListener(v -> {
            if (managerPasswordViewListener != null) {
                // Trimmed, so leading and trailing spaces are dropped; empty input arrives as an
                // empty string.
                managerPasswordViewListener.onClickConfirmManagerPasswordListener(etPassword.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_password_cancel).setOnClickListener(v -> {
            if (managerPasswordViewListener != null) {
                managerPasswordViewListener.onClickCancelManagerPasswordListener();
            }
            // Placed outside the null check, so cancel closes the popup with or without a
            // listener.
            dismissPopupWindow();
        });
    }

    public void setManagerPasswordViewListener(ManagerPasswordViewListener managerPasswordViewListener) {
        this.managerPasswordViewListener = managerPasswordViewListener;
    }

    public interface ManagerPasswordViewListener {
        /**
         * 确认密码
         */
        void onClickConfirmManagerPasswordListener(String password);

        /**
         * 取消申请
         */
        void onClickCancelManagerPasswordListener();
    }
}
