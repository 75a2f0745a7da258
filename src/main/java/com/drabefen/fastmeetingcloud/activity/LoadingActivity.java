package com.drabefen.fastmeetingcloud.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 加载页，链接启动时 GuideActivity 把它放在返回结果里
 */
public class LoadingActivity extends AppCompatActivity {
}
