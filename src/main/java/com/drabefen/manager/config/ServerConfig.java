/*
 * Stores server addresses, keyed by address type, in the private server_config preferences file;
 * updateAddress writes a batch and can replace everything stored before.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 服务器地址配置，保存配置中心下发的各类地址
 */
public class ServerConfig {

    private static final String SP_NAME = "server_config";

    private ServerConfig() {
    }

    /**
     * 提前打开配置文件：getSharedPreferences 会在后台把文件读进内存，后面读取地址时不用再等
     */
    public static void initSharePreference(Context context) {
        getSharedPreferences(context);
    }

    /**
     * 更新服务器地址
     *
     * @param addressMap 地址类型 -> 地址
     * @param isClearOld true 时先清空旧地址，只留这次下发的
     */
    public static void updateAddress(Context context, Map<String, String> addressMap, boolean isClearOld) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (isClearOld) {
            // An editor's clear is applied before its puts whatever the call order, so old {a, b}
            // plus new {b} leaves only the new b; without clearing, a stays.
            editor.clear();
        }
        for (Map.Entry<String, String> entry : addressMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
