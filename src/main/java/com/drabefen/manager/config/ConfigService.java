package com.drabefen.manager.config;

/**
 * 当前服务器的配置
 */
public class ConfigService {

    private static final ConfigEntity CONFIG_ENTITY = new ConfigEntity();

    private ConfigService() {
    }

    public static ConfigEntity getConfigEntityInstance() {
        return CONFIG_ENTITY;
    }

    public static class ConfigEntity {
        /**
         * 当前服务器地址。Set by the setting "server.ip"; the default is this machine, where the
         * engine stand-in's services run. Saved join records and credentials are kept per address.
         */
        public volatile String serverIp = System.getProperty("server.ip", "127.0.0.1");
    }
}
