/*
 * Stand-in (stubs/): 原生会议引擎的音频设备接口（JNI）。替身只保存是否在采集。
 */
package com.drabefen.nativeapi.interfaces;

public class AudioDevice {

    private static final AudioDevice instance = new AudioDevice();

    private volatile boolean capturing;

    private AudioDevice() {
    }

    public static AudioDevice getInstance() {
        return instance;
    }

    public void startCapture() {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }
}
