package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 标题、内容加左右两个按钮的弹窗；点按钮先关闭弹窗再回调
 */
public class DoubleButtonDialog extends Dialog {

    private IOnClickListener listener;

    public DoubleButtonDialog(Context context, int titleRes, int messageRes, int leftRes, int rightRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_double_button);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(titleRes);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(messageRes);
        Button left = findViewById(R.id.btn_dialog_left);
        Button right = findViewById(R.id.btn_dialog_right);
        left.setText(leftRes);
        right.setText(rightRes);
        left.setOnClickListener(v -> {
            dismiss();
            listener.leftButtonClick(this);
        });
        right.setOnClickListener(v -> {
            dismiss();
            listener.rightButtonClick(this);
        });
    }

    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }
}
