package com.drabefen.fastmeetingcloud.util;

/**
 * 下拉刷新 Header/Footer 的文案兼容设置。
 * This version holds no refresh header or footer (and no refresh library), so there is nothing to
 * set up; GuideActivity still calls it first thing at start.
 */
public class ClassicsHeaderFooterCompat {

    private ClassicsHeaderFooterCompat() {
    }

    public static void init() {
    }
}
