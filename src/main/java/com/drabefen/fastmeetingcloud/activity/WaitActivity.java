package com.drabefen.fastmeetingcloud.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 免登录启动时的等待页
 */
public class WaitActivity extends AppCompatActivity {
}
