package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.R;

/**
 * 加载页，链接启动时 GuideActivity 把它放在返回结果里
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }
}
