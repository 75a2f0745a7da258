/*
 * Singleton with no state of its own that passes entrance-config requests straight to the engine's
 * ConfConfig, handing over the caller's notify object unchanged.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

/**
 * 入口配置：向引擎请求，引擎在后台线程回调 notify。
 */
public class EntranceConfigModel {

    private static final EntranceConfigModel instance = new EntranceConfigModel();

    private EntranceConfigModel() {
    }

    public static EntranceConfigModel getInstance() {
        return instance;
    }

    public void requestEntranceConfig(EntranceConfigNotify notify) {
        ConfConfig.getInstance().requestEntranceConfig(notify);
    }
}
