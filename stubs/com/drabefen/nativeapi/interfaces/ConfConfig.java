/*
 * Stand-in (stubs/): 原生会议引擎的配置接口（JNI）。替身像引擎一样把登录参数保存在文件里（设置
 * engine.loginParamFile，重启后还在），在内存里保存验证码（登录服务器一侧），入口配置来自设置文件，只指向本机。
 */
package com.drabefen.nativeapi.interfaces;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.LoginParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfConfig {

    private static final ConfConfig instance = new ConfConfig();

    private final SecureRandom random = new SecureRandom();
    /**
     * 手机号 -> 最近一次发出的验证码
     */
    private final Map<String, String> verifyCodes = new HashMap<>();

    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return instance;
    }

    /**
     * 上次保存的登录参数。Never null: before any save (or after a reset) a fresh LoginParam.
     */
    public synchronized LoginParam readLoginParam() {
        LoginParam param = new LoginParam();
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(loginParamFile())) {
            props.load(in);
        } catch (IOException e) {
            return param;
        }
        param.isExitNormalOnMeetingRoom = Boolean.parseBoolean(props.getProperty("isExitNormalOnMeetingRoom"));
        param.userLoginType = Integer.parseInt(props.getProperty("userLoginType", "0"));
        return param;
    }

    /**
     * 写入登录参数文件；null 删除它。
     */
    public synchronized void saveLoginParam(LoginParam param) {
        File file = loginParamFile();
        if (param == null) {
            file.delete();
            return;
        }
        Properties props = new Properties();
        props.setProperty("isExitNormalOnMeetingRoom", String.valueOf(param.isExitNormalOnMeetingRoom));
        props.setProperty("userLoginType", String.valueOf(param.userLoginType));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            Log.e("ConfConfig", "save " + file + ": " + e.getMessage());
        }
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
        LoginParam param = readLoginParam();
        param.isExitNormalOnMeetingRoom = exitNormal;
        saveLoginParam(param);
    }

    synchronized void reset() {
        saveLoginParam(null);
        verifyCodes.clear();
    }

    private static File loginParamFile() {
        return new File(EngineSettings.get("engine.loginParamFile", ""));
    }
}
