/*
 * Shows the about screen, whose update item is shown or hidden by the isUpdateVisible extra from
 * the starting intent. The activity closes itself when started without an intent or extras, and
 * both the toolbar back button and the system back key close it with the same slide animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.view.AboutLayout;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.manager.util.ScreenUtils;

public class AboutActivity extends BaseActivity implements BackToolBar.BackListener {

    @BindView(R.id.btb_about_bar)
    BackToolBar toolBar;
    @BindView(R.id.about_layout)
    AboutLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_about);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key reads as false, so the update item is hidden unless the caller
                // asks for it.
                boolean isUpdateVisible = bundle.getBoolean("isUpdateVisible");
                aboutLayout.setUpdateItemVisibility(isUpdateVisible ? View.VISIBLE : View.GONE);
            } else {
                // finish does not end this method, so the return skips the toolbar setup for a
                // screen that is closing.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        toolBar.setTitleTextView(getString(R.string.hst_about));
        toolBar.setBackListener(this);
    }

    @Override
    public void onBack() {
        finish();
        // Called right after finish so this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
