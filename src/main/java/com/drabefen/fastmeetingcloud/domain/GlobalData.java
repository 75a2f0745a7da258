package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressResultDto;

import java.net.URI;
import java.util.List;

/**
 * 进程内的全局数据：启动状态、登录 token，以及反馈上传用的 FTP 服务器（来自配置中心的 ERR_HOMEPAGE）。
 * 配置在后台线程写入、在上传线程读取，所以字段都是 volatile。
 */
public class GlobalData {

    private static final int FTP_DEFAULT_PORT = 21;

    private static volatile boolean normalStartEnd;
    private static volatile String accessToken;

    // 反馈日志上传的 FTP 服务器
    private static volatile String ftpHost;
    private static volatile int ftpPort;
    private static volatile String ftpUser;
    private static volatile String ftpPassword;
    private static volatile String ftpPath;

    public static void setNormalStartEnd(boolean normalStartEnd) {
        GlobalData.normalStartEnd = normalStartEnd;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    /**
     * 取第一个 ftp:// 地址，形如 ftp://user:password@host:port/path。
     * 没有用户信息时匿名登录，没有端口时用 21，没有 path 时传到登录目录。
     */
    public static void parseFtpServer(List<ServerAddressResultDto.Result.Address> addresses) {
        for (ServerAddressResultDto.Result.Address address : addresses) {
            URI uri = URI.create(address.getUrl());
            if (!"ftp".equalsIgnoreCase(uri.getScheme())) {
                continue;
            }
            String userInfo = uri.getUserInfo();
            int split = userInfo == null ? -1 : userInfo.indexOf(':');
            ftpUser = userInfo == null ? "anonymous" : split < 0 ? userInfo : userInfo.substring(0, split);
            ftpPassword = split < 0 ? "" : userInfo.substring(split + 1);
            ftpPort = uri.getPort() > 0 ? uri.getPort() : FTP_DEFAULT_PORT;
            ftpPath = uri.getPath();
            ftpHost = uri.getHost();
            return;
        }
    }

    /**
     * FTP 服务器地址，配置中心还未应答时为 null
     */
    public static String getFtpHost() {
        return ftpHost;
    }

    public static int getFtpPort() {
        return ftpPort;
    }

    public static String getFtpUser() {
        return ftpUser;
    }

    public static String getFtpPassword() {
        return ftpPassword;
    }

    /**
     * 上传目录，空串表示登录目录
     */
    public static String getFtpPath() {
        return ftpPath;
    }

    /**
     * 重新登录时清空，配置由入口页重新向配置中心获取
     */
    public static void releaseGlobalData() {
        normalStartEnd = false;
        accessToken = null;
        ftpHost = null;
        ftpPort = 0;
        ftpUser = null;
        ftpPassword = null;
        ftpPath = null;
    }
}
