package com.drabefen.fastmeetingcloud.model.configCenter;

/**
 * 配置中心获取服务器地址的请求体（以 JSON 发送）。配置中心按终端类型应答。
 */
public class ServerAddressRequestDto {

    /**
     * 终端类型，移动端固定为 MOBILE
     */
    private String terminal = "MOBILE";
}
