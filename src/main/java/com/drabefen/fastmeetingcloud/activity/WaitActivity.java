package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.R;

/**
 * 免登录启动时的等待页
 */
public class WaitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
    }
}
