package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.ShareUtil;

/**
 * 隐私协议弹窗。同意时保存 "privacy_protocol"，不同意时弹窗保持显示。
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private Event event;

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // 只能通过同意/不同意按钮处理，返回键不关闭
        setCancelable(false);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(this);
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(this);
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_privacy_agree) {
            ShareUtil.putBoolean(getContext(), "privacy_protocol", true);
            dismiss();
            event.onAgree();
        } else {
            event.onDisagree();
        }
    }

    public interface Event {
        void onAgree();

        void onDisagree();
    }
}
