/*
 * Stand-in (stubs/): 原生会议引擎的入口配置回调接口（入口配置由引擎替身 ConfConfig 从设置文件给出）。
 */
package com.drabefen.nativeapi.interfaces;

public interface EntranceConfigNotify {

    void onEntranceConfigFailed(int errCode);

    /**
     * @param customServerUrl 第一个 ";" 段是配置中心地址
     */
    void onEntranceConfigRep(String homeConfig, String homeTitle, String customServerUrl);
}
