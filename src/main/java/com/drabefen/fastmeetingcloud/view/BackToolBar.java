/*
 * Title-bar compound view: it inflates its own layout, lets callers set the title text, and
 * forwards clicks on the back view to a caller-supplied BackListener.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 带返回按钮和标题的标题栏。点击返回交给 BackListener。
 */
public class BackToolBar extends LinearLayout {

    private TextView tvTitle;
    private BackListener backListener;

    public BackToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_back_tool_bar, this, true);
        tvTitle = findViewById(R.id.tv_tool_bar_title);
        // The listener is read when the click happens, so setBackListener may come after
        // construction but must come before the first click.
        findViewById(R.id.tv_tool_bar_back).setOnClickListener(v -> backListener.onBack());
    }

    public void setTitleTextView(String title) {
        tvTitle.setText(title);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public interface BackListener {
        void onBack();
    }
}
