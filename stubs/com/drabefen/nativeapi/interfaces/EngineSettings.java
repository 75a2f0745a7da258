/*
 * Stand-in (stubs/): 原生会议引擎及其会议服务器的配置。替身从一个纯文本 properties 文件读取设置和会议室：
 * 系统属性 engine.settingsFile 指向的文件，否则 classpath 上的 /engine.properties（src/main/resources）。
 */
package com.drabefen.nativeapi.interfaces;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Each key is read from System.getProperty first, else from the settings file. The file is read
 * once and again after reload().
 */
final class EngineSettings {

    static final String SETTINGS_FILE = "engine.settingsFile";

    private static Properties properties;

    private EngineSettings() {
    }

    static synchronized String get(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        if (properties == null) {
            properties = load();
        }
        return properties.getProperty(key);
    }

    static String get(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value.trim();
    }

    static synchronized void reload() {
        properties = null;
    }

    private static Properties load() {
        Properties props = new Properties();
        String path = System.getProperty(SETTINGS_FILE);
        try (InputStream in = path != null ? new FileInputStream(path)
                : EngineSettings.class.getResourceAsStream("/engine.properties")) {
            if (in != null) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // 没有设置文件时引擎没有会议室
            Log.e("EngineSettings", "load " + path + ": " + e.getMessage());
        }
        return props;
    }
}
