/*
 * Compound view that inflates the about-page layout into itself and fills in the app name and
 * formatted version from AppUtils at construction. Afterwards, only the update row's visibility
 * can change.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.AppUtils;

/**
 * 关于页内容：应用名称、版本号和检查更新一项。
 */
public class AboutLayout extends LinearLayout {

    private TextView tvUpdate;

    public AboutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated children directly under this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_about_layout, this, true);
        TextView tvAppName = findViewById(R.id.tv_about_app_name);
        TextView tvVersion = findViewById(R.id.tv_about_version);
        tvUpdate = findViewById(R.id.tv_about_update);
        tvAppName.setText(AppUtils.getAppName());
        tvVersion.setText(context.getString(R.string.hst_version_name, AppUtils.getAppVersionName()));
    }

    /**
     * @param visibility View.VISIBLE / View.GONE
     */
    public void setUpdateItemVisibility(int visibility) {
        tvUpdate.setVisibility(visibility);
    }
}
