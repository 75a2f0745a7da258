package com.drabefen.fastmeetingcloud.base;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * App 页面基类。子类按需重写 initViews / initValues / initListeners 并自行调用；
 * setContentView 之后用 ButterKnife 绑定，有 *_ViewBinding 的页面由它取得控件。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 查找控件
     */
    protected void initViews() {
    }

    /**
     * 初始化数据和控件状态
     */
    protected void initValues() {
    }

    /**
     * 设置监听
     */
    protected void initListeners() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A class without a _ViewBinding binds nothing, so every subclass may go through here.
        ButterKnife.bind(this);
    }
}
