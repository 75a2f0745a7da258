/*
 * Keeps bitmaps in one process-wide LruCache keyed by string.
 */
package com.bravodex.meetingui.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 会议中的图片内存缓存，会议结束时清空 (UiEntrance.notifyMeetingEnd)
 */
public class ImageCache {
    /**
     * sizeOf is not overridden, so 32 counts entries: adding a 33rd evicts the least recently used
     * one.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    public static void put(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }

    public static Bitmap get(String key) {
        return CACHE.get(key);
    }

    public static void clear() {
        // Removes every entry.
        CACHE.evictAll();
    }
}
