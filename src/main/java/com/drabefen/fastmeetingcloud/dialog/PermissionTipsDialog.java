package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

import java.util.List;

/**
 * 单按钮的权限说明弹窗，每条说明一行
 */
public class PermissionTipsDialog extends Dialog {

    private final LinearLayout llTips;

    public PermissionTipsDialog(Context context, DialogType type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_tips);
        ((TextView) findViewById(R.id.tv_permission_tips_title)).setText(type.titleRes);
        llTips = findViewById(R.id.ll_permission_tips);
        findViewById(R.id.btn_permission_tips_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * 每条文字添加为一行 TextView
     */
    public void addTextViewByList(List<String> list) {
        for (String text : list) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            llTips.addView(textView);
        }
    }

    public enum DialogType {
        /**
         * 需要权限的说明
         */
        NEED_PMS_TIP(R.string.hst_permission_tips_title);

        final int titleRes;

        DialogType(int titleRes) {
            this.titleRes = titleRes;
        }
    }
}
