/*
 * Stand-in (stubs/): 原生会议引擎的配置接口（JNI）。替身在内存里保存登录参数和验证码（登录服务器一侧），
 * 入口配置来自设置文件，只指向本机。
 */
package com.drabefen.nativeapi.interfaces;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ConfConfig {

    private static final ConfConfig instance = new ConfConfig();

    private final SecureRandom random = new SecureRandom();
    /**
     * 手机号 -> 最近一次发出的验证码
     */
    private final Map<String, String> verifyCodes = new HashMap<>();
    private LoginParam loginParam;

    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return instance;
    }

    /**
     * Never null: before any save (or after a reset) a fresh LoginParam.
     */
    public synchronized LoginParam readLoginParam() {
        if (loginParam == null) {
            loginParam = new LoginParam();
        }
        return loginParam;
    }

    public synchronized void saveLoginParam(LoginParam param) {
        loginParam = param;
    }

    /**
     * 登录：为这个手机号生成新的 6 位验证码并保存；号码为空时返回 null。
     */
    public synchronized String requestVerifyCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(phoneNumber, code);
        return code;
    }

    /**
     * 入口配置：在后台线程应答，设置里没有 customServerUrl 时失败（-1）。
     */
    public void requestEntranceConfig(final EntranceConfigNotify notify) {
        new Thread(() -> {
            String customServerUrl = EngineSettings.get("engine.customServerUrl");
            if (TextUtils.isEmpty(customServerUrl)) {
                notify.onEntranceConfigFailed(-1);
                return;
            }
            notify.onEntranceConfigRep(EngineSettings.get("engine.homeConfig", ""),
                    EngineSettings.get("engine.homeTitle", ""), customServerUrl);
        }, "EntranceConfig").start();
    }

    synchronized void setExitNormalOnMeetingRoom(boolean exitNormal) {
        readLoginParam().isExitNormalOnMeetingRoom = exitNormal;
    }

    synchronized void reset() {
        loginParam = null;
        verifyCodes.clear();
    }
}
